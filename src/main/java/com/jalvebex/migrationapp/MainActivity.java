/*
 * Home screen built on BaseActivity: it wires the menu buttons to their screens and shows the last
 * cached main picture. On every start it reloads its labels in the saved language and asks the
 * server for a new picture path and news-button visibility. It also subscribes to or unsubscribes
 * from a push topic named by the stored country code. While resumed, a local broadcast receiver
 * repeats that choice or hands incoming push messages to NotificationUtils. A Home screen view is
 * sent to the analytics tracker on create.
 */
package com.jalvebex.migrationapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalvebex.migrationapp.Interfaces.IMainScreen;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.analytics.HitBuilders;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiConfig;
import app.network.RetrofitManager;
import notification.NotificationUtils;
import app.util.LocaleHelper;

public class MainActivity extends BaseActivity {

    LinearLayout newsButton;
    private BroadcastReceiver receiver;
    private static final String TAG = MainActivity.class.getSimpleName();
    String supportLabel = null;
    String newsLabel = null;
    String usefulInfoLabel = null;
    String profileLabel = null;
    String iomLabel = null;
    String questionnairesLabel = null;
    String pushLabel = null;
    String logOutLabel = null;
    String languageLabel = null;
    String callMeLabel = null;
    public static MapView mapView;

    /**
     * Resolves every label from resources localized by LocaleHelper to the given language, not
     * from this activity's own resources, so labels follow the saved language. onStart passes the
     * Paper value, which BaseActivity.onCreate has already defaulted to "en".
     */
    private void loadLabels(String language) {

        Resources myResources = LocaleHelper.setLocale(this, language).getResources();
        callMeLabel = myResources.getString(R.string.callme);
        newsLabel = myResources.getString(R.string.newstString);
        usefulInfoLabel = myResources.getString(R.string.usefulString);
        supportLabel = myResources.getString(R.string.supportString);
        profileLabel = myResources.getString(R.string.profileString);
        iomLabel = myResources.getString(R.string.iomString);
        questionnairesLabel = myResources.getString(R.string.qestionnariesString);
        pushLabel = myResources.getString(R.string.pushString);
        logOutLabel = myResources.getString(R.string.logOutString);
        languageLabel = myResources.getString(R.string.languageString);


    }

