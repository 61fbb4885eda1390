/*
 * Pairs a view that is handed its presenter with a presenter that registers push device tokens.
 */
package com.nordarel.aarati.firebase.instanceId;

public interface MyFirebaseContract {
    interface View {
        void setPresenter(MyFirebaseContract.Presenter presenter);
    }

    interface Presenter {
        void registerDeviceToken(String deviceToken);
    }
}
