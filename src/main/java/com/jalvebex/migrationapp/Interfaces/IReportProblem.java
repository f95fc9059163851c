/*
 * Two endpoints: a GET that reads intro text by language header, and a form-encoded POST that
 * saves a message with two integer ratings.
 */
package com.jalvebex.migrationapp.Interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IReportProblem {

    @GET("api/ReportAProblem/GetText")
    Call<JsonObject> getIntroText(@Header("language_id") String languageId);

    /**
     * This POST sends no language, state or nationality headers.
     */
    @POST("api/ReportAProblem/SaveRating")
    @FormUrlEncoded
    Call<JsonObject> saveReport(@Field("Message") String message, @Field("App_Rating") int appRating, @Field("Helpful_Rating") int helpfulRating);
}
