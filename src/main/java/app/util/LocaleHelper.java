/*
 * Switches the app language: setLocale stores the chosen code in the default shared preferences,
 * makes it the JVM default locale and applies it to the context's configuration. On API 24 and
 * above it returns a new configuration context, so callers must use the returned context rather
 * than the one they passed in; on older versions it updates the resources in place and returns the
 * same context.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jalvebex.migrationapp.R;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Each of these three arrays has eight entries.
     */
    public static Integer[] flagIcons = {R.drawable.al, R.drawable.ae, R.drawable.en, R.drawable.da,
            R.drawable.fr, R.drawable.pa, R.drawable.tr, R.drawable.ur};
    public static String[] languageCodes = {"sq", "ar", "en", "da","fr", "ps", "tr", "ur"};
    public static String[] localeTags = {"sq-AL", "ar-SA", "en-GB", "fa-IR", "fr-FR","ps", "tr-TR", "ur-PK"};

    private static void persistLanguage(Context c, String lang) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        // The value is only stored here; this class never reads the key back.
        editor.putString("Locale.Helper.Selected.Language", lang);
        editor.apply();
    }

    public static Context setLocale(Context c, String lang) {
        persistLanguage(c, lang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesApi24(c, lang);
        }
        return updateResourcesLegacy(c, lang);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesApi24(Context ctx, String locale) {
        Locale l = new Locale(locale);
        // Changes the process-wide default, which affects every later locale-dependent formatting
        // call, including DateUtils' default-locale formatters.
        Locale.setDefault(l);
        Configuration c = ctx.getResources().getConfiguration();
        c.setLocale(l);
        c.setLayoutDirection(l);
        return ctx.createConfigurationContext(c);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context ctx, String locale) {
        Locale l = new Locale(locale);
        Locale.setDefault(l);
        Configuration c = ctx.getResources().getConfiguration();
        c.locale = l;
        ctx.getResources().updateConfiguration(c, ctx.getResources().getDisplayMetrics());
        return ctx;
    }
}
