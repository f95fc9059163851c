/*
 * Builds the Retrofit service for the geo-IP address, which is kept apart from the main backend.
 */
package app.network;

import com.jalvebex.migrationapp.Interfaces.API_Service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The geo-IP service, which answers the current country. It has its own address, apart from
 * ApiConfig.baseUrl, and no trailing slash.
 */
public class GeoIpClient {
    public static String baseUrl = "http://localhost:8080";

    /**
     * Builds a new Retrofit and service proxy on every call, reading baseUrl at that moment.
     * Retrofit needs the trailing slash added here.
     */
    public static API_Service getApiService() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(API_Service.class);
    }
}
