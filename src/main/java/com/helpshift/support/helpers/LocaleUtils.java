package com.helpshift.support.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.helpshift.common.SdkContext;
import com.helpshift.support.SupportLogger;
import com.helpshift.support.SupportStorage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for doing all things Locale. Both SDK + app locales.
 */
public class LocaleUtils {
    private static final String TAG = LocaleUtils.class.getSimpleName();
    /**
     * Built at class load, so the SdkContext context is read once, when this class is first used.
     */
    private static final SupportStorage storage = new SupportStorage(SdkContext.getContext());

    // Returns a string representing the Locale for which the SDK has been explicitly
    // set to show translations. If no language is set, fallback to the app locale.
    public static String getSdkLanguage() {
        String sdkLanguage = storage.getString("sdkLanguage");
        if (TextUtils.isEmpty(sdkLanguage)) {
            // fallback to app locale if no SDK locale is available
            sdkLanguage = Locale.getDefault().toString();
        }
        return sdkLanguage;
    }

    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        String sdkLanguage = storage.getString("sdkLanguage");
        // A missing or empty sdkLanguage leaves the resources' current locale untouched.
        if (!TextUtils.isEmpty(sdkLanguage)) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Support language code of the following form:
            // languageCode_COUNTRY OR languageCode
            if (sdkLanguage.contains("_")) {
                // e.g. "pt_BR" gives Locale("pt", "BR"); only the first two parts are used, so a
                // third part is dropped.
                String[] parts = sdkLanguage.split("_");
                configuration.locale = new Locale(parts[0], parts[1]);
            } else {
                configuration.locale = new Locale(sdkLanguage);
            }
            // Changes the given context's Resources, so later string lookups through them use this
            // locale.
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /**
     * Defaults to true when appConfig lacks the key or reading it throws a JSONException; only an
     * explicit false turns it off.
     */
    public static boolean isDefaultFallbackLanguageEnabled() {
        boolean isDefaultFallbackLanguageEnabled = true;
        try {
            JSONObject appConfig = storage.getJsonObject("appConfig");
            if (appConfig.has("enableDefaultFallbackLanguage")) {
                isDefaultFallbackLanguageEnabled = appConfig.getBoolean("enableDefaultFallbackLanguage");
            }
        } catch (JSONException e) {
            SupportLogger.log(TAG, "isDefaultFallbackLanguageEnabled", e);
        }

        return isDefaultFallbackLanguageEnabled;
    }
}
