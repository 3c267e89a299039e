/*
 * Builds a swipeable screen of output folders, with a back button and banner and full-screen ads.
 * Pages are built lazily by a FragmentPagerAdapter from the TITLES table, and each new
 * FolderListFragment learns which list to show only from its arguments.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.fragments.FolderListFragment;
import com.music.cut.convert.audio.musiceditor.utils.Ads;

/**
 * My files: one page of FolderListFragment per output folder, in INT_LIST_TYPE order.
 */
public class FolderActivity extends AppCompatActivity {
    /**
     * Page titles in page order. The array length sets the page count, and each index becomes its
     * page's INT_LIST_TYPE; for example, page 2 is titled converted_audio and receives 2.
     */
    private static final int[] TITLES = {R.string.trim_audio, R.string.joined_audio, R.string.converted_audio, R.string.recorded_audio};
    private RelativeLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only for a page that has no fragment yet, so a
        // restored fragment keeps the arguments it was first given.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                FolderListFragment fragment = new FolderListFragment();
                Bundle args = new Bundle();
                args.putInt("INT_LIST_TYPE", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are resolved from string resources each time the pager asks, so they
                // follow the current locale.
                return getString(TITLES[position]);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button behaves exactly like the system back key.
                onBackPressed();
            }
        });
        mLayoutAds = findViewById(R.id.layout_ads);
        // Ads are requested after setContentView, because the banner goes into layout_ads from
        // that layout.
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this, mLayoutAds);
    }
}
