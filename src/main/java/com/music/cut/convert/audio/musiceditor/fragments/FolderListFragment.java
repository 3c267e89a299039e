/*
 * Lists the audio files in one output folder and offers actions on them. onCreate reads
 * INT_LIST_TYPE from the arguments and fills mSongList from the matching folder under external
 * storage; onViewCreated then shows that list through SongFolderAdapter and wires the two
 * listeners. Tapping a row opens a dialog that starts the cut, join or convert screen with the
 * file path, and the row menu sets the file as ringtone, shares it or deletes it. The menu
 * handlers look songs up in mSongList by the position captured when the menu opened, and delete
 * changes that list in place.
 */
package com.music.cut.convert.audio.musiceditor.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.adapters.SongFolderAdapter;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Utils;
import com.music.cut.convert.audio.musiceditor.views.ConvertAudioActivity;
import com.music.cut.convert.audio.musiceditor.views.CutAudioActivity;
import com.music.cut.convert.audio.musiceditor.views.JoinAudioActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderListFragment extends Fragment {

  /**
   * Set in onAttach, which runs before onCreate and onViewCreated, so the later uses find it set.
   */
  private Context mContext;
  /**
   * Filled in onCreate, before the view exists, so the adapter starts with every file already
   * listed.
   */
  private List<Song> mSongList;
  /**
   * Values 0 to 3 choose the trim, join, convert or record folder; any other value leaves the list
   * empty.
   */
  private int listType;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private SongFolderAdapter mAdapter;

  /**
   * song.getData holds a plain file path; Uri.fromFile encodes it, so getPath returns that path
   * again for the editor screens, even with '#', '?' or '%' in a name.
   */
  private Callback.OnClickItemListener mOnClickItemListener = new Callback.OnClickItemListener() {
    @Override
    public void onClickItem(int position) {
      Song song = mSongList.get(position);
      showDialogExport(Uri.fromFile(new File(song.getData())));
    }
  };

  private Callback.OnMoreItemListener mOnMoreItemListener = new Callback.OnMoreItemListener() {
    @Override
    public void onMoreItem(final int position, final ImageView imMenu) {

      // A new popup is inflated on each menu tap, and its three entries act on
      // mSongList.get(position).
      View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_dialog, null);
      final PopupWindow popupWindow = new PopupWindow(popupView,
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      popupView.findViewById(R.id.tv_set_ringtone).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Log.e("PATH", mSongList.get(position).getData());

          File ringtoneFile = new File(mSongList.get(position).getData());
          // The row marks the file only as a ringtone, with the app name as artist and the name
          // and size read from the file on disk.
          ContentValues values = new ContentValues();
          values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
          values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
          values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
          values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
          values.put(MediaStore.Audio.Media.ARTIST, mContext.getString(R.string.app_name));
          values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
          values.put(MediaStore.Audio.Media.IS_ALARM, false);
          values.put(MediaStore.Audio.Media.IS_MUSIC, false);

          // getContentUriForPath picks the internal or external audio table according to where
          // this path lies.
          Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

          // Removing any row already registered for this path first keeps repeated taps from
          // adding duplicate rows for the same file.
          mContext.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?",
              new String[]{ringtoneFile.getAbsolutePath()});

          Log.e("RESULT_URI",contentUri.toString() + " " + ringtoneFile.getAbsolutePath());

          // insert returns null when the media store refuses the row; the file is then handed on
          // through the app's own FileProvider.
          Uri newuri = mContext.getContentResolver().insert(contentUri, values);
          if (newuri == null) {
            newuri = FileProvider.getUriForFile(mContext,
                mContext.getApplicationContext().getPackageName() + ".my.package.name.provider", ringtoneFile);
          }

          Log.e("RESULT_URI",contentUri.toString() + " " + ringtoneFile.getAbsolutePath() + " " + newuri.toString());
          // From Android 6.0 changing the default ringtone needs the write-settings grant; without
          // it this tap only opens the settings screen, and the user has to tap again after
          // granting it.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
              Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
              startActivity(intent);
            } else {
              try {
                // Any failure while setting the URI is caught and reported with the failure toast
                // instead of ending the app.
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newuri);
                Toast.makeText(mContext, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
              }
            }
          } else {
            // Older versions need no runtime grant, so the ringtone is set directly.
            try {
              RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newuri);
              Toast.makeText(mContext, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
              e.printStackTrace();
              Toast.makeText(mContext, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
            }
          }


        }
      });
      popupView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("audio/*");

          // The file is handed out through the app's FileProvider as a content URI rather than as
          // a raw path.
          Uri fileUri = FileProvider.getUriForFile(mContext,
              mContext.getApplicationContext().getPackageName() + ".my.package.name.provider",
              new File(mSongList.get(position).getData()));
          share.putExtra(Intent.EXTRA_STREAM, fileUri);
          mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.share)));
        }
      });
      popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The file is deleted from disk only if it still exists, but the row is always dropped
          // from the list and the adapter is told about that position.
          File file = new File(mSongList.get(position).getData());
          if (file.exists()) file.delete();
          mSongList.remove(position);
          mAdapter.notifyItemRemoved(position);
          popupWindow.dismiss();
        }
      });
      popupWindow.setOutsideTouchable(true);
      popupWindow.setTouchable(true);

      // A non-null background lets outside touches dismiss the popup on older platform versions.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());

      // With at least six rows, a tapped row that is the last visible one or up to two rows above
      // it sits near the bottom of the screen; for example, with last visible position 7, a tap on
      // position 5 matches position + 2 and takes this branch.
      if (mSongList.size() >= 6 && (layoutManager.findLastVisibleItemPosition() == position ||
          (position >= 1 && layoutManager.findLastVisibleItemPosition() == position + 1) ||
          layoutManager.findLastVisibleItemPosition() == position + 2)) {
        Log.e("LAST_ITEM", "" + layoutManager.findLastVisibleItemPosition());
        popupWindow.showAtLocation(imMenu, Gravity.BOTTOM, imMenu.getRight(), imMenu.getBottom() - 60);
        popupWindow.showAsDropDown(imMenu);
      } else {
        Log.e("LAST_ITEM_0 ", "" + layoutManager.findLastVisibleItemPosition());
        popupWindow.showAsDropDown(imMenu);
      }
    }
  };


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSongList = new ArrayList<>();
    if (getArguments() != null) {
      // With no arguments listType stays 0 but no folder is read, so the list stays empty.
      listType = getArguments().getInt("INT_LIST_TYPE");
      switch (listType) {
        case 0:
          getDataByFolder(Environment.getExternalStorageDirectory() + "/MusicEditor/TrimAudio");
          break;

        case 1:
          getDataByFolder(Environment.getExternalStorageDirectory() + "/MusicEditor/JoinAudio");
          break;

        case 2:
          getDataByFolder(Environment.getExternalStorageDirectory() + "/MusicEditor/ConvertAudio");
          break;
        case 3:
          getDataByFolder(Environment.getExternalStorageDirectory() + "/MusicEditor/Record");
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(layoutManager);

    mAdapter = new SongFolderAdapter(mContext, mSongList);
    mAdapter.setOnClickItemListener(mOnClickItemListener);
    mAdapter.setOnMenuClickListener(mOnMoreItemListener);
    recyclerView.setAdapter(mAdapter);
  }

  private void getDataByFolder(String path) {
    File directory = new File(path);

    if (directory.exists()) {
      Log.e("FOLDER", "EXISTS");
    } else {
      Log.e("FOLDER", "NOT EXISTS");
    }
    // get all the files from a directory
    File[] fList = directory.listFiles();
    if (fList != null && fList.length > 0) {
      for (int i = 0; i < fList.length; i++) {
        // Each entry, subdirectories included, becomes a Song with id 0 and an empty artist, so
        // rows differ only by name, duration and path.
        Song song = new Song(0L, fList[i].getName(), "", Utils.getDuration(fList[i]),
            fList[i].getAbsolutePath());
        mSongList.add(song);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_folder_list, container, false);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Builds a title-less dialog whose three buttons each start an editor screen with the file path
   * in the STRING_FILE_NAME extra.
   */
  private void showDialogExport(final Uri uriOutput) {
    Log.e("URI_OUT", uriOutput.getPath());
    final Dialog dialog = new Dialog(mContext);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background lets only the layout's own shapes show around the dialog
    // content.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.dialog_show_function);
    TextView tv01 = dialog.findViewById(R.id.tv_01);
    tv01.setText(R.string.use_audio);
    dialog.findViewById(R.id.img_cut_audio).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, CutAudioActivity.class);
        intent.putExtra("STRING_FILE_NAME", uriOutput.getPath());
        startActivity(intent);
      }
    });
    dialog.findViewById(R.id.img_join_music).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, JoinAudioActivity.class);
        intent.putExtra("STRING_FILE_NAME", uriOutput.getPath());
        startActivity(intent);
      }
    });
    dialog.findViewById(R.id.img_convert_audio).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, ConvertAudioActivity.class);
        intent.putExtra("STRING_FILE_NAME", uriOutput.getPath());
        startActivity(intent);
      }
    });

    dialog.show();
  }

}
