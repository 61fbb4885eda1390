/*
 * Loads the stored tokens, sends the first one with the transaction id, and maps the reply onto
 * the view. No token or a 401 goes to accessTokenFailed, a body with a detail goes to
 * onShowSucessPdf, and anything else goes to onFailFetchPdf. The Retrofit service is built once
 * per presenter from NetworkUtil's shared instance.
 */
package com.nornerix.nordarel.transactiondetails.mvp;

import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.model.TokenResponse;
import com.nornerix.nordarel.network.NetworkService;
import com.nornerix.nordarel.network.NetworkUtil;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.nordarel.utility.Utility;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for a transaction's receipt with the stored session, and hands the answer to
 * the view. The constructor hands itself to the view through setPresenter.
 */
public class DownloadPdfPresenterImpl implements DownloadListenerInterface.Presenter {
    private final DaoSession daoSession;
    private final DownloadListenerInterface.View view;
    /**
     * Created when the presenter is created, from the shared Retrofit and its base URL.
     */
    private final NetworkService networkService = NetworkUtil.getInstance().getRetrofit().create(NetworkService.class);

    public DownloadPdfPresenterImpl(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences,
                                    DownloadListenerInterface.View view) {
        this.daoSession = daoSession;
        this.view = view;
        // Hands the presenter to the view, so the view can call getPdf once construction finishes.
        view.setPresenter(this);
    }

    @Override
    public void getPdf(String transactionId) {
        // Loads every stored token, of which only the first is used.
        List<TokenResponse> tokenResponseList = daoSession.getTokenResponseDao().loadAll();
        // With no stored session the request is never sent and the view is asked to lock.
        if (tokenResponseList.isEmpty()) {
            view.accessTokenFailed(true);
            return;
        }
        view.showProgress("Please wait", "Fetching the receipt");
        // enqueue runs the call in the background; on Android, Retrofit delivers both callbacks on
        // the main thread.
        networkService.getPdf(Utility.getToken(tokenResponseList.get(0)), transactionId)
                .enqueue(new Callback<DownloadPdfResponseModel>() {
                    @Override
                    public void onResponse(Call<DownloadPdfResponseModel> call, Response<DownloadPdfResponseModel> response) {
                        // Hidden before branching, so every outcome clears the progress.
                        view.hideProgress();
                        // A 401 means the token was rejected, so the user is locked out instead of
                        // shown an error.
                        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            view.accessTokenFailed(true);
                        } else if (response.isSuccessful() && response.body() != null
                                && response.body().getDetail() != null) {
                            // Reached only with a successful code, a body and a non-null detail,
                            // so the view can read the receipt's path.
                            view.onShowSucessPdf(response.body());
                        } else {
                            // Covers other error codes and empty answers, e.g. a 500 shows "Unable
                            // to fetch the receipt (500)".
                            view.onFailFetchPdf("Error", "Unable to fetch the receipt (" + response.code() + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<DownloadPdfResponseModel> call, Throwable t) {
                        view.hideProgress();
                        // Reached when no HTTP answer arrives or the body cannot be parsed; the
                        // exception's message is shown.
                        view.onFailFetchPdf("Error", "Unable to reach the server: " + t.getMessage());
                    }
                });
    }
}
