/*
 * Stand-in for the app's ad loader, whose ad network is not served here: it shows no ad and
 * leaves the screens' ad layouts empty.
 */
package com.music.cut.convert.audio.musiceditor.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Ads {
    public static void loadFullScreenAds(Activity activity) {
    }

    public static void loadBannerAds(Activity activity, RelativeLayout layoutAds) {
    }
}
