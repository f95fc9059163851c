/*
 * Wraps the app_preferences file. The getters read with fixed defaults, and the one setter applies
 * at once. Every helper opens the same file by name, so a value applied through one instance is
 * read by the others.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that the screens share. The language index lives apart from it, in the
 * "language_spinner_position" file.
 */
public class PreferencesHelper {
    /**
     * Changing this name points every helper at a different, empty file.
     */
    public static final String PREFS_NAME = "app_preferences";

    public SharedPreferences sharedPreferences;
    /**
     * One editor for all callers; what they put is written when one of them applies or commits.
     */
    public SharedPreferences.Editor editor;

    public PreferencesHelper(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Made once per helper; a put without apply or commit stays pending in it.
        this.editor = sharedPreferences.edit();
    }

    /**
     * 0 means notifications are on, which is also the default; 1 means off.
     */
    public int getShowNotifications() {
        return sharedPreferences.getInt("showNotifications", 0);
    }

    public boolean isOfflineDialogShown() {
        return sharedPreferences.getBoolean("offlineDialogShown", false);
    }

    public void setOfflineDialogShown(boolean shown) {
        // apply updates what the getters read at once and writes to disk in the background.
        editor.putBoolean("offlineDialogShown", shown).apply();
    }

    public boolean isOfflineAllowed() {
        // A missing key means offline use is allowed.
        return sharedPreferences.getBoolean("offlineAllowed", true);
    }

    public String getUserId() {
        // null when no id was ever stored, which isLogged relies on.
        return sharedPreferences.getString("userId", null);
    }

    /**
     * A user counts as logged in once a user id is stored.
     */
    public boolean isLogged() {
        return getUserId() != null;
    }
}
