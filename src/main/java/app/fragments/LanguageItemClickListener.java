package app.fragments;

import android.content.DialogInterface;

import com.jalvebex.migrationapp.R;

/**
 * Applies the chosen language to the fragment's fields and label.
 */
class LanguageItemClickListener implements DialogInterface.OnClickListener {

    final LanguageClickListener l;

    LanguageItemClickListener( LanguageClickListener l) {
        this.l = l;
    }

    public void onClick(DialogInterface dialog, int which) {

        l.settings.languageName = l.languages[which];
        l.settings.languageView.setText(l.settings.context.getResources().getString(R.string.languageString) + ": "
                + l.settings.languageName);
        // `which` is later used as an index into the LocaleHelper arrays when sending.
        l.settings.languageIndex = which;

    }

}
