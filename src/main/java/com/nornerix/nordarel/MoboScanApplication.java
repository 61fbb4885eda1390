package com.nornerix.nordarel;

import android.app.Application;

import com.nornerix.nordarel.model.DaoMaster;
import com.nornerix.nordarel.model.DaoSession;

public class MoboScanApplication extends Application {
    private DaoSession daoSession;

    /**
     * The greenDAO session over the app's SQLite database, made on first use and kept.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "nordarel-db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
