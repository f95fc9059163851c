/*
 * Opens a dialog that lists the given language names when its view is clicked, and passes the
 * chosen position to LanguageSelectListener, which reads this object's fragment and languages
 * fields.
 */
package app.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.jalvebex.migrationapp.R;

class LanguagePickerListener implements View.OnClickListener {
    final SignUpFragment fragment;
    final String[] languages;

    LanguagePickerListener(SignUpFragment fragment, String[] languages) {
        this.fragment = fragment;
        this.languages = languages;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());

// Set the dialog title
        builder.setTitle(fragment.context.getResources().getString(R.string.select_your_language));
        // Only the clicked position reaches the listener, which looks up the name in languages.
        builder.setItems(languages, new LanguageSelectListener(this));

// Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
