/*
 * Applies a locale by setting the JVM default and updating the configuration of both the given
 * context's resources and the application's. Strings loaded through either context then use the
 * new language.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {

    /**
     * 切换语言：设为默认语言并更新界面和应用的资源配置。locale 为 null（未保存过语言）时不做任何事。
     */
    public static void switchLanguage(Context context, Locale locale) {
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
