/*
 * Opens the language picker for SettingsFragment. It first clears the age field's focus so that
 * field's listener stores the typed age. It then shows a dialog of the given languages, and
 * LanguageItemClickListener handles the tap.
 */
package app.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.jalvebex.migrationapp.R;

class LanguageClickListener implements View.OnClickListener {

    final SettingsFragment settings;
    String[] languages;

    LanguageClickListener(SettingsFragment settings, String[] languages) {

        this.settings = settings;
        this.languages = languages;
    }

    public void onClick(View v) {

        if (settings.ageInput.isFocused()) {
            settings.ageInput.clearFocus();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getContext());
        builder.setTitle(settings.context.getResources().getString(R.string.select_your_language));
        builder.setItems(languages, new LanguageItemClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }


}
