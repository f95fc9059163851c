/*
 * Retrofit declaration of one body-less POST to json/ that yields a Country.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.Country;

import retrofit2.Call;

import retrofit2.http.POST;

public interface API_Service {

    @POST("json/")
    Call<Country> getLocation();
}
