/*
 * Endpoints behind the welcome flow that save start data, post coordinates, read welcome text,
 * look up a state by code and fetch a country note.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.AccessData;
import app.model.UserLocation;

import java.util.List;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IWelcomeScreen {
    /**
     * saveStart and saveStartWelcome declare the identical POST to api/Home/StartSave with the
     * same headers and body, so either one sends the same request.
     */
    @POST("api/Home/StartSave")
    Call<JsonObject> saveStart(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                                         @Body AccessData access);

    @POST("api/Home/Start")
    Call<UserLocation> sendCoordinates(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                                       @Body UserLocation access);

    @GET("api/Home/WelcomeText")
    Call<List<Object>> countriesList();

    @POST("api/Home/StartSave")
    Call<JsonObject> saveStartWelcome(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                                                @Body AccessData access);

    /**
     * The api/Home/Start path answers a GET here, with the state code as a query, while
     * sendCoordinates uses POST with a body.
     */
    @GET("api/Home/Start")
    Call<Object> getStateId(@Header ("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                            @Query ("StateCode") String stateCode);

    @GET("api/Home/GetWarringForCountry")
    Call<JsonObject> getStateNote(@Query("country_id") int countryId);
}
