/*
 * Initializes the xUtils library with the application when the app process starts.
 */
package com.drabetro.cloud.base;

import android.app.Application;

import org.xutils.x;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
