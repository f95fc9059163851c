/*
 * Fetches the gender list; the leading slash resolves the path from the host root.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.Gender;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;

public interface IGender {
    @GET("/api/Registration/Gender")
    Call<List<Gender>> getGender();
}
