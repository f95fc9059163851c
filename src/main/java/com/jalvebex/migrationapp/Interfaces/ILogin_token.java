/*
 * Form-encoded POST to Token that sends grant_type, username and password as fields; the reply is
 * untyped Object, left for the caller to interpret.
 */
package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILogin_token {
    @POST("Token")
    @FormUrlEncoded
    Call<Object> getPodaciZaLogovanje(@Field("grant_type") String grantType,
                                      @Field("username") String username,
                                      @Field("password") String password);
}
