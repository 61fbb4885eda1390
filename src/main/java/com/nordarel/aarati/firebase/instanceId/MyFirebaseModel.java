/*
 * Saves a new push device token locally and, when a saved login token row exists, also sends it to
 * the backend. registerToken writes the token to shared preferences first. It then reads all
 * TokenResponse rows from the DAO session. Only if at least one row exists does it build an auth
 * token from the first row and enqueue an asynchronous Retrofit call with the FCM project
 * constant. The call's outcome only decides what gets logged, since the token is already stored
 * before the request starts.
 */
package com.nordarel.aarati.firebase.instanceId;

import android.util.Log;

import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.model.TokenResponse;
import com.nornerix.nordarel.network.NetworkService;
import com.nornerix.nordarel.network.NetworkUtil;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.utility.Constant;
import com.nornerix.nordarel.utility.Utility;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseModel {
    private static final String TAG = "FIREBASE SERVICE";
    private TmkSharedPreferences tmkSharedPreferences;
    private DaoSession daoSession;

    /**
     * Built once per model instance from the shared Retrofit client in NetworkUtil.
     */
    private NetworkService networkServices = NetworkUtil.getInstance().getRetrofit().create(NetworkService.class);

    public MyFirebaseModel(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences) {
        this.daoSession = daoSession;
        this.tmkSharedPreferences = tmkSharedPreferences;
    }

    public void registerToken(final String deviceToken) {
        // Saved before any network work, so the local copy exists even if the request fails or no
        // login row is present.
        tmkSharedPreferences.setDeviceToken(deviceToken);
        List<TokenResponse> tokenResponseList = daoSession.getTokenResponseDao().loadAll();
        if (tokenResponseList != null && !tokenResponseList.isEmpty()) {
            String token = Utility.getToken(tokenResponseList.get(0));
            networkServices.registerDeviceToken(token, deviceToken, Constant.FCM_PROJECT)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // Writes the same value already saved at the start of
                                // registerToken, so a successful response leaves the stored token
                                // as it was.
                                tmkSharedPreferences.setDeviceToken(deviceToken);
                            } else {
                                Log.e(TAG, "Device token registration failed");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e(TAG, "Device token registration failed");
                        }
                    });
        } else {
            tmkSharedPreferences.setDeviceToken(deviceToken);
        }
    }
}
