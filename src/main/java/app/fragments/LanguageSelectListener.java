/*
 * Writes a language choice from the dialog into the picker's SignUpFragment: the name, the label
 * text and the position as languageId.
 */
package app.fragments;

import android.content.DialogInterface;

import com.jalvebex.migrationapp.R;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    private final LanguagePickerListener picker;

    LanguageSelectListener(LanguagePickerListener picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.fragment.selectedLanguage = picker.languages[which];
        picker.fragment.languageText.setText(picker.fragment.context.getResources().getString(R.string.languageString) + ": " + picker.fragment.selectedLanguage);
        // The dialog position, not a server id, is stored; on registration it indexes
        // LocaleHelper's code and tag arrays.
        picker.fragment.languageId = which;
    }
}
