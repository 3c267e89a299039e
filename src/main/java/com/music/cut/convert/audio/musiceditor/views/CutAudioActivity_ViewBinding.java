/*
 * Connects CutAudioActivity's layout to its fields. The constructor finds each view by id, checks
 * its type and stores it on the activity. Each of the seven clickable views gets a debounced
 * listener that calls the activity's onViewClicked with the clicked view. unbind reverses all of
 * this and may run only once. The clickable views are also kept in fields of this class, so unbind
 * can still remove their listeners after the activity's fields are nulled.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.widgets.edittexts.EditTextRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

/**
 * Binds CutAudioActivity's views and wires its seven buttons to onViewClicked.
 */
public class CutAudioActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private CutAudioActivity target;

  /**
   * These hold the clickable views, so that unbind can detach their listeners.
   */
  private View imgFileView;
  private View imgPlayPauseView;
  private View imgCutAudioView;
  private View imgSelectSongView;
  private View imgBackView;
  private View imgNextView;
  private View imgPrevView;

  @UiThread
  public CutAudioActivity_ViewBinding(CutAudioActivity target) {
    // Binds against the window's decor view, so every id is searched for in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutAudioActivity_ViewBinding(final CutAudioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // string only names the field in that error.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.edtOutput = Utils.findRequiredViewAsType(source, R.id.edt_output, "field 'edtOutput'", EditTextRegular.class);
    // Clickable views are found as plain Views and then cast, so the same view both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.img_file, "field 'imgFile' and method 'onViewClicked'");
    target.imgFile = Utils.castView(view, R.id.img_file, "field 'imgFile'", ImageView.class);
    imgFileView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler receives the clicked view itself, so all seven buttons can share the one
        // method.
        target.onViewClicked(clicked);
      }
    });
    target.edtFileName = Utils.findRequiredViewAsType(source, R.id.edt_file_name, "field 'edtFileName'", EditTextRegular.class);
    view = Utils.findRequiredView(source, R.id.img_play_pause, "field 'imgPlayPause' and method 'onViewClicked'");
    target.imgPlayPause = Utils.castView(view, R.id.img_play_pause, "field 'imgPlayPause'", ImageView.class);
    imgPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cut_audio, "field 'imgCutAudio' and method 'onViewClicked'");
    target.imgCutAudio = Utils.castView(view, R.id.img_cut_audio, "field 'imgCutAudio'", ImageView.class);
    imgCutAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_song, "field 'imgSelectSong' and method 'onViewClicked'");
    target.imgSelectSong = Utils.castView(view, R.id.img_select_song, "field 'imgSelectSong'", ImageView.class);
    imgSelectSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextViewRegular.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewSemiBold.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_prev, "field 'imgPrev' and method 'onViewClicked'");
    target.imgPrev = Utils.castView(view, R.id.img_prev, "field 'imgPrev'", ImageView.class);
    imgPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutAudioActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so this binding no longer holds the activity.
    this.target = null;

    // Every bound field is nulled, so the activity keeps no view references after unbind.
    target.seekBar = null;
    target.edtOutput = null;
    target.imgFile = null;
    target.edtFileName = null;
    target.imgPlayPause = null;
    target.imgCutAudio = null;
    target.imgSelectSong = null;
    target.tvTotalTime = null;
    target.imgBack = null;
    target.imgNext = null;
    target.tvCurrentTime = null;
    target.tvTitle = null;
    target.layoutControl = null;
    target.imgPrev = null;

    // Each listener captures the activity, so removing it stops a view that outlives the activity
    // from keeping the activity alive.
    imgFileView.setOnClickListener(null);
    imgFileView = null;
    imgPlayPauseView.setOnClickListener(null);
    imgPlayPauseView = null;
    imgCutAudioView.setOnClickListener(null);
    imgCutAudioView = null;
    imgSelectSongView.setOnClickListener(null);
    imgSelectSongView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    imgPrevView.setOnClickListener(null);
    imgPrevView = null;
  }
}
