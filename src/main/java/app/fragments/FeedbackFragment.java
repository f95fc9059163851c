/*
 * Shows the application feedback screen: a free-text experience field with a send button, yes and
 * no helpful buttons, a rating bar, a back button, and links to the terms and the imprint.
 * bindViews finds the views and wires every listener except the two links, which onCreateView
 * wires afterwards. Sending, the helpful buttons and the rating act on screen only: a toast, a
 * field error or a printed line. The terms link fetches HTML for the stored language and shows it
 * in a WebView inside a dialog, while the imprint dialog shows a fixed layout without any request.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.prefs.PreferencesHelper;

import app.network.RetrofitManager;

import app.model.TextItem;

import com.jalvebex.migrationapp.Interfaces.ITerms;
import com.jalvebex.migrationapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment {

    /**
     * Created in onCreate; showTerms reads the language from it on every tap.
     */
    PreferencesHelper prefs;
    Button backButton, sendButton,helpfulYesButton,helpfulNoButton;
    EditText experienceInput;
    RatingBar ratingBar;
    TextView termsView,impressumView;

    private void bindViews(View view) {
        // Bind views
        TextView txtTitle =  view.findViewById(R.id.txt_title);
        // Html.fromHtml renders the tag, so only "Feedback" is shown bold.
        txtTitle.setText(Html.fromHtml("Application <b>Feedback</b>"));
        experienceInput =  view.findViewById(R.id.txt_experience);
        backButton =  view.findViewById(R.id.btn_back_feedback);
        sendButton =  view.findViewById(R.id.btn_send_experience);
        helpfulYesButton =  view.findViewById(R.id.btn_helpful_yes);
        helpfulNoButton =  view.findViewById(R.id.btn_helpful_no);
        ratingBar = view.findViewById(R.id.rating);

        // On back button clicked
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager returns null once the fragment is detached, hence the check;
                // popBackStackImmediate pops the top back-stack entry synchronously.
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStackImmediate();
                }
            }
        });

        // On sending feedback
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs more than one character: "ok" (length 2) gets the sent toast, while "a"
                // (length 1) or an empty field gets the too-short error. Spaces count, so two
                // spaces pass.
                if(experienceInput.getText().toString().length() > 1) {
                    // The confirmation toast appears only while a fragment manager is available.
                    if (getFragmentManager() != null) {

                        Toast.makeText(getContext(),R.string.feedback_sent, Toast.LENGTH_SHORT).show();

                    }
                }
                else {
                    experienceInput.setError(getString(R.string.feedback_too_short));

                }
            }
        });

        // On mark helpful: Yes
        helpfulYesButton.setOnClickListener(this::onHelpfulYes);

        // On mark helpful: No
        helpfulNoButton.setOnClickListener(this::onHelpfulNo);

        // On rating
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

    }

    /**
     * true picks the information_yes text, false the information_no text.
     */
    private void showHelpfulToast(boolean yes) {

        if (yes) {
            Toast.makeText(getContext(), R.string.information_yes, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getContext(), R.string.information_no, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Writes to standard output only.
     */
    private void log(float rating) {
        System.out.println("Rating: " + rating);
    }

    // Call this: Yes is clicked
    private void onHelpfulYes(View view) {
        showHelpfulToast(true);

    }

    // Call this: No is clicked
    private void onHelpfulNo(View view) {
        showHelpfulToast(false);

    }

    // Call this: Rating is changing
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Logs the bar's current rating. fromUser is not checked, so changes made in code are
        // logged as well as taps.
        log(ratingBar.getRating());
    }

    private void showTerms(View view) {

        // The constructed instance is not kept; the request goes through the static
        // createRetrofit() on the next line.
        new RetrofitManager(getContext());
        ITerms termsApi=  RetrofitManager.createRetrofit().create(ITerms.class);
         // Language defaults to "en-GB". Each tap sends a new request, and each successful answer
         // opens a new dialog.
         termsApi.getTerms(prefs.sharedPreferences.getString("language", "en-GB")).enqueue(new Callback<TextItem>() {
            @Override
            public void onResponse(Call<TextItem> call, Response<TextItem> response) {
                // Nothing is shown for an unsuccessful response or an empty body, nor once the
                // screen has been left.
                if (getContext() == null || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                // set title
                alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.Terms_and_Conditions));
                // The WebView is built in code for the dialog and holds only the HTML from the
                // response.
                WebView web = new WebView(getContext());
                // The text is rendered as HTML in UTF-8 with an empty base URL and history URL.
                web.loadDataWithBaseURL("", response.body().getText() , "text/html", "UTF-8", "");
                alertDialogBuilder.setView(web);
                alertDialogBuilder
                        .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // cancel closes the dialog; nothing else happens on OK.
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }

            @Override
            public void onFailure(Call<TextItem> call, Throwable t) {
                // On failure no dialog appears; the user is told the request failed.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        });





    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating prefs here, before onCreateView wires the terms link, means showTerms always
        // finds it set.
        prefs=new PreferencesHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_app_feedback, container, false);

        bindViews(rootView);

        // On terms
        termsView =  rootView.findViewById(R.id.txt_terms);
        // Taps go to showTerms, which needs prefs from onCreate.
        termsView.setOnClickListener(this::showTerms);

        impressumView =  rootView.findViewById(R.id.txt_impresum);
        impressumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                // set title
                alertDialogBuilder.setTitle("Impressum");
                // The content is a fixed layout, so this dialog needs no network.
                alertDialogBuilder.setView(R.layout.info_activity);
                alertDialogBuilder
                        .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });


        return rootView;
    }
}
