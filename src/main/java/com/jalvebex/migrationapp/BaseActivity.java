/*
 * Base activity for the app's screens: onCreate loads the saved user, region and language
 * settings, creates the shared HTTP cache, initializes Paper storage, applies the stored language
 * to a localized context and to the layout direction, and fetches the analytics tracker. Settings
 * are read again on resume, and the one-time offline notice is checked on every start. Subclasses
 * get a common toolbar setup and tab click routing. Subclasses must call super.onCreate first,
 * since preferences, localizedContext and tracker are only assigned there.
 */
package com.jalvebex.migrationapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.io.File;
import java.util.Locale;

import com.google.android.gms.analytics.Tracker;

import okhttp3.Cache;

import app.util.LocaleHelper;
import app.prefs.PreferencesHelper;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
public String userId;
    public int nationalityId=0;
    public int stateId=0;
    public boolean offlineAllowed = true;
    public PreferencesHelper preferences;
    public ProgressBar progressBar;
    public Context localizedContext;
    public String language;
    public static Cache sharedCache;

    Tracker tracker;
    public String languagePosition;

    /**
     * Layout manager that catches an IndexOutOfBoundsException thrown while laying out children
     * and logs it, so that layout pass is dropped instead of crashing the app.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Picasso fetches the image off the main thread and sets it on target when it arrives.
     */
    public static void loadImage(String imagePath, ImageView target) {
        Picasso.get()
                .load(imagePath)

                .into(target);
    }


    // Shows the offline notice until the user has confirmed it once
    public void showOfflineDialog() {

        // Returns once the flag is saved; because onStart calls this, the dialog would otherwise
        // come back each time the activity becomes visible.
        if (preferences.isOfflineDialogShown())
            return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap can't close it; only OK dismisses it, and only
        // that path saves the flag, so the notice repeats on each start until confirmed.
        alertDialogBuilder
                .setMessage("Support for migrants content is available offline only if it is accessed at least once while the device is connected to the Internet.")
                .setCancelable(false)
                .setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        preferences.setOfflineDialogShown(true);
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Rereads the offline and user settings after every resume, so changes made on another screen
     * apply when the user returns.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        offlineAllowed = preferences.isOfflineAllowed();
        userId = preferences.getUserId();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // languagePosition is read back from the raw spinner value before it is mapped again;
        // mapping an already mapped id would shift it, e.g. "1" gives "7", and mapping "7" again
        // would give "12".
        nationalityId = preferences.sharedPreferences.getInt("nationalityId",0);
        stateId = preferences.sharedPreferences.getInt("stateId",0);
        languagePosition =  getSharedPreferences("language_spinner_position",  Context.MODE_PRIVATE).getString("language_position", "2");
        mapLanguagePosition();
    }

    @Override
    protected void onStart() {
        super.onStart();

        showOfflineDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires Analytics to be the app's Application class; otherwise it throws
        // ClassCastException.
        Analytics application = (Analytics) getApplication();
        tracker = application.getTracker(Analytics.TrackerId.APP_TRACKER);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // preferences must exist before the reads below and before onStart and onResume, which
        // both use it.
        preferences = new PreferencesHelper(getApplicationContext());
        offlineAllowed = preferences.isOfflineAllowed();
        userId  = preferences.getUserId();
        nationalityId  = preferences.sharedPreferences.getInt("nationalityId",0);
        stateId  = preferences.sharedPreferences.getInt("stateId",0);
        // The default "2" is a raw spinner position; mapLanguagePosition at the end of this method
        // turns it into "1".
        languagePosition =  getSharedPreferences("language_spinner_position",  Context.MODE_PRIVATE).getString("language_position", "2");
        // This gives 10 * 1024 * 1024 = 10,485,760 bytes for the "responses" directory in the app
        // cache dir. sharedCache is static and made once, so every activity shares it.
        int cacheSize = 10 * 1024 * 1024;
        if (sharedCache == null) sharedCache = new Cache(new File(getApplicationContext().getCacheDir(), "responses"), cacheSize);
        // Paper.init must come before any Paper.book() call, including the read just below.
        Paper.init(this);

        language = Paper.book().read("language");

        // On first launch there is no stored language, so "en" is saved and used.
        if (language == null) {
            Paper.book().write("language", "en");
            language = "en";
        }

        localizedContext = LocaleHelper.setLocale(this, language);



        // The layout direction follows the language's locale, so a right-to-left language mirrors
        // layouts; updateConfiguration pushes the change into this activity's resources.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale(language));

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        mapLanguagePosition();
    }

    /**
     * Maps the stored spinner position in languagePosition to the server's language id.
     */
    private void mapLanguagePosition() {
        // Map the stored spinner position to its language code
        switch (languagePosition) {
            // Positions "0" to "7" are remapped; any other value matches no case and stays as it
            // is. For example, the default "2" becomes "1" and "5" becomes "10".
            case "0":
                this.languagePosition = "8";
                break;
            case "1":
                this.languagePosition = "7";
                break;
            case "2":
                this.languagePosition = "1";
                break;
            case "3":
                this.languagePosition = "9";
                break;
            case "4":
                this.languagePosition = "2";
                break;
            case "5":
                this.languagePosition = "10";
                break;
            case "6":
                this.languagePosition = "11";
                break;
            case "7":
                this.languagePosition = "12";
                break;


        }

    }



    /**
     * Opens the activity for the home or settings tab; any other view id shows an error toast in
     * the saved language. A subclass that overrides onClick without calling super loses this
     * routing.
     */
    public void onClick(View view) {

        Class activityClass = null;

        switch (view.getId()) {

            case R.id.tab_home:
                activityClass = MainActivity.class;
                break;


            case R.id.tab_settings:
                activityClass = SettingsActivity.class;
                break;


        }

       if(activityClass != null)
        {
            this.startActivity(new Intent(getApplicationContext(), activityClass));
        }

        else
            Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
    }


    /**
     * Call after setContentView: the toolbar, title and progress views are looked up in the
     * current layout, and a missing title view makes setText throw. progressBar stays null in
     * activities that never call this.
     */
    protected void setupToolbar(String title) {

        Toolbar toolbar = findViewById(R.id.toolbarForAllActivities);

        TextView actionBarTitle = findViewById(R.id.actionbarTitle);

        actionBarTitle.setText(title);
        // Tapping the title opens the home screen from any activity that uses this toolbar.
        actionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });
        this.setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progress_bar);

        // getSupportActionBar returns this toolbar only after the setSupportActionBar call above,
        // so these calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The navigation arrow behaves like the back key rather than going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




}
