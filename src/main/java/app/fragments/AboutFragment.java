/*
 * Builds the about screen: scroll buttons for the long text, six text views filled from string
 * resources parsed as HTML, and a back button that pops the fragment back stack. Tapping the terms
 * text fetches the terms from the server in the stored language and shows the returned HTML in a
 * dialog with a WebView. Tapping the impressum text shows a dialog built from a local layout, with
 * no network call. All views and listeners are wired in onCreateView, which calls bindViews first.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.TextItem;
import app.network.RetrofitManager;
import app.prefs.PreferencesHelper;

import com.jalvebex.migrationapp.Interfaces.ITerms;
import com.jalvebex.migrationapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AboutFragment extends Fragment {
    TextView termsText;
    TextView impressumText;
    PreferencesHelper preferences;
    Button backButton;
    /**
     * Stays null until bindViews runs, so the scroll handlers work only after onCreateView.
     */
    ScrollView scrollView = null;

    /**
     * Looks up views in the inflated root and attaches click handlers; it must run on the layout
     * from fragment_about, whose ids it expects.
     */
    private void bindViews(View root) {
        scrollView = root.findViewById(R.id.scroll_view);
        root.findViewById(R.id.btn_up).setOnClickListener((v) -> scrollToTop(v));
        root.findViewById(R.id.btn_down).setOnClickListener((v) -> scrollToBottom(v));
        ((TextView) root.findViewById(R.id.txt_iom_albania)).setText(Html.fromHtml(getString(R.string.iom_albania)));
        ((TextView) root.findViewById(R.id.txt_iom_bih)).setText(Html.fromHtml(getString(R.string.iom_bosnia)));
        ((TextView) root.findViewById(R.id.txt_iom_kosovo)).setText(Html.fromHtml(getString(R.string.iom_kosovo)));
        ((TextView) root.findViewById(R.id.txt_iom_mac)).setText(Html.fromHtml(getString(R.string.iom_north_macedionia)));
        ((TextView) root.findViewById(R.id.txt_iom_mne)).setText(Html.fromHtml(getString(R.string.iom_montenegro)));
        ((TextView) root.findViewById(R.id.txt_iom_serbia)).setText(Html.fromHtml(getString(R.string.iom_serbia)));
        backButton = root.findViewById(R.id.btn_back_about);
        backButton.setOnClickListener((v -> goBack(v)));
    }

    /**
     * fullScroll with FOCUS_UP jumps to the top of the scroll view's content; FOCUS_DOWN in
     * scrollToBottom jumps to the end.
     */
    private void scrollToTop(View v) {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private void scrollToBottom(View v) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void goBack(View v) {
        // Popping the back stack returns to the screen that was shown before this fragment; with
        // an empty back stack nothing is popped.
        getFragmentManager().popBackStack();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        bindViews(view);
        // The terms click handler reads the language from these preferences, so they must be set
        // before any click can happen.
        preferences = new PreferencesHelper(getContext());
        termsText = view.findViewById(R.id.txt_terms);
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A RetrofitManager is constructed with the context before the static
                // createRetrofit is called; the instance itself is not kept.
                new RetrofitManager(AboutFragment.this.getContext());
                Retrofit retrofit = RetrofitManager.createRetrofit();
                ITerms terms = retrofit.create(ITerms.class);
                // The language stored under "language" picks the terms text, with "en-GB" when
                // none is stored; the call is queued and its callbacks arrive later on the main
                // thread.
                terms.getTerms(preferences.sharedPreferences.getString("language", "en-GB")).enqueue(new Callback<TextItem>() {
                    @Override
                    public void onResponse(Call<TextItem> call, Response<TextItem> response) {
                        // An error response carries no body to show, and a fragment detached
                        // before the response arrived has no context (getContext() returns null)
                        if (response.body() == null || getContext() == null) {
                            return;
                        }
                        // The dialog is built from the fragment's context at response time.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AboutFragment.this.getContext());
                        builder.setTitle(AboutFragment.this.getContext().getResources().getString(R.string.Terms_and_Conditions));
                        WebView webView = new WebView(AboutFragment.this.getContext());
                        // The HTML from the response body is loaded with an empty base URL,
                        // declared as text/html in UTF-8.
                        webView.loadDataWithBaseURL("", response.body().getText(), "text/html", "UTF-8", "");
                        builder.setView(webView);
                        // The OK button only cancels the dialog; nothing is stored.
                        builder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onFailure(Call<TextItem> call, Throwable t) {
                        // A failed request opens no terms dialog; the user is told it failed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        impressumText = view.findViewById(R.id.txt_impresum);
        impressumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutFragment.this.getContext());
                builder.setTitle("Impressum");
                // setView with a layout id lets the dialog inflate info_activity itself when it is
                // shown.
                builder.setView(R.layout.info_activity);
                builder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        return view;
    }
}
