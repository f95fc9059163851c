/*
 * Registers an account by POST, with id, screen name, name and language id all sent as query
 * parameters.
 */
package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ITwitter {
    @POST("api/Registration/TwitterUser")
    Call<Object> setTwitter(@Query("id") String id, @Query("screenName") String screenName, @Query("name") String name, @Query("FK_Language_ID") int language);
}
