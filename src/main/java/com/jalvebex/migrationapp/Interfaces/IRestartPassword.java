package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRestartPassword {
    @GET("api/User/ResetPassword")
    Call<Object> sendRestartPasswordRequest(@Query("email") String email);

    @PUT ("api/User/AddNewPassword/{email}/{newPassword}")
    Call<Object> submitRestartPassword(@Path("email") String email, @Path("newPassword") String newPassword);
}
