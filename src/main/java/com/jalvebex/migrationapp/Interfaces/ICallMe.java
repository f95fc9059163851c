/*
 * Retrofit endpoints that post a UserLocation body as a call-me request and fetch the specialist
 * record, each carrying the language, state and nationality headers.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.UserLocation;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ICallMe {

    @POST("api/CallMe/Request")
    Call<UserLocation> sendCallMeRequest(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                                  @Body UserLocation callMe);

    /**
     * The reply is untyped Object, so callers must pick apart the parsed structure themselves.
     */
    @GET("api/CallMe/MigrantSpecialist")
    Call<Object> getSpecialist(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId);
}
