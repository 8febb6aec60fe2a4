package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J29 questions by type: the types, and a type's questions with their answers. */
public class QuestionsActivityTest extends JobTestBase {

    @Test
    public void showsTheQuestionsOfATappedType() {
        login();
        QuestionsActivity types = launch(QuestionsActivity.class, null);
        ListView list = (ListView) types.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Guides"));

        clickRow(list, 2);
        Activity detail = next(types);
        ListView questions = (ListView) detail.findViewById(R.id.xListView);
        waitFor(() -> questions.getAdapter().getCount() == 2 + 2);
        String shown = texts(questions.getAdapter().getView(1, null, questions));
        assertTrue(shown, shown.contains("Can the route be changed?"));
    }
}
