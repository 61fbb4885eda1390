package com.nornerix.nordarel.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtil {
    /**
     * The backend's root, ending in a slash. The setting "nordarel.backend.url" points it
     * elsewhere; by default it is the backend stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("nordarel.backend.url", "http://localhost:8765/");
    private static NetworkUtil instance;
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
