/*
 * Static helpers that start an activity by class, copying an optional Bundle into the Intent's
 * extras.
 */
package com.mibelor.rujingyou.app.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class UIManager {

    public static void turnToAct(Context context, Class<?> cls) {
        turnToAct(context, cls, null);
    }

    /**
     * bundle 可以为 null
     */
    public static void turnToAct(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(getIntent(context, cls, bundle));
    }

    public static void turnToActForresult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        // Takes an Activity rather than any Context because the result comes back to the calling
        // activity's onActivityResult with this requestCode.
        activity.startActivityForResult(getIntent(activity, cls, bundle), requestCode);
    }

    private static Intent getIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle yields an Intent with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