    /**
     * Replaces BaseActivity's tab routing. News and Useful Info both open NewsActivity and pass
     * the choice through "news_or_inf" (0 for the news button, 1 for useful info). commit writes
     * it synchronously, so it is saved before the new activity starts.
     */
    public void onClick(View view) {

        Class activityClass = null;

        switch (view.getId()) {
            case R.id.btnSupport:
                activityClass = SupportCategoriesActivity.class;
                break;

            case R.id.btnNews:
                activityClass = NewsActivity.class;
                preferences.editor.putInt("news_or_inf", 0).commit();
                break;


            case R.id.btnUsefulInfo:
                activityClass = NewsActivity.class;
                preferences.editor.putInt("news_or_inf", 1).commit();
                break;
            case R.id.btnReportProblem:
                activityClass = ReportProblemActivty.class;
                break;
            case R.id.btnIom:
                activityClass = InfoActivity.class;
                break;

        }

        if (activityClass != null)
            this.startActivity(new Intent(this, activityClass));
        else
            Toast.makeText(
                    getApplicationContext()
                    ,localizedContext.getResources().getString(R.string.error)
                    , Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_main);

        findViewById(R.id.btnSupport).setOnClickListener(this);
        findViewById(R.id.btnUsefulInfo).setOnClickListener(this);
        findViewById(R.id.btnReportProblem).setOnClickListener(this);
        findViewById(R.id.btnIom).setOnClickListener(this);

        newsButton = findViewById(R.id.btnNews);

        // This image starts hidden and is shown, with the logo removed, only when the main picture
        // loads successfully.
        findViewById(R.id.imageView2).setVisibility(View.INVISIBLE);


        // Lets every operation, disk and network included, run on the main thread without
        // StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // URL saved by the last successful main-screen response in onStart; it is null until one
        // has arrived.
        String mainPicture = preferences.sharedPreferences.getString("mainPicture", null);

        Picasso.get()
                .load(mainPicture)
                .into((ImageView) findViewById(R.id.imgMainScreen), new com.squareup.picasso.Callback() {
                    @Override
                    public void onError(Exception ex) {

                    }

                    @Override
                    public void onSuccess() {

                        findViewById(R.id.migrationLogo).setVisibility(View.GONE);
                        findViewById(R.id.imageView2).setVisibility(View.VISIBLE);

                    }
                });



        newsButton.setOnClickListener(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myFooter = inflater
                .inflate(R.layout.nav_footer, null, false);

        myFooter.setEnabled(false);
        myFooter.setClickable(false);



        // A setting of 0 takes the subscribe path. Any other value calls unsubscribeFromTopic with the stored
        // countryCode, which defaults to "BA".
        if (preferences.getShowNotifications() == 0) {
            FirebaseMessaging.getInstance().subscribeToTopic(preferences.sharedPreferences.getString("countryCode", "BA"));

            Log.d("PUSH", "Subscribed to topic" + preferences.sharedPreferences.getString("countryCode", "BA"));
        } else
            FirebaseMessaging.getInstance().unsubscribeFromTopic(preferences.sharedPreferences.getString("countryCode", "BA"));


        // Built here but registered only in onResume and removed in onPause, so broadcasts reach
        // it only while this screen is in front.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Both filters match by action, so the action is one of these two strings.
                // "registrationComplete" repeats the subscribe choice made in onCreate, using the
                // current setting.
                if (intent.getAction().equals("registrationComplete")) {

                    if (preferences.getShowNotifications() == 0) {
                        FirebaseMessaging.getInstance().subscribeToTopic(preferences.sharedPreferences.getString("countryCode", "BA"));

                    } else
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(preferences.sharedPreferences.getString("countryCode", "BA"));


                } else if (intent.getAction().equals("pushNotification")) {
                    // The message extra is passed as both of the first two arguments, with the
                    // current time as text and an empty last argument.
                    Date currentTime = Calendar.getInstance().getTime();
                    String message = intent.getStringExtra("message");

                    NotificationUtils notificationUtils = new NotificationUtils(localizedContext);
                    notificationUtils.showNotificationMessage(message, message, currentTime.toString(), intent, "");


                }
            }
        };



        // tracker was set in BaseActivity.onCreate, which the super.onCreate call above ran.
        tracker.setScreenName("Home");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // This pairs with the two registerReceiver(receiver, ...) calls in onResume, so every resume starts from
        // a clean registration.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification")
        );
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    /**
     * Runs on every start, so labels are reloaded and the main-screen request is sent each time
     * the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        String language = Paper.book().read("language");

        loadLabels(language);
        // A RetrofitManager is constructed with the localized context before the static
        // createRetrofit call builds the service.
        new RetrofitManager(localizedContext);
        IMainScreen service = RetrofitManager.createRetrofit().create(IMainScreen.class);

        Call<JsonObject> callable = service.mainScreen();

        callable.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Only a 2xx response updates anything. The path is joined to ApiConfig.baseUrl
                // with a slash, e.g. img_path "img/main.jpg" gives baseUrl + "/img/main.jpg". That
                // URL is saved for the next onCreate and loaded into the main image now.
                if (response.isSuccessful()) {

                    preferences.editor.putString("mainPicture", ApiConfig.baseUrl + "/" + response.body().get("img_path").getAsString()).commit();
                    loadImage(ApiConfig.baseUrl + "/" + response.body().get("img_path").getAsString(), (ImageView) findViewById(R.id.imgMainScreen));

                    // isVisible can only show the news button; false leaves whatever visibility
                    // the button already has.
                    if (response.body().get("isVisible").getAsBoolean()) {
                        newsButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are ignored, so the picture loaded in onCreate stays on screen.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });


    }

}
