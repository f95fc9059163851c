/*
 * Fetches the state list; the leading slash resolves the path from the host root.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.State;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;

public interface IStates {
    @GET("/api/Registration/States")
    Call<List<State>> getStates();
}
