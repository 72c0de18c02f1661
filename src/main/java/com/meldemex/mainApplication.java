package com.meldemex;

import android.app.Application;

import com.meldemex.util.PrefHelper;
import com.meldemex.util.fontManager;

/**
 * Hands the application context to PrefHelper and fontManager before any screen opens.
 */
public class mainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefHelper.init(this);
        fontManager.init(this);
    }
}
