/*
 * Lets the user review and change notification, language, gender, nationality, state and age
 * settings, then saves them locally and posts them to the server. The constructor builds the
 * Retrofit services. onCreate binds the views, restores stored values and starts three independent
 * requests, whose callbacks fill the gender, nationality and state lists and attach their picker
 * dialogs. Picker choices only update the selected* fields and the labels: apart from the
 * notification switch and the language position, nothing is persisted until the save button is
 * pressed. The save handler writes every selection to preferences and Paper, sends them through
 * IWelcomeScreen.saveStart, and on success opens MainActivity.
 */
package com.jalvebex.migrationapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalvebex.migrationapp.Interfaces.IGender;
import com.jalvebex.migrationapp.Interfaces.INationality;
import com.jalvebex.migrationapp.Interfaces.IStates;
import com.jalvebex.migrationapp.Interfaces.IWelcomeScreen;

import app.model.AccessData;
import app.model.Gender;
import app.model.Nationality;
import app.model.State;
import app.network.RetrofitManager;
import app.ui.adapters.LanguageAdapter;
import app.util.LocaleHelper;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingsActivity extends BaseActivity {
    ImageButton flagButton;
    Switch notificationSwitch;

    TextView nationalityText;
    TextView genderText;
    TextView countryText;

    EditText ageEdit;
    Button saveAgeButton;

    Call<List<State>> stateCall;
    Retrofit retrofit;
    IGender genderService;
    IStates stateService;
    /**
     * Filled in server order by loadStates. A dialog index maps straight into this list, so the
     * list must keep the order the dialog items were built from.
     */
    ArrayList<State> states;
    INationality nationalityService;
    ArrayList<Nationality> nationalities;
    ArrayList<Gender> genders;

    Call<List<Nationality>> nationalityCall;
    /**
     * Current picker choices, written to preferences and sent to the server only by the save
     * button. The restore code treats a stored id of 0 as unset.
     */
    Integer selectedNationalityId;
    String selectedGenderName;
    Integer selectedGenderId;
    Integer selectedStateId;
    /**
     * Index into LocaleHelper.flagIcons, languageCodes and localeTags, which must list languages
     * in the same order as the dialog's languages array.
     */
    Integer selectedLanguagePosition;

    /**
     * Runs when the activity object is created, before onCreate. selectedStateId starts from the
     * inherited stateId and is assigned again in onCreate.
     */
    public SettingsActivity() {
        new RetrofitManager(localizedContext);
        retrofit = RetrofitManager.createRetrofit();
        genderService = retrofit.create(IGender.class);
        stateService = retrofit.create(IStates.class);
        states = new ArrayList<State>();
        nationalityService = retrofit.create(INationality.class);
        nationalities = new ArrayList<>();
        genders = new ArrayList<>();
        selectedNationalityId = 0;
        selectedGenderId = 0;
        selectedStateId = stateId;
        selectedLanguagePosition = 0;
    }

    /**
     * Fetches nationalities asynchronously. The picker listener is attached only once a successful
     * response arrives, so until then, or after a failure, tapping the label does nothing.
     */
    void loadNationalities() {
        nationalityCall = nationalityService.getNationality();
        nationalityCall.enqueue(new Callback<List<Nationality>>() {
            @Override
            public void onResponse(Call<List<Nationality>> call, Response<List<Nationality>> response) {
                if (response.isSuccessful()) {
                    // Appends to the field instead of replacing it. The dialog items below are
                    // built from the same list in the same order, so the dialog's which is also an
                    // index into nationalities.
                    nationalities.addAll(response.body());
                    List<String> nationalityStrings = new ArrayList<>();
                    for (final Nationality nationality : nationalities) {
                        nationalityStrings.add(nationality.getNationality());
                    }
                    final CharSequence[] items = nationalityStrings.toArray(new String[nationalityStrings.size()]);
                    nationalityText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(localizedContext.getResources().getString(R.string.select_nationality));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    nationalityText.setText(localizedContext.getResources().getString(R.string.nationality_hint) + ": " + nationalities.get(which).getNationality());
                                    // Only the field changes here; the id reaches the
                                    // "nationalityId" preference when the save button runs.
                                    selectedNationalityId = nationalities.get(which).getNationalityId();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    // Restores the label from the stored id. A stored 0 shows the prompt, and an
                    // id that matches no entry leaves the label unchanged; e.g. stored 7 with
                    // entries 3, 7, 9 shows the second entry's name.
                    if (preferences.sharedPreferences.getInt("nationalityId", 0) != 0) {
                        for (int i = 0; i < nationalities.size(); i++) {
                            if (nationalities.get(i).getNationalityId() == preferences.sharedPreferences.getInt("nationalityId", 0)) {
                                nationalityText.setText(localizedContext.getResources().getString(R.string.nationality_hint) + ": " + nationalities.get(i).getNationality());
                            }
                        }
                    } else {
                        nationalityText.setText(localizedContext.getResources().getString(R.string.select_nationality));
                    }
                }
            }

            // Failures are dropped silently, leaving the label without a listener or restored
            // text.
            @Override
            public void onFailure(Call<List<Nationality>> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as loadNationalities, for the state list shown in countryText and the "stateId"
     * preference.
     */
    void loadStates() {
        stateCall = stateService.getStates();
        stateCall.enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                if (response.isSuccessful()) {
                    // Dialog indexes map to this list in the same order, as with nationalities.
                    states.addAll(response.body());

                    List<String> stateStrings = new ArrayList<>();
                    for (final State state : states) {
                        stateStrings.add(state.getStateName());
                    }
                    final CharSequence[] items = stateStrings.toArray(new String[stateStrings.size()]);
                    countryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(localizedContext.getResources().getString(R.string.selectcountry));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    countryText.setText(localizedContext.getResources().getString(R.string.state) + ": " + states.get(which).getStateName());
                                    // Stored under "stateId" only when the save button runs.
                                    selectedStateId = states.get(which).getStateId();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    // A stored 0 shows the state hint; a stored id found in the list shows that
                    // state's name.
                    if (preferences.sharedPreferences.getInt("stateId", 0) != 0) {
                        for (int i = 0; i < states.size(); i++) {
                            if (states.get(i).getStateId() == preferences.sharedPreferences.getInt("stateId", 0)) {
                                countryText.setText(localizedContext.getResources().getString(R.string.state) + ": " + states.get(i).getStateName());
                            }
                        }
                    } else {
                        countryText.setText(localizedContext.getResources().getString(R.string.state_hint));
                    }

                }
            }

            @Override
            public void onFailure(Call<List<State>> call, Throwable t) {
            }
        });
    }


    /**
     * Must run after setContentView, because the lookups search the inflated layout. It also hides
     * the inherited progress bar, which this screen never shows.
     */
    void bindViews() {

        flagButton = findViewById(R.id.stateFlagID);
        progressBar.setVisibility(View.INVISIBLE);
        notificationSwitch = findViewById(R.id.swtShowNotifications);

        nationalityText = findViewById(R.id.txtNationality);
        countryText = findViewById(R.id.txtCountry);
        genderText = findViewById(R.id.txtGender);

        ageEdit = findViewById(R.id.edtAge);
        saveAgeButton = findViewById(R.id.btnSaveAge);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setupToolbar(localizedContext.getResources().getString(R.string.settings));
        final SharedPreferences prefs = getSharedPreferences("language_spinner_position", MODE_PRIVATE);
        // The language index lives in its own preferences file as a string. Its default "2" is the
        // third entry of the languages array below, the English label.
        selectedLanguagePosition = Integer.valueOf(prefs.getString("language_position", "2"));
        bindViews();
        // showNotifications is stored inverted: 0 means on, so the switch is checked for 0 and
        // unchecked for any other value.
        notificationSwitch.setChecked(preferences.getShowNotifications() == 0);
        // Starting from the current values means an untouched picker still saves what was already
        // there.
        selectedNationalityId = nationalityId;
        selectedStateId = stateId;
        selectedGenderId = preferences.sharedPreferences.getInt("genderID", 0);
        selectedGenderName = preferences.sharedPreferences.getString("gender", null);
        String ageString = preferences.sharedPreferences.getString("age", null);
        // Filled before the TextWatcher is registered below, so restoring the stored age does not
        // trigger it.
        ageEdit.setText(ageString);
        // Acts at once rather than on save. Checking subscribes to the Firebase topic named by the
        // stored country code (default "BA") and stores 0; unchecking stores 1 and unsubscribes
        // from that topic.
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationSwitch.isChecked()) {
                    FirebaseMessaging.getInstance().subscribeToTopic(preferences.sharedPreferences.getString("countryCode", "BA"));
                    preferences.editor.putInt("showNotifications", 0).commit();
                } else {
                    preferences.editor.putInt("showNotifications", 1).commit();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(preferences.sharedPreferences.getString("countryCode", "BA"));
                }
            }
        });
        // The stored string must parse as a number within the bounds of flagIcons.
        flagButton.setBackgroundResource(LocaleHelper.flagIcons[Integer.parseInt(getSharedPreferences("language_spinner_position", MODE_PRIVATE)
                .getString("language_position", "2"))]);

        flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                // The label order must match LocaleHelper.flagIcons, languageCodes and localeTags,
                // because the chosen index is used on all of them directly.
                String[] languages = new String[]{
                        localizedContext.getResources().getString(R.string.albanian),
                        localizedContext.getResources().getString(R.string.arabic),
                        localizedContext.getResources().getString(R.string.english),
                        localizedContext.getResources().getString(R.string.farsi),
                        localizedContext.getResources().getString(R.string.french),
                        localizedContext.getResources().getString(R.string.pashto),
                        localizedContext.getResources().getString(R.string.turkish),
                        localizedContext.getResources().getString(R.string.urdu),
                };
                LanguageAdapter adapter = new LanguageAdapter(SettingsActivity.this, R.layout.spinner_layout, languages, LocaleHelper.flagIcons);
                builder.setNegativeButton(localizedContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // A pick stores the index at once in the language file and swaps the flag. The
                // language code and locale tag are written only when the save button runs.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedLanguagePosition = which;
                        SharedPreferences.Editor editor = getSharedPreferences("language_spinner_position", MODE_PRIVATE).edit();
                        editor.putString("language_position", String.valueOf(which));
                        editor.apply();
                        flagButton.setBackgroundResource(LocaleHelper.flagIcons[which]);
                    }
                });
                builder.show();
            }
        });
        // Shows the stored gender name before the list arrives. Without a stored name the label
        // keeps its layout text.
        if (preferences.sharedPreferences.getString("gender", null) != null) {
            genderText.setText(localizedContext.getResources().getString(R.string.gender) + ": " + preferences.sharedPreferences.getString("gender", null));
        }
        // Unlike nationalities and states, the stored gender is not matched against the fetched
        // list. The picker becomes tappable only after a successful response, and failures are
        // ignored.
        genderService.getGender().enqueue(new Callback<List<Gender>>() {
            @Override
            public void onResponse(Call<List<Gender>> call, Response<List<Gender>> response) {
                if (response.isSuccessful()) {
                    // The dialog's which indexes this list in the same order.
                    genders.addAll(response.body());
                    List<String> genderNames = new ArrayList<>();
                    for (final Gender gender : genders) {
                        genderNames.add(gender.getGender());
                    }
                    final CharSequence[] items = genderNames.toArray(new String[genderNames.size()]);
                    genderText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(localizedContext.getResources().getString(R.string.select_gender));
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    genderText.setText(localizedContext.getResources().getString(R.string.gender) + ": " + genders.get(which).getGender());
                                    selectedGenderId = genders.get(which).getGenderId();
                                    // The name is kept because the "gender" preference stores the
                                    // name, not the id.
                                    selectedGenderName = genders.get(which).getGender();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<List<Gender>> call, Throwable t) {

            }
        });
        // These requests run alongside the gender request, and their callbacks may arrive in any
        // order. Each callback touches only its own list and label.
        loadNationalities();
        loadStates();
        ageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Disables saving while the field is empty or still equals the stored age; e.g.
                // stored "30", typing "301" enables it, and deleting back to "30" disables it.
                // Before the first edit the button is clickable, since setOnClickListener below
                // marks a view clickable.
                if (TextUtils.isEmpty(s) || s.toString().equals(preferences.sharedPreferences.getString("age", null))) {
                    saveAgeButton.setClickable(false);
                } else {
                    saveAgeButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        saveAgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String age = ageEdit.getText().toString();
                // Saves every selection, not only the age. The gender name and id, nationality and
                // state go to preferences, and the language code goes to the Paper book under
                // "language".
                preferences.editor.putString("gender", selectedGenderName).putInt("nationalityId", selectedNationalityId).putInt("stateId", selectedStateId).putInt("genderID", selectedGenderId).commit();
                String languageCode = LocaleHelper.languageCodes[selectedLanguagePosition];
                Paper.book().write("language", languageCode);
                // The key written through preferences.editor receives the locale tag. The key of
                // the same name in the language_spinner_position file holds the numeric index.
                preferences.editor.putString("language_position", LocaleHelper.localeTags[selectedLanguagePosition]).commit();
                preferences.editor.apply();
                preferences.editor.putString("age", age).commit();
                // The server record carries the gender id, the age when it parses as a whole
                // number, and the stored access_data_id (0 if none).
                AccessData accessData = new AccessData();
                accessData.setGender(selectedGenderId);
                try {
                    accessData.setAge(Long.valueOf(age));
                } catch (Exception e) {
                    // age stays unset when the input is not a number
                }
                accessData.setAccessDataId(preferences.sharedPreferences.getLong("access_data_id", 0));
                new RetrofitManager(SettingsActivity.this.localizedContext);
                // A fresh Retrofit instance is built for each save. The request carries the locale
                // tag and the state and nationality ids alongside accessData.
                RetrofitManager.createRetrofit().create(IWelcomeScreen.class).saveStart(LocaleHelper.localeTags[selectedLanguagePosition], selectedStateId, selectedNationalityId, accessData).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a successful HTTP response leaves this screen for MainActivity. An
                        // error status or a network failure only shows a toast, and by then the
                        // preferences have already been written.
                        if (response.isSuccessful()) {
                            Toast.makeText(SettingsActivity.this, localizedContext.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SettingsActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(SettingsActivity.this, localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(SettingsActivity.this, localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });


    }

}
