/*
 * Applies a tapped language to the SettingsFragment that owns the picker. The dialog position
 * indexes the listener's languages array, which gives the name and label text, and the position
 * itself is kept as languageIndex for the send step.
 */
package app.fragments;

import android.content.DialogInterface;

import com.jalvebex.migrationapp.R;

class LanguageItemClickListener implements DialogInterface.OnClickListener {

    final LanguageClickListener languageClickListener;

    LanguageItemClickListener(LanguageClickListener languageClickListener) {
        this.languageClickListener = languageClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {

        languageClickListener.settings.languageName = languageClickListener.languages[which];
        languageClickListener.settings.languageView.setText(languageClickListener.settings.context.getResources().getString(R.string.languageString) + ": "
                + languageClickListener.settings.languageName);
        languageClickListener.settings.languageIndex = which;

    }

}
