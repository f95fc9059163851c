package com.jalvebex.migrationapp.Interfaces;

import response.RegistrationResponse;

import retrofit2.Call;

import retrofit2.http.GET;

public interface IMainScreen {
    @GET("api/Home/ShowNews")
    Call<RegistrationResponse> mainScreen();
}
