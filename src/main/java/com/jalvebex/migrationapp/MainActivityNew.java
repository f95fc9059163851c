/*
 * Hosts the main screen: a toolbar with a custom menu icon that opens a left drawer, a tab bar,
 * and one fragment container. The container's content changes on drawer clicks and on the public
 * show methods that fragments call back into. onCreate finds the views and wires the drawer
 * toggle. It then shows the services tabs fragment only on a fresh start, and attaches the drawer
 * listeners last. After that first fragment, each fragment change goes on the back stack, so Back
 * first closes the drawer, then pops fragments, and only with an empty stack asks for a second
 * press to leave.
 */
package com.jalvebex.migrationapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.fragments.AboutFragment;
import app.fragments.FeedbackFragment;
import app.fragments.NewsDetailFragment;
import app.fragments.NewsFragment;
import app.fragments.NewsFragment2;
import app.fragments.SearchFragment;
import app.fragments.ServicesMapFragment;
import app.fragments.ServicesTabsFragment;
import app.fragments.SettingsFragment;
import app.fragments.UsefulInfoFragment;
import app.fragments.UsefulInformationFragment;

import app.model.ContentType;

import app.ui.adapters.LanguageAdapter;

import app.util.LocaleHelper;

import org.imaginativeworld.oopsnointernet.dialogs.signal.NoInternetDialogSignal;

/**
 * Implements two fragment callbacks: setupTabs lets the services tabs fragment bind its pager to
 * this activity's tab bar, and setLoading lets the map fragment reveal that bar.
 */
public class MainActivityNew extends BaseActivity implements ServicesTabsFragment.TabLayoutSetupCallback, ServicesMapFragment.LoadingCallback {
    TabLayout tabLayout;
    /**
     * Time in milliseconds of the last Back press that showed the exit toast; it starts at 0, so
     * the first such press never exits.
     */
    private long lastBackPressTime;
    private TextView menuAllServices, menuUsefulInfo, menuNews, menuAboutIom, menuFeedback,
            menuSignOut, menuSettings, menuLanguage;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Language position read from preferences in onCreate and updated by the picker's item click.
     */
    Integer selectedLanguagePosition = 0;

    /**
     * Set only by the two news paths, to the NewsFragment2 they show; other destinations leave it
     * unchanged.
     */
    private Fragment currentFragment;
    /**
     * The bundle given to onCreate, passed on by the public show methods like the menu clicks.
     */
    Bundle savedState;

