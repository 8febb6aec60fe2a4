/*
 * Builds intents to a target activity, attaching an optional Serializable under the extra key
 * "bean", then starts them either plainly or for a result.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 界面跳转，对象放在 extra "bean" 中；bean 为 null 时不带 Bundle。
 */
public class TurnToActivityUtils {

    private static Intent getIntent(Context context, Class<?> cls, Serializable bean) {
        Intent intent = new Intent(context, cls);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void turnToNormalActivity(Context context, Class<?> cls, Serializable bean) {
        Intent intent = getIntent(context, cls, bean);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void turnToNormalActivityForResult(Activity activity, Class<?> cls, int requestCode, Serializable bean) {
        // The result comes back to this activity's onActivityResult with this requestCode.
        activity.startActivityForResult(getIntent(activity, cls, bean), requestCode);
    }
}
