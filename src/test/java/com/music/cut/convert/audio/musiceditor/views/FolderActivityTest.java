/*
 * Checks the output-folder screen, whose view pager shows one list page per output folder. setUp
 * creates empty files in the trimmed, joined and converted folders plus an empty Record folder,
 * then starts the activity. page moves the pager and finds the fragment whose INT_LIST_TYPE
 * argument matches; names reads row titles in sorted order; menuItem opens a row's overflow popup
 * and returns one entry. The tests check the listed files, the hand-off from the use-audio dialog
 * to the editors, and the popup's ringtone, share and delete actions.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private final File root = new File(Environment.getExternalStorageDirectory(), "MusicEditor");
    private FolderActivity activity;

    @Before
    public void setUp() throws Exception {
        // Empty files are enough here, because the tests use only names and paths.
        for (String file : new String[]{"TrimAudio/cut.mp3", "TrimAudio/cut2.mp3", "JoinAudio/joined.mp3", "ConvertAudio/converted.wav"}) {
            new File(root, file).getParentFile().mkdirs();
            new File(root, file).createNewFile();
        }
        // Record exists but holds nothing, so its page, type 3, lists no rows.
        new File(root, "Record").mkdirs();
        activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
    }

    /**
     * Shows the page of that list type and gives its list.
     */
    private RecyclerView page(int type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(type);
        // Idling lets the pager attach the chosen page's fragment before the search.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by argument, not by position, because the manager can also
            // hold neighbouring pages.
            if (fragment.getArguments().getInt("INT_LIST_TYPE") == type) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows currently attached as children are read, which covers every row in lists this
        // short.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_song_name)).getText().toString());
        }
        // Sorting makes the comparison independent of the adapter's order.
        names.sort(null);
        return names;
    }

    private View menuItem(RecyclerView list, int position, int item) {
        click(list.getChildAt(position).findViewById(R.id.img_more));
        // The popup is taken as the latest one shown app-wide, so each call must open a fresh one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup.getContentView().findViewById(item);
    }

    @Test
    public void pagesListTheOutputFoldersAndOpenAFile() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("Trimmed", pager.getAdapter().getPageTitle(0));
        assertEquals(Arrays.asList("cut.mp3", "cut2.mp3"), names(page(0)));
        assertEquals(Arrays.asList("joined.mp3"), names(page(1)));
        assertEquals(Arrays.asList("converted.wav"), names(page(2)));
        assertEquals(0, page(3).getAdapter().getItemCount());

        RecyclerView converted = page(2);
        // A row click opens the use-audio dialog, and each of its three buttons must start the
        // matching editor with the file's full path as STRING_FILE_NAME.
        click(converted.getChildAt(0));
        Dialog use = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.use_audio), ((TextView) use.findViewById(R.id.tv_01)).getText().toString());
        int[] buttons = {R.id.img_cut_audio, R.id.img_join_music, R.id.img_convert_audio};
        Class<?>[] screens = {CutAudioActivity.class, JoinAudioActivity.class, ConvertAudioActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(use.findViewById(buttons[i]));
            // getNextStartedActivity consumes the intent, so each pass sees only its own button's
            // start.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(new File(root, "ConvertAudio/converted.wav").getPath(), intent.getStringExtra("STRING_FILE_NAME"));
        }
    }

    @Test
    public void menuSetsTheRingtoneOrAsksForTheRight() {
        RecyclerView joined = page(1);
        click(menuItem(joined, 0, R.id.tv_set_ringtone));
        // Setting a ringtone first inserts the file into the media store by its path.
        assertEquals(new File(root, "JoinAudio/joined.mp3").getPath(),
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(activity.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
        // With write settings allowed, no settings screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a media store that refuses the row: the file goes through the app's provider
        resetFileProvider();
        refuseMediaInserts();
        click(menuItem(joined, 0, R.id.tv_set_ringtone));
        assertEquals(activity.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertEquals("com.music.cut.convert.audio.musiceditor.my.package.name.provider", ringtone.getAuthority());

        denyWriteSettings();
        click(menuItem(joined, 0, R.id.tv_set_ringtone));
        // After write settings are denied, the same item asks for the right through the system
        // screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void menuSharesAndDeletes() {
        resetFileProvider();
        RecyclerView trimmed = page(0);
        // The first row's name is read first because the share and delete below act on that row.
        String first = ((TextView) trimmed.getChildAt(0).findViewById(R.id.tv_song_name)).getText().toString();
        click(menuItem(trimmed, 0, R.id.tv_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.music.cut.convert.audio.musiceditor.my.package.name.provider", uri.getAuthority());
        // The shared URI comes from the app's provider, and its path ends with the file's place
        // under TrimAudio.
        assertTrue(uri.getPath().endsWith("/MusicEditor/TrimAudio/" + first));

        click(menuItem(trimmed, 0, R.id.tv_delete));
        assertFalse(new File(root, "TrimAudio/" + first).exists());
        // Delete removes both the file and its row, leaving one of the two trimmed files.
        assertEquals(1, trimmed.getAdapter().getItemCount());
    }
}
