/*
 * Pairs a receipt screen with its presenter. The view receives progress, success, error and
 * token-failure callbacks, and the presenter exposes the single request.
 */
package com.nornerix.nordarel.transactiondetails.mvp;

import com.nornerix.nordarel.transactiondetails.model.DownloadPdfResponseModel;

/**
 * A receipt screen and the presenter that fetches its PDF receipt's link from the backend.
 */
public interface DownloadListenerInterface {
    interface View {
        void setPresenter(Presenter presenter);

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        /**
         * Called when no stored token exists or the backend answers 401; true asks the screen to
         * lock.
         */
        void accessTokenFailed(boolean showLockScreen);

        void showSuccessSms(String response);

        void clearFields();

        void initToolbar();

        void initViews();

        void onShowSucessPdf(DownloadPdfResponseModel object);

        void onFailFetchPdf(String title, String message);
    }

    interface Presenter {
        /**
         * Starts the receipt request for one transaction; the answer returns through the View
         * callbacks.
         */
        void getPdf(String transactionId);
    }
}
