/*
 * Two-step password reset: a GET sends the email as a query, then a form PUT puts the email into
 * the URL path and sends the new password as a field.
 */
package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRestartPassword {
    @GET("api/User/ResetPassword")
    Call<Object> sendRestartPasswordRequest(@Query("email") String email);

    @PUT ("api/User/AddNewPassword/{email}")
    @FormUrlEncoded
    Call<Object> submitRestartPassword(@Path("email") String email, @Field("newPassword") String newPassword);
}
