/*
 * GET with no parameters whose reply stays a raw Gson JsonObject for the caller to read.
 */
package com.jalvebex.migrationapp.Interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.GET;

public interface IMainScreen {
    @GET("api/Home/ShowNews")
    Call<JsonObject> mainScreen();
}
