/*
 * Stand-in for the ZAndroidSDK service SDK, which is not served here: it starts nothing and lets
 * the app and its screens run.
 */
package com.znanotech;

import android.app.Activity;
import android.app.Application;

public class ZAndroidSDK {
    public static void initApplication(Application application, String packageName) {
    }

    public static void init(Activity activity) {
    }
}
