/*
 * Lets the user pick nationality, state, language and gender and enter an age, then sends these to
 * the server. The choices live in fields: onCreate restores them from SharedPreferences, and
 * onCreateView binds views, starts three list requests and sets labels from the restored values.
 * Each list picker gets its click listener only after its request succeeds. Each picker clears the
 * age field's focus first, so the typed age is captured. The send button validates, saves, stores
 * the language code in Paper and posts the choices, and a successful reply pops this screen.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.network.RetrofitManager;

import app.model.AccessData;
import app.model.Gender;
import app.model.Nationality;
import app.model.State;
import app.model.TextItem;

import app.prefs.PreferencesHelper;
import app.util.LocaleHelper;

import com.jalvebex.migrationapp.Interfaces.IGender;
import com.jalvebex.migrationapp.Interfaces.INationality;
import com.jalvebex.migrationapp.Interfaces.IStates;
import com.jalvebex.migrationapp.Interfaces.ITerms;
import com.jalvebex.migrationapp.Interfaces.IWelcomeScreen;
import com.jalvebex.migrationapp.R;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {

    /**
     * Holds the raw age text without its label and is null until it is restored or typed. The
     * focus listener in bindViews keeps it in step with the age field.
     */
    private CharSequence age;
    /**
     * Set once in onCreate and used for string resources by every listener, including the network
     * callbacks.
     */
    Context context;
    IStates stateService;
    IGender genderService;
    INationality nationalityService;
    /**
     * Created in onCreate before loadPreferences reads it. The focus listener, savePreferences and
     * the send step all write through its editor.
     */
    PreferencesHelper preferences;

    Button backButton, sendButton;

    TextView ageInput, stateView, languageView, genderView, nationalityView,
            termsView, impressumView;

    /**
     * -1 means nothing has been chosen yet. isFormValid and the label setup at the end of onCreateView both
     * test for it.
     */
    Integer nationalityId = -1, genderId = -1, stateId = -1, languageIndex = -1;
    /**
     * Display texts for the current choices. They are shown in the labels and saved beside their
     * ids.
     */
    String stateName, nationalityName, genderName, languageName;

    /**
     * The most recent list requests, replaced each time onCreateView runs the load methods again.
     */
    Call<List<State>> stateCall;
    Call<List<Nationality>> nationalityCall;
    Call<List<Gender>> genderCall;

    /**
     * The last fetched lists. Picker dialog positions index into these, so each dialog's items are
     * built from its list in the same order.
     */
    ArrayList<State> states = new ArrayList<>();
    ArrayList<Nationality> nationalities = new ArrayList<>();
    ArrayList<Gender> genders = new ArrayList<>();


    public SettingsFragment() {

    }


    /**
     * Returns to the previous back-stack entry without saving anything.
     */
    private void onBackClick(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Shows the fixed info_activity layout in a dialog whose OK button just closes it.
     */
    private void onImpressumClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Impressum");
        builder.setView(R.layout.info_activity);
        builder.setPositiveButton(getContext().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();

    }

    /**
     * Missing keys load as -1 ids, empty names and a null age, which onCreateView turns into prompt labels.
     */
    void loadPreferences() {
        nationalityId = preferences.sharedPreferences.getInt("nationalityId", -1);
        nationalityName = preferences.sharedPreferences.getString("nationality", "");
        stateId = preferences.sharedPreferences.getInt("stateId", -1);
        stateName = preferences.sharedPreferences.getString("state", "");
        // The language is restored as a list position, not an id, under the same "languageId" key
        // that savePreferences writes.
        languageIndex = preferences.sharedPreferences.getInt("languageId", -1);
        languageName = preferences.sharedPreferences.getString("language", "");
        genderId = preferences.sharedPreferences.getInt("genderId", -1);
        genderName = preferences.sharedPreferences.getString("gender", "");
        age = preferences.sharedPreferences.getString("age", null);

    }

    /**
     * Writes all nine values in one batch under the keys loadPreferences reads. apply() updates
     * the in-memory values at once and writes to disk in the background.
     */
    void savePreferences() {

        preferences
                .editor
                .putInt("nationalityId", nationalityId)
                .putString("nationality", nationalityName)
                .putInt("languageId", languageIndex)
                .putString("language", languageName)
                .putInt("stateId", stateId)
                .putString("state", stateName)
                .putInt("genderId", genderId)
                .putString("gender", genderName)
                .putString("age", age.toString())
                .apply();


    }

    /**
     * Attaches the send handler. Nothing is saved or sent while any choice is missing; the user
     * gets a validation toast instead.
     */
    void setupSendButton() {

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Losing focus makes the age field's listener capture and store the typed age, so
                // isFormValid checks what the user entered.
                ageInput.clearFocus();

                if (isFormValid()) {

                    savePreferences();
                    // languageIndex is the position tapped in the list from setupLanguageSpinner.
                    // It indexes LocaleHelper.languageCodes here and localeTags in the request
                    // below, so both codes come from the same position.
                    String language = LocaleHelper.languageCodes[languageIndex];

                    // Stores the language code under "language" in Paper's default book, separate
                    // from SharedPreferences.
                    io.paperdb.Paper.book().write("language", language);

                    // Carries gender, age and the stored access id. isFormValid has already
                    // confirmed that age is not empty.
                    AccessData accessData = new AccessData();
                    accessData.setGender(genderId);
                    accessData.setAge(Long.parseLong(age.toString()));
                    // A missing access_data_id key reads as 0.
                    accessData.setAccessDataId(preferences.sharedPreferences.getLong("access_data_id", 0));

                    RetrofitManager retrofitManager = new RetrofitManager(context);

                    Call<JsonObject> call = retrofitManager.createRetrofit().create(IWelcomeScreen.class).saveStart(

                            LocaleHelper.localeTags[languageIndex], stateId,
                            nationalityId, accessData);

                    // On Android, Retrofit delivers these callbacks on the main thread, so they
                    // can show toasts and change fragments directly.
                    call.enqueue(new Callback<JsonObject>() {

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A screen left meanwhile shows nothing.
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), context.getResources().getString(R.string.error),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            // A screen left meanwhile shows nothing and is not popped again.
                            if (getContext() == null) {
                                return;
                            }
                            // popBackStack() runs only on a successful response. Otherwise the entered
                            // values stay in place for another try.
                            if (response.isSuccessful()) {
                                preferences.editor.putInt("stateId", stateId);
                                Toast.makeText(getContext(), context.getResources().getString(R.string.success),
                                        Toast.LENGTH_SHORT).show();
                                getFragmentManager().popBackStack();
                            } else {
                                Toast.makeText(getContext(), context.getResources().getString(R.string.error),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                    });

                } else {

                    // Reached when any picker still holds -1 or the age is empty.
                    Toast.makeText(getContext(), context.getResources().getString(R.string.error_settings_validation),
                                    Toast.LENGTH_SHORT).show();

                }

            }

        });

    }

    /**
     * Fetches genders and, after a successful reply, makes the gender label open a picker built
     * from it. onFailure does nothing, so after a failure or an error reply the label has no click
     * listener and no picker opens.
     */
    void loadGenders() {

        genderCall = genderService.getGender();
        genderCall.enqueue(new Callback<List<Gender>>() {
            @Override
            public void onFailure(Call<List<Gender>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Gender>> call, Response<List<Gender>> response) {
                if (response.isSuccessful()) {

                    // A view made again on this fragment loads the lists again.
                    genders.clear();
                    genders.addAll(response.body());

                    // Item i of the dialog comes from genders.get(i), so a tap position picks the
                    // matching id and name below.
                    ArrayList<CharSequence> genderList = new ArrayList<>();

                    for (Gender gender : genders) {
                        genderList.add(gender.getGender());
                    }

                    CharSequence[] items = genderList.toArray(new String[genderList.size()]);


                    genderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Clearing focus fires the age field's listener, which stores the
                            // typed age before the dialog covers the screen.
                            if (ageInput.isFocused()) {
                                ageInput.clearFocus();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(context.getResources().getString(R.string.select_gender));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    SettingsFragment.this.genderName = genders.get(which).getGender();
                                    genderView.setText(context.getResources().getString(R.string.gender) + ": " +
                                            SettingsFragment.this.genderName);

                                    // Only the in-memory choice changes here. It is saved when the
                                    // form is sent.
                                    SettingsFragment.this.genderId = genders.get(which).getGenderId();

                                }


                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });

                }
            }


        });

    }

    void setupLanguageSpinner() {

        // Eight names, so a tap gives a position from 0 to 7. That position becomes languageIndex,
        // which the send step uses to look up locale codes.
        String[] languages = {
                context.getResources().getString(R.string.albanian),
                context.getResources().getString(R.string.arabic),
                context.getResources().getString(R.string.english),
                context.getResources().getString(R.string.farsi),
                context.getResources().getString(R.string.french),
                context.getResources().getString(R.string.pashto),
                context.getResources().getString(R.string.turkish),
                context.getResources().getString(R.string.urdu)

        };


        // The listener keeps this fragment and writes the tap back into languageName, languageView
        // and languageIndex.
        languageView.setOnClickListener(new LanguageClickListener(this, languages));

    }

    /**
     * Fetches nationalities, moves the last two to the front and, only on success, makes the
     * nationality label open a picker. onFailure does nothing.
     */
    void loadNationalities() {


        nationalityCall = nationalityService.getNationality();
        nationalityCall.enqueue(new Callback<List<Nationality>>() {
            @Override
            public void onFailure(Call<List<Nationality>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Nationality>> call, Response<List<Nationality>> response) {
                if (response.isSuccessful()) {


                    nationalities.clear();
                    nationalities.addAll(response.body());

                    // Move the last two entries to the top of the list
                    Nationality last = nationalities.get(nationalities.size() - 1);
                    // For [A, B, C, D], last is D and secondLast is C. Removing both leaves [A,
                    // B], and the inserts give [C, A, B] and then [C, D, A, B], so the pair keeps
                    // its order.
                    Nationality secondLast = nationalities.get(nationalities.size() - 2);
                    nationalities.remove(secondLast);
                    nationalities.remove(last);
                    nationalities.add(0, secondLast);
                    nationalities.add(1, last);

                    ArrayList<CharSequence> nationalityList = new ArrayList<>();


                    for (Nationality nationality : nationalities) {
                        nationalityList.add(nationality.getNationality());
                    }

                    // Built after the reorder, so dialog positions match the reordered list that
                    // the tap handler reads.
                    CharSequence[] items = nationalityList.toArray(new String[nationalityList.size()]);


                    nationalityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ageInput.isFocused()) {
                                ageInput.clearFocus();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(context.getResources().getString(R.string.select_nationality));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Id and name come from the same entry, so the stored id
                                    // matches the name shown on the label.
                                    nationalityId = nationalities.get(which).getNationalityId();
                                    nationalityName = nationalities.get(which).getNationality();
                                    nationalityView.setText(context.getResources().getString(R.string.nationality_hint) + ": " + nationalityName);

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });

                }
            }
        });

    }

    /**
     * Follows the same flow for states: the label becomes a picker only after a successful reply.
     * A tap sets stateName, the label and stateId from the tapped entry.
     */
    void loadStates() {

        stateCall = stateService.getStates();
        stateCall.enqueue(new Callback<List<State>>() {
            @Override
            public void onFailure(Call<List<State>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {

                if (response.isSuccessful()) {

                    states.clear();
                    states.addAll(response.body());

                    List<CharSequence> stateList = new ArrayList<>();
                    for (State state : states) {
                        stateList.add(state.getStateName());
                    }

                    CharSequence[] items = stateList.toArray(new String[stateList.size()]);


                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ageInput.isFocused()) {
                                ageInput.clearFocus();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(context.getResources().getString(R.string.selectcountry));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    stateName = states.get(which).getStateName();

                                    stateView.setText(context.getResources().getString(R.string.state) + ": " + stateName
                                    );
                                    stateId = states.get(which).getStateId();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });

                }
            }
        });

    }

    /**
     * Returns true only when all four choices differ from -1 and age has at least one character.
     * The null test runs before age.length(), so a missing age yields false instead of an
     * exception.
     */
    boolean isFormValid() {

        return age != "" && age != null &&
                genderId != -1 && nationalityId != -1 &&
                languageIndex != -1 && stateId != -1
                && genderId != -1 && age.length() > 0;

    }

    /**
     * Looks up the form views and installs the age field's behavior. onCreateView calls it before
     * anything that sets listeners or labels on these views.
     */
    void bindViews(View view) {

        nationalityView = view.findViewById(R.id.nationalitySpinnerID);
        languageView = view.findViewById(R.id.languageSpinnerID);
        stateView = view.findViewById(R.id.stateSpinnerID);
        genderView = view.findViewById(R.id.genderSpinnerID);
        ageInput = view.findViewById(R.id.ageSpinnerID);

        // The age field is also its own label. Unfocused, it shows the age string followed by the
        // value, and focused, it shows only the raw value so the label text is not edited. For
        // example, age 34 shows as the age text plus ": 34" once the field loses focus.
        ageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    // Capturing and saving here keeps the stored age current as soon as the field
                    // loses focus, before any dialog opens or any send.
                    age = ageInput.getText();
                    preferences.editor.putString("age", age.toString()).apply();
                    ageInput.setText(String.format(getString(R.string.age) + ": %s", age));

                } else {
                    // With no age yet, the field is emptied for typing.
                    ageInput.setText(age == null ? "" : age);
                }

            }
        });

        ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An age may not start with zero
                if (s.toString().trim().length() == 1 && s.toString().trim().equals("0")) {
                    // Only a field whose whole trimmed text is "0" is cleared. Typing 0 first
                    // empties it, while "10" stays. Clearing fires this watcher again with empty
                    // text, which the length test skips, so there is no loop.
                    ageInput.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton = view.findViewById(R.id.btn_setting_send);

        backButton = view.findViewById(R.id.btn_back_setting);
        backButton.setOnClickListener(this::onBackClick);

    }

    /**
     * context and preferences are set here because onCreateView and every listener use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        preferences = new PreferencesHelper(getContext());
        // Restores stored choices so the label setup at the end of onCreateView and isFormValid see them.
        loadPreferences();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_setting, container, false);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setText(Html.fromHtml("Application <b>Setting</b>"));

        // Views must be bound first: the load and setup calls below attach listeners to them, and
        // the label setup at the end writes to them.
        bindViews(view);

        // Each service gets its own RetrofitManager, built from the context stored in onCreate.
        // The load calls below need all three services.
        RetrofitManager retrofitManager = new RetrofitManager(context);
        nationalityService = retrofitManager.createRetrofit().create(INationality.class);
        retrofitManager = new RetrofitManager(context);
        stateService = retrofitManager.createRetrofit().create(IStates.class);
        retrofitManager = new RetrofitManager(context);
        genderService = retrofitManager.createRetrofit().create(IGender.class);

        // The three list requests run at the same time, and their pickers become usable in
        // whatever order the replies arrive.
        loadNationalities();
        setupLanguageSpinner();
        loadStates();
        loadGenders();
        setupSendButton();

        termsView = view.findViewById(R.id.txt_terms);
        // Fetches the terms again on each tap, in the language stored under "language", and shows
        // the returned text as HTML inside a WebView dialog.
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RetrofitManager retrofitManager = new RetrofitManager(getContext());
                ITerms service = retrofitManager.createRetrofit().create(ITerms.class);
                // "en-GB" is used only when no value has been saved under "language".
                String language = SettingsFragment.this.preferences.sharedPreferences.getString("language", "en-GB");

                Call<TextItem> termsCall = service.getTerms(language);

                termsCall.enqueue(new Callback<TextItem>() {
                    @Override
                    public void onFailure(Call<TextItem> call, Throwable t) {
                        // On failure no dialog appears; the user is told the request failed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<TextItem> call, Response<TextItem> response) {

                        // Nothing is shown for an unsuccessful response or an empty body, nor once
                        // the screen has been left.
                        if (getContext() == null || !response.isSuccessful() || response.body() == null) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getContext().getResources().getString(R.string.Terms_and_Conditions));
                        WebView webView = new WebView(getContext());
                        // The body text is rendered as HTML with UTF-8 encoding and an empty base
                        // URL and history URL.
                        webView.loadDataWithBaseURL("", response.body().getText(), "text/html", "UTF-8", "");
                        builder.setView(webView);
                        builder.setPositiveButton(getContext().getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    }
                });

            }
        });


        impressumView = view.findViewById(R.id.txt_impresum);
        impressumView.setOnClickListener(this::onImpressumClick);

        // A restored age is shown in its labeled form; with no age the field stays empty.
        ageInput.setText(age != null ? String.format(getString(R.string.age) + ": %s", age) : "");

        // Each label shows either the restored choice or a prompt, and -1 means nothing was
        // stored. For example, stateId 3 with stateName X shows the state text followed by ": X",
        // while -1 shows the select-country prompt.
        if (nationalityId != -1) {
            nationalityView.setText(context.getResources().getString(R.string.nationality_hint) + ": "
                    + nationalityName);
        } else {
            nationalityView.setText(context.getResources().getString(R.string.select_nationality));
        }

        if (languageIndex != -1) {
            languageView.setText(context.getResources().getString(R.string.languageString) + ": "
                    + languageName);
        } else {
            languageView.setText(context.getResources().getString(R.string.select_your_language));
        }

        if (stateId != -1) {
            stateView.setText(context.getResources().getString(R.string.state) + ": "
                    + stateName);
        } else {
            stateView.setText(context.getResources().getString(R.string.selectcountry));
        }

        if (genderId != -1) {
            genderView.setText(context.getResources().getString(R.string.gender) + ": "
                    + genderName);
        } else {
            genderView.setText(context.getResources().getString(R.string.select_gender));
        }

        return view;

    }

}
