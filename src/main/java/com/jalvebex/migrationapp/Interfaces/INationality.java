/*
 * Fetches the nationality list; the leading slash resolves the path from the host root.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.Nationality;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;

public interface INationality {
    @GET("/api/Registration/Nationality")
    Call<List<Nationality>> getNationality();
}
