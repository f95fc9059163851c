/*
 * Authenticated user endpoints; each one passes the caller-built Authorization header value
 * unchanged to read the user, update it with a MarkerModel body, or set the language id.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.MarkerModel;

import org.json.JSONObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IUser {
    @GET("api/User/GetUser")
    Call<MarkerModel> getUser(@Header("Authorization") String authorization);

    /**
     * The updated MarkerModel travels as the serialized body, and the server's reply is parsed
     * into the same type.
     */
    @PUT("api/User/UpdateUser")
    Call<MarkerModel> updateUser(@Header("Authorization") String authorization, @Body MarkerModel user);

    @POST("api/User/SetLanguage")
    Call<JSONObject> languageChanged(@Header("Authorization") String authorization, @Query("FK_Language_ID") int languageID);
}
