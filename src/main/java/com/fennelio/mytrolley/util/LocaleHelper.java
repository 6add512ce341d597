package com.fennelio.mytrolley.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fennelio.mytrolley.database.CommonData;

import java.util.Locale;

/**
 * Saves the app language under "SELECTED_LOCALE" and applies it the same way the language dialog
 * in SettingFragment does: JVM default locale plus the resources' configuration.
 */
public final class LocaleHelper {

    private static final String SELECTED_LOCALE = "SELECTED_LOCALE";
    private static final String DEFAULT_LANGUAGE = "en";

    private LocaleHelper() {
    }

    /**
     * An empty or null language (nothing saved yet) falls back to "en". Both the given context's
     * resources and the application's are updated.
     */
    public static void setLocale(Context context, String language) {
        String lang = TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
        CommonData.saveData(SELECTED_LOCALE, lang);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        if (context == null) {
            return;
        }
        updateResources(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext != context) {
            updateResources(appContext.getResources(), locale);
        }
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
