/*
 * First-run setup screen on which the user picks a nationality, a language and a state, then
 * registers. onCreateView builds the Retrofit services and starts async loads of nationalities and
 * states; each successful response attaches a pick dialog to its label. Each pick writes an id and
 * a name into fields shared with the dialog listeners. Register checks that no id is still -1,
 * saves the picks to preferences and Paper, posts them with the stored access data id, and on
 * success opens the main screen and finishes the host activity. Tapping the terms label fetches
 * HTML terms and shows them in a WebView dialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.AccessData;
import app.model.Nationality;
import app.model.State;
import app.model.TextItem;
import app.network.RetrofitManager;
import app.util.LocaleHelper;

import app.prefs.PreferencesHelper;

import com.jalvebex.migrationapp.Interfaces.INationality;
import com.jalvebex.migrationapp.Interfaces.IStates;
import com.jalvebex.migrationapp.Interfaces.ITerms;
import com.jalvebex.migrationapp.Interfaces.IWelcomeScreen;
import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;
import com.jalvebex.migrationapp.WelcomeActivity;

import io.paperdb.Paper;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SignUpFragment extends Fragment {

    String selectedState;
    String selectedLanguage;

    /**
     * Keeps the host activity; onCreateView sets the same field from requireActivity in either
     * case.
     */
    public SignUpFragment(WelcomeActivity activity) {
        this.activity = activity;
    }

    /** Used when the system creates the fragment again; onCreateView then takes the host activity. */
    public SignUpFragment() {
    }

    /**
     * -1 until a nationality is picked, and the same holds for stateId and languageId;
     * isSelectionValid rejects any id that is still -1.
     */
    Integer nationalityId = -1;
    WelcomeActivity activity;
    Integer stateId = -1;
    /**
     * The position chosen in the language dialog, not a server id; it indexes LocaleHelper's
     * arrays.
     */
    Integer languageId = -1;
    TextView languageText;
    TextView stateText;
    TextView nationalityText;
    INationality nationalityApi;
    IStates statesApi;
    PreferencesHelper prefs;
    /**
     * Filled by the load responses; dialog positions index these lists because the arrays of names
     * are built from them in the same order.
     */
    ArrayList<State> states = new ArrayList<>();
    ArrayList<Nationality> nationalities = new ArrayList<>();
    String selectedNationality;
    Call<List<State>> statesCall;
    Call<List<Nationality>> nationalityCall;
    /**
     * Set in onCreate and used for resource strings, including inside network callbacks that check
     * getContext first.
     */
    Context context;
    Button registerButton;
    TextView termsText;

    void saveSelection() {
        // All six values go into preferences in one chain ending in commit, before the
        // registration request is sent; AllServicesFragment later reads "language" and "stateId"
        // back.
        prefs.editor.putInt("nationalityId", nationalityId)
                .putString("nationality", selectedNationality)
                .putInt("languageId", languageId)
                .putString("language", selectedLanguage)
                .putInt("stateId", stateId)
                .putString("state", selectedState)
                .commit();
    }

    void setupRegisterButton() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three ids must be picked; otherwise only a validation toast is shown and
                // nothing is saved or sent.
                if (isSelectionValid()) {

                    saveSelection();

                    // Depends on the order of names in setupLanguagePicker matching the order of
                    // LocaleHelper.languageCodes.
                    String languageCode = LocaleHelper.languageCodes[languageId];

                    // The language code is also stored through Paper under "language".
                    Paper.book().write("language", languageCode);
                    final AccessData accessData = new AccessData();
                    // The stored access data id defaults to 0 when none has been saved.
                    accessData.setAccessDataId(prefs.sharedPreferences.getLong("access_data_id", 0));

                    new RetrofitManager(context);
                    RetrofitManager.createRetrofit().create(IWelcomeScreen.class)
                            .saveStart(LocaleHelper.localeTags[languageId],
                                    stateId, nationalityId,
                                    accessData).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A screen left meanwhile neither opens the main screen nor shows a toast.
                            if (getContext() == null) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // FLAG_ACTIVITY_CLEAR_TOP is set on the intent, and the host
                                // activity is then finished, so pressing back does not return to
                                // this setup screen.
                                startActivity(new Intent(getContext(), MainActivityNew.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                // An error status leaves the screen as it is, so the user can
                                // press register again.
                                Toast.makeText(getContext(), context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    });


                } else {
                    Toast.makeText(getContext(), context.getResources().getString(R.string.error_settings_validation), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    void setupLanguagePicker() {

        // The order of these eight names defines languageId, so it must match the order of
        // LocaleHelper.languageCodes and LocaleHelper.localeTags.
        final String[] languages = new String[]{
                context.getResources().getString(R.string.albanian),
                context.getResources().getString(R.string.arabic),
                context.getResources().getString(R.string.english),
                context.getResources().getString(R.string.farsi),
                context.getResources().getString(R.string.french),
                context.getResources().getString(R.string.pashto),
                context.getResources().getString(R.string.turkish),
                context.getResources().getString(R.string.urdu)};

        languageText.setOnClickListener(new LanguagePickerListener(this, languages));

    }

    void loadNationalities() {
        nationalityCall = nationalityApi.getNationality();
        nationalityCall.enqueue(new Callback<List<Nationality>>() {
            @Override
            public void onResponse(Call<List<Nationality>> call, Response<List<Nationality>> response) {
                if (response.isSuccessful()) {
                    // The response entries are appended after any entries the list already holds.
                    nationalities.addAll(response.body());

                    // Move the last two entries to the top of the list
                    Nationality ro = nationalities.get(nationalities.size() - 1);
                    Nationality uk = nationalities.get(nationalities.size() - 2);
                    // Example: [A, B, C, D] becomes [C, D, A, B]; uk is C and ro is D, both are
                    // removed by object and re-inserted at positions 0 and 1. With fewer than two
                    // entries, get throws an IndexOutOfBoundsException.
                    nationalities.remove(uk);
                    nationalities.remove(ro);

                    nationalities.add(0, uk);
                    nationalities.add(1, ro);

                    List<String> nationalityNames = new ArrayList<>();

                    for (Nationality nationality : nationalities) {
                        nationalityNames.add(nationality.getNationality());
                    }

                    final CharSequence[] nationalityItems = nationalityNames.toArray(new String[nationalityNames.size()]);

                    // The listener is attached only after a successful load, so tapping the label
                    // before then does nothing.
                    nationalityText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(context.getResources().getString(R.string.select_nationality));
                            builder.setItems(nationalityItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes nationalities because nationalityItems follows the
                                    // same order.
                                    nationalityId = nationalities.get(which).getNationalityId();
                                    selectedNationality = nationalities.get(which).getNationality();
                                    nationalityText.setText(context.getResources().getString(R.string.nationality_hint) + ": " + selectedNationality);
                                }
                            });
                            builder.create().show();
                        }
                    });


                } else if (getContext() != null) {
                    // The toast text is the HTTP status code of the failed response.
                    Toast.makeText(getContext(), String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Nationality>> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void loadStates() {
        statesCall = statesApi.getStates();
        statesCall.enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                if (response.isSuccessful()) {
                    // States keep the server's order, so the dialog position indexes states
                    // directly.
                    states.addAll(response.body());

                    List<String> stateNames = new ArrayList<>();

                    for (State state : states) {
                        stateNames.add(state.getStateName());
                    }

                    final CharSequence[] stateItems = stateNames.toArray(new String[stateNames.size()]);

                    // As with nationalities, the picker works only after a successful load.
                    stateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(context.getResources().getString(R.string.selectcountry));
                            builder.setItems(stateItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedState = states.get(which).getStateName();
                                    stateText.setText(context.getResources().getString(R.string.state) + ": " + selectedState);
                                    stateId = states.get(which).getStateId();
                                }
                            });
                            builder.create().show();
                        }
                    });

                } else if (getContext() != null) {
                    // An error status shows a generic error toast and attaches no picker, so no
                    // state can be chosen.
                    Toast.makeText(getContext(), context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed load sets no listener, so no state can be picked and isSelectionValid keeps
            // failing; the user is told the load failed.
            @Override
            public void onFailure(Call<List<State>> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    boolean isSelectionValid() {
        // Only the ids are checked; the names are set in the same listener step as each id, so
        // they are set whenever the ids are.
        return nationalityId != -1 && languageId != -1 && stateId != -1;

    }

    /**
     * Must run before the load and setup methods, which attach listeners to these views.
     */
    void bindViews(View root) {
        nationalityText = root.findViewById(R.id.nationalitySpinnerID);
        languageText = root.findViewById(R.id.languageSpinnerID);
        stateText = root.findViewById(R.id.stateSpinnerID);
        registerButton = root.findViewById(R.id.btn_first_registration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onCreateView, because the pickers and the callbacks read resource
        // strings through this field.
        context = getContext();
        prefs = new PreferencesHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a WelcomeActivity, or the cast throws; this also fills activity when
        // the no-argument constructor was used.
        activity = (WelcomeActivity) requireActivity();
        View root = inflater.inflate(R.layout.fragment_signup, container, false);
        bindViews(root);
        new RetrofitManager(context);
        nationalityApi = RetrofitManager.createRetrofit().create(INationality.class);
        new RetrofitManager(context);
        statesApi = RetrofitManager.createRetrofit().create(IStates.class);
        // The two loads run concurrently and their pickers become usable as each one finishes; the
        // language picker works at once because its names are local.
        loadNationalities();
        setupLanguagePicker();
        loadStates();
        setupRegisterButton();
        termsText = root.findViewById(R.id.txtTerms);
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RetrofitManager(getContext());
                RetrofitManager.createRetrofit().create(ITerms.class)
                        .getTerms(prefs.sharedPreferences.getString("language","en-GB")).enqueue(new Callback<TextItem>() {
                    @Override
                    public void onResponse(Call<TextItem> call, Response<TextItem> response) {
                        // Nothing is shown for an unsuccessful response or an empty body, nor once
                        // the screen has been left.
                        if (getContext() == null || !response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        WebView wv = new WebView(getContext());
                        // The body text is loaded into the WebView as HTML in UTF-8, with an empty
                        // base URL and history URL.
                        wv.loadDataWithBaseURL("", response.body().getText(), "text/html", "UTF-8", "");
                        builder.setView(wv);
                        builder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK only closes the dialog; nothing is stored.
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onFailure(Call<TextItem> call, Throwable t) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return root;
    }

}
