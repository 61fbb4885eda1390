/*
 * Presenter that owns a MyFirebaseModel and forwards device tokens to it. The constructor builds
 * the model and then calls setPresenter on the view with itself, so the view gets its presenter as
 * soon as the presenter is created.
 */
package com.nordarel.aarati.firebase.instanceId;

import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;

public class MyFirebasePresenter implements MyFirebaseContract.Presenter {
    private MyFirebaseContract.View view;
    private MyFirebaseModel model;

    public MyFirebasePresenter(MyFirebaseContract.View view, DaoSession daoSession,
                               TmkSharedPreferences tmkSharedPreferences) {
        this.model = new MyFirebaseModel(daoSession, tmkSharedPreferences);
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void registerDeviceToken(String deviceToken) {
        model.registerToken(deviceToken);
    }
}