    /**
     * Closes only when open; each navigation calls it so the chosen screen is in view afterwards.
     */
    private void closeDrawer(){
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void setupDrawerToggle() {
        // A transparent scrim leaves the content undimmed while the drawer is out.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        // With the default indicator off, the toolbar shows the custom icon, and its clicks go to
        // the listener below instead of the toggle.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_icon);

        drawerToggle.setToolbarNavigationClickListener(
            new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is also true while the drawer is only partly out, so a tap
                // during the slide closes it rather than opening it again.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        drawerToggle.syncState();
    }

    /**
     * Each listener captures onCreate's savedInstanceState; the fragment calls below act on an
     * activity recreated from a saved state too.
     */
    private void setupMenuClicks(Bundle savedInstanceState) {
        // All Services
        menuAllServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only drawer destination that shows the tab bar, which setupTabs then
                // binds to the new fragment's pager.
                tabLayout.setVisibility(View.VISIBLE);
                replaceFragmentWithBackStack(savedInstanceState, new ServicesTabsFragment());
                closeDrawer();
            }
        });
        // Useful Info
        menuUsefulInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.GONE);
                replaceFragmentWithBackStack(savedInstanceState, new UsefulInformationFragment(MainActivityNew.this));
                closeDrawer();
            }
        });
        // News
        menuNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.GONE);
                currentFragment = new NewsFragment2(MainActivityNew.this, null);
                replaceFragmentWithBackStack(savedInstanceState, currentFragment);
                closeDrawer();
            }
        });
        // About IOM
        menuAboutIom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.GONE);
                replaceFragmentWithBackStack(savedInstanceState, new AboutFragment());
                closeDrawer();
            }
        });
        // App Feedback
        menuFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.GONE);
                replaceFragmentWithBackStack(savedInstanceState, new FeedbackFragment());
                closeDrawer();
            }
        });
        // Sign Out
        menuSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view keeps one click listener, so the second listener set on menuSignOut below
                // replaces this one.
                closeDrawer();
            }
        });
        // Settings
        menuSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.GONE);
                replaceFragmentWithBackStack(savedInstanceState, new SettingsFragment());
                closeDrawer();
            }
        });
        // Sign out
        menuSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove user information
                preferences.sharedPreferences.edit().remove("stateId").apply();
                preferences.sharedPreferences.edit().remove("gender").apply();
                preferences.sharedPreferences.edit().remove("age").apply();
                preferences.sharedPreferences.edit().remove("genderId").apply();
                // The four removals above use apply, which writes in the background; finish then
                // closes this activity so Back from WelcomeActivity does not land here.
                startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
                finish();
            }
        });
    }

    private void replaceFragment(Bundle savedInstanceState, Fragment fragment) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and replacing it would lose that screen.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        }
    }

    /**
     * Unlike replaceFragment, this acts on a recreated activity too, since a user's pick calls it. It
     * also adds the ft.addToBackStack(null) step before ft.commit().
     */
    private void replaceFragmentWithBackStack(Bundle savedInstanceState, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        // This entry is what onBackPressed pops, returning to the previous screen instead of
        // taking the exit path.
        ft.addToBackStack(null);
        ft.commit();
    }

    public void showNoInternetDialog() {
        // The builder gets this activity and its Lifecycle; the properties object it hands back is
        // filled in below before build(), so the dialog is created with these texts and buttons.
        NoInternetDialogSignal.Builder builder = new NoInternetDialogSignal.Builder(this, getLifecycle());
        org.imaginativeworld.oopsnointernet.dialogs.signal.DialogPropertiesSignal config = builder.getDialogProperties();
        config.setConnectionCallback(new org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback() {
            @Override
            public void hasActiveConnection(boolean internetConnected) {
            }
        });
        config.setCancelable(true);
        config.setNoInternetConnectionTitle("No Internet");
        config.setNoInternetConnectionMessage("Check your Internet connection and try again");
        config.setShowInternetOnButtons(true);
        config.setPleaseTurnOnText("Please turn on");
        config.setWifiOnButtonText("Wifi");
        config.setMobileDataOnButtonText("Mobile data");
        config.setOnAirplaneModeTitle("No Internet");
        config.setOnAirplaneModeMessage("You have turned on the airplane mode.");
        config.setPleaseTurnOffText("Please turn off");
        config.setAirplaneModeOffButtonText("Airplane mode");
        config.setShowAirplaneModeOffButtons(true);
        builder.build(); // Create dialog
    }

    /**
     * This and the other public show methods are entry points for fragments: each hides the tab
     * bar, pushes a new fragment onto the back stack and closes the drawer.
     */
    public void showNews(){
        tabLayout.setVisibility(View.GONE);
        currentFragment = new NewsFragment2(this, null);
        replaceFragmentWithBackStack(savedState, currentFragment);
        closeDrawer();
    }

    public void showSearch(ContentType contentType){
        tabLayout.setVisibility(View.GONE);
        replaceFragmentWithBackStack(savedState, new SearchFragment(this, contentType));
        closeDrawer();
    }

    public void showNewsDetail(String newsId){
        tabLayout.setVisibility(View.GONE);
        replaceFragmentWithBackStack(savedState, new NewsDetailFragment(this, newsId));
        closeDrawer();
    }

    public void showNewsSearchResults(String query) {
        tabLayout.setVisibility(View.GONE);
        replaceFragmentWithBackStack(savedState, new NewsFragment(this, query));
        closeDrawer();
    }

    public void showUsefulInfoSearchResults(String query) {
        tabLayout.setVisibility(View.GONE);
        replaceFragmentWithBackStack(savedState, new UsefulInfoFragment(this, query));
        closeDrawer();
    }

    public void setupLanguageSelector(final TextView textView) {
        // Set up view
        SharedPreferences languagePrefs = getSharedPreferences("language_spinner_position", MODE_PRIVATE);
        // The position is stored as a string and falls back to "2" when none is saved. The parsed
        // number indexes LocaleHelper.languageCodes, so a non-numeric value throws
        // NumberFormatException and one past the array throws ArrayIndexOutOfBoundsException.
        // Example: a saved "0" shows languageCodes[0] in upper case.
        textView.setText(LocaleHelper.languageCodes[Integer.parseInt(languagePrefs.getString("language_position", "2"))].toUpperCase());
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //  Initialize alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MainActivityNew.this);
                // The order of these eight names is the index order used on click, where position
                // i looks up languageCodes[i]; LocaleHelper.flagIcons is handed to the adapter
                // alongside them.
                final String[] items = {
                        localizedContext.getResources().getString(R.string.albanian),
                        localizedContext.getResources().getString(R.string.arabic),
                        localizedContext.getResources().getString(R.string.english),
                        localizedContext.getResources().getString(R.string.farsi),
                        localizedContext.getResources().getString(R.string.french),
                        localizedContext.getResources().getString(R.string.pashto),
                        localizedContext.getResources().getString(R.string.turkish),
                        localizedContext.getResources().getString(R.string.urdu)
                };
                LanguageAdapter adapterPop = new LanguageAdapter(
                    MainActivityNew.this,
                    R.layout.spinner_layout,
                    items,
                    LocaleHelper.flagIcons);
                // Dismiss dialog
                builder.setNegativeButton(localizedContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setAdapter(adapterPop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // i is the row position in items. Example: tapping the third row gives i =
                        // 2, stores "2", and shows languageCodes[2] in upper case.
                        selectedLanguagePosition = i;
                        // Save language position
                        getSharedPreferences("language_spinner_position", MODE_PRIVATE).edit().putString("language_position", String.valueOf(i)).apply();
                    // Set selected language
                        textView.setText(LocaleHelper.languageCodes[i].toUpperCase());
                        // The locale goes to the application context; this method does not
                        // recreate the activity.
                        LocaleHelper.setLocale(MainActivityNew.this.getApplicationContext(), LocaleHelper.languageCodes[i]);
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        // Only true changes the bar; false leaves its visibility as it is.
        if(loading) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupTabs(ViewPager viewPager) {
        // Fills the tabs from the pager's adapter and keeps tab selection and the current page in
        // step both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed()
    {
        // If drawer is open
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // With fragments on the back stack, Back pops one; only with none left does the two-press
        // exit apply.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Exits when this press comes within 1500 ms of the last toast. Example: toast at
            // 10000 ms and next press at 11000 ms gives 11500 > 11000, so it exits. A press at
            // 12000 ms instead shows the toast again and resets the time.
            if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            } else {
                Toast.makeText(getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT).show();
            }
            // Reached only when the toast was shown, starting a new 1500 ms window.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    // Main content
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so the public show methods pass the same bundle that the
        // menu listeners capture.
        savedState = savedInstanceState;
        setContentView(R.layout.activity_main_new);

        // Shown before the views are set up; the dialog builder needs only this activity and its
        // lifecycle.
        showNoInternetDialog();

        // Setup user languagePosition
        selectedLanguagePosition = Integer.valueOf(getSharedPreferences("language_spinner_position", MODE_PRIVATE).getString("language_position", "1"));

        // Left side menu
        menuAllServices = findViewById(R.id.txt_allservices);
        menuUsefulInfo = findViewById(R.id.txt_usefulInfo);
        menuNews = findViewById(R.id.txt_news_menu);
        menuAboutIom = findViewById(R.id.txt_aboutIOM);
        menuFeedback = findViewById(R.id.txt_appfeedback);
        menuSignOut = findViewById(R.id.txt_sign_out);
        menuSettings = findViewById(R.id.txt_settings);
        menuLanguage = findViewById(R.id.txt_lang);

        // Language
        setupLanguageSelector(menuLanguage);

        // Drawer
        drawerLayout = findViewById(R.id.drawerLayout);
        // Tab layout
        tabLayout = findViewById(R.id.tabLayout);

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_ID);
        // The toolbar must become the support action bar first; otherwise getSupportActionBar()
        // below returns null.
        setSupportActionBar(toolbar);
        // Setup drawer toggle
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Passing the toolbar lets the toggle drive its navigation button; the two strings are the
        // accessibility texts for open and close.
        drawerToggle = new ActionBarDrawerToggle(this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close);
        // Needs drawerLayout and drawerToggle from above. tabLayout and the drawer must also exist
        // before the menu listeners are attached, since every listener uses them.
        setupDrawerToggle();

        // Set default fragment
        replaceFragment(savedInstanceState, new ServicesTabsFragment());

        // Connect menu
        setupMenuClicks(savedInstanceState);

        // Allow all operations on the main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
