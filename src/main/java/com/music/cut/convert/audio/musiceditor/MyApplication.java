/*
 * Sets up app-wide services once per process. onCreate hands the database manager the application
 * context, starts loading the audio converter with callbacks that only log the result, and starts
 * a third-party SDK with the package name. attachBaseContext runs before onCreate and installs
 * multidex there.
 */
package com.music.cut.convert.audio.musiceditor;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.interfaces.ILoadCallback;
import com.music.cut.convert.audio.musiceditor.utils.AndroidAudioConverter;
import com.znanotech.ZAndroidSDK;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.init(getApplicationContext());
        // The load result is only logged, so the app carries on starting whether or not the
        // converter loaded.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
                Log.e("Convert", "onSuccess");
            }

            @Override
            public void onFailure(Exception error) {
                Log.e("Convert", "onFailure");
            }
        });
        ZAndroidSDK.initApplication(this, getPackageName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed this early so classes in the secondary dex files can be loaded by
        // onCreate and all later code.
        MultiDex.install(this);
    }
}
