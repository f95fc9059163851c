/*
 * Form-encoded POST that registers a user, sending each profile field under the exact server field
 * name given in its annotation.
 */
package com.jalvebex.migrationapp.Interfaces;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRegistration {
    /**
     * Gender, nationality, state and language ids are ints, while the date of birth is a plain
     * string, so its format is whatever the caller builds.
     */
    @POST("api/Registration/User")
    @FormUrlEncoded
    Call<Object> setRegistration(@Field("Username") String userName,
                                 @Field("FirstName") String firstName,
                                 @Field("LastName") String lastName,
                                 @Field("FK_Gender_ID") int gender,
                                 @Field("DateOfBirth") String dateOfBirth,
                                 @Field("FK_Nationality_ID") int nationality,
                                 @Field("PhoneNumber") String phoneNumber,
                                 @Field("Password") String password,
                                 @Field("Email") String email,
                                 @Field("FK_State_ID") int state,
                                 @Field("FK_Language_ID") int language);
}
