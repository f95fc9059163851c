/*
 * Feedback screen. onStart fetches introductory text from the server and shows it. The send button
 * checks the remarks and both ratings, then posts them with the service object created in onStart.
 * On a successful save the form is cleared and the main screen opens. onClick depends on
 * reportService, which is assigned only in onStart.
 */
package com.jalvebex.migrationapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.network.RetrofitManager;

import com.google.gson.JsonObject;
import com.jalvebex.migrationapp.Interfaces.IReportProblem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportProblemActivty extends BaseActivity {

    TextView descriptionView;
    EditText remarksField;
    RatingBar helpfulRatingBar;
    RatingBar appRatingBar;
    /**
     * Created in onStart and reused by onClick for the save request.
     */
    IReportProblem reportService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_problem_activty);

        setupToolbar(localizedContext.getResources().getString(R.string.report_problem));
        // This screen's own onClick does not open the toolbar's tabs, so they are not shown.
        findViewById(R.id.tab_home).setVisibility(View.GONE);
        findViewById(R.id.tab_settings).setVisibility(View.GONE);

        descriptionView = findViewById(R.id.txtDescription);
        // The activity's own onClick handles this button.
        findViewById(R.id.btnSend).setOnClickListener(this);
        helpfulRatingBar = findViewById(R.id.rtbHelp);
        appRatingBar = findViewById(R.id.rtbApp);
        remarksField = findViewById(R.id.edtRemarks);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new RetrofitManager(localizedContext);
        Retrofit retrofit = RetrofitManager.createRetrofit();
        reportService = retrofit.create(IReportProblem.class);
        // The intro text is requested for the current language position.
        Call<JsonObject> calls = reportService.getIntroText(languagePosition);
        calls.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // The response body is expected to hold a string member named "text".
                    descriptionView.setText(jsonObject.get("text").getAsString());
                } else {
                    Toast.makeText(ReportProblemActivty.this.localizedContext, ReportProblemActivty.this.localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                // Whatever the outcome, the progress bar is hidden once the intro request ends.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ReportProblemActivty.this.localizedContext, ReportProblemActivty.this.localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSend) {
            // Ratings are cut to whole numbers, so a rating below 1 (for example 0.5) becomes 0
            // and counts as missing.
            if (remarksField.getText().toString().isEmpty() || (int) appRatingBar.getRating() == 0 || (int) helpfulRatingBar.getRating() == 0) {
                Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.fill_all_the_fileds), Toast.LENGTH_SHORT).show();
            } else {
                // The cut values are sent, so a rating of 3.5 is saved as 3.
                Call<JsonObject> call = reportService.saveReport(remarksField.getText().toString(), (int) appRatingBar.getRating(), (int) helpfulRatingBar.getRating());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a successful response resets the form and opens the main screen.
                        // Other responses and failures leave the form as it is and show the error.
                        if (response.isSuccessful()) {
                            remarksField.setText("");
                            appRatingBar.setRating(0f);
                            helpfulRatingBar.setRating(0f);
                            Intent intent = new Intent(ReportProblemActivty.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // A non-success response reuses onFailure with a null throwable;
                            // onFailure only shows the toast and does not read it.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
