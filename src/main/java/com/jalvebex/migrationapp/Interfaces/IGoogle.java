/*
 * Registers an account by POST, with every field, including email and language id, sent as URL
 * query parameters rather than in a body.
 */
package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IGoogle {
    @POST("api/Registration/GoogleUser")
    Call<Object> setGoogle(@Query("id") String id, @Query("firstName") String firstName, @Query("lastName") String lastName,
                           @Query("email") String email, @Query("FK_Language_ID") int language);
}
