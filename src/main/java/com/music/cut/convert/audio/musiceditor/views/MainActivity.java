/*
 * Home screen that, once storage read and write permissions are held, scans the device for music
 * in the background and sends each menu icon to its feature screen. Cut and convert both open
 * ListAudioActivity and differ only in the ACTION_NAME extra, which decides the screen opened
 * after a song is picked. Ads and an SDK are started when the screen is created.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.utils.GetDataMusic;
import com.music.cut.convert.audio.musiceditor.utils.Permission;
import com.znanotech.ZAndroidSDK;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.img_cut_music)
    ImageView imgCutMusic;
    @BindView(R.id.img_convert)
    ImageView imgConvert;
    @BindView(R.id.img_volume_booster)
    ImageView imgVolumeBooster;
    @BindView(R.id.img_join_music)
    ImageView imgJoinMusic;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    @BindView(R.id.img_my_file)
    ImageView imgMyFile;

    /**
     * Both permissions are always requested together; a nonzero result from
     * Permission.checkPermission is taken to mean a request is still needed.
     */
    private static final String[] PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * onRequestPermissionsResult handles only this code and passes every other code to super.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    private RelativeLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Before Android 6.0 permissions are granted at install, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Permission.checkPermission(PERMISSION, MainActivity.this) != 0) {
                requestPermissions(PERMISSION, REQUEST_CODE_PERMISSION);
            } else {
                loadDataFromDevice();
            }
        } else {
            loadDataFromDevice();
        }
        mLayoutAds =  findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this,mLayoutAds);
        ZAndroidSDK.init(this);
    }


    /**
     * Runs GetDataMusic.getSongList on a background thread, then logs the size of
     * DatabaseManager's song list on the main thread once it returns.
     */
    private void loadDataFromDevice() {
        Log.e(MainActivity.LOG_TAG,"loadDataFromDevice");
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Object... objects) {
                GetDataMusic.getSongList(MainActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.e(MainActivity.class.getSimpleName(), "DATA_SIZE: " + DatabaseManager.INSTANCE.getSongList().size());
            }
        }.execute(null, null, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Each denial asks again, so the prompt returns until both permissions are
                // granted, unless the user chose never to be asked again.
                if (Permission.checkPermission(PERMISSION, MainActivity.this) != 0) {
                    // If neither permission may show a rationale, no new request is made and no
                    // scan starts from this screen.
                    if (shouldShowRequestPermissionRationale(PERMISSION[0]) || shouldShowRequestPermissionRationale(PERMISSION[1])) {
                        requestPermissions(PERMISSION, REQUEST_CODE_PERMISSION);
                    }
                } else {
                    // Both permissions are now held, so the scan starts here as it would have in
                    // onCreate.
                    loadDataFromDevice();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Each icon starts its screen without finishing this one, so back returns here; the volume
     * booster icon only shows a toast.
     */
    @OnClick({R.id.img_join_music, R.id.img_volume_booster, R.id.img_cut_music, R.id.img_my_file, R.id.img_convert, R.id.img_record})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_join_music:
                intent = new Intent(MainActivity.this, JoinAudioActivity.class);
                startActivity(intent);
                break;
            case R.id.img_volume_booster:
                Toast.makeText(this,getResources().getString(R.string.volume_booster_coming),Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_cut_music:
                // No result flags are set, so a tap in ListAudioActivity opens the editing screen
                // named by ACTION_NAME instead of returning a result.
                intent = new Intent(MainActivity.this, ListAudioActivity.class);
                intent.putExtra("ACTION_NAME", "ACTION_CUT_AUDIO");
                startActivity(intent);
                break;
            case R.id.img_my_file:
                intent = new Intent(MainActivity.this, FolderActivity.class);
                startActivity(intent);
                break;
            case R.id.img_convert:
                intent = new Intent(MainActivity.this, ListAudioActivity.class);
                intent.putExtra("ACTION_NAME", "ACTION_CONVERT_AUDIO");
                startActivity(intent);
                break;
            case R.id.img_record:
                intent = new Intent(MainActivity.this, RecoderActivity.class);
                startActivity(intent);
                break;
        }
    }
}
