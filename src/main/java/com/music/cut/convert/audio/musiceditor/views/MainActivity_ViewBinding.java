/*
 * Looks up six ImageViews under a source view, stores each in the matching MainActivity field and
 * routes every click on them to the activity's single onViewClicked(View) handler. Each view is
 * also kept in a field of its own, so unbind can null the activity's fields and detach the
 * listeners in one pass. findRequiredView fails when an id is absent from the layout. unbind may
 * run only once, and a second call throws.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.cut.convert.audio.musiceditor.R;

/**
 * Binds MainActivity's six feature buttons and wires each to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * These copies let unbind reach each view to remove its listener after the activity's fields
   * have already been nulled.
   */
  private View imgCutMusicView;
  private View imgConvertView;
  private View imgVolumeBoosterView;
  private View imgJoinMusicView;
  private View imgRecordView;
  private View imgMyFileView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window tree, so the activity's layout must already be in place or the
    // first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing id reports which binding
    // needed it. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_cut_music, "field 'imgCutMusic' and method 'onViewClicked'");
    target.imgCutMusic = Utils.castView(view, R.id.img_cut_music, "field 'imgCutMusic'", ImageView.class);
    imgCutMusicView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six listeners call the same handler with the tapped view, which is what lets it tell
        // the buttons apart.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_convert, "field 'imgConvert' and method 'onViewClicked'");
    target.imgConvert = Utils.castView(view, R.id.img_convert, "field 'imgConvert'", ImageView.class);
    imgConvertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume_booster, "field 'imgVolumeBooster' and method 'onViewClicked'");
    target.imgVolumeBooster = Utils.castView(view, R.id.img_volume_booster, "field 'imgVolumeBooster'", ImageView.class);
    imgVolumeBoosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_join_music, "field 'imgJoinMusic' and method 'onViewClicked'");
    target.imgJoinMusic = Utils.castView(view, R.id.img_join_music, "field 'imgJoinMusic'", ImageView.class);
    imgJoinMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record, "field 'imgRecord' and method 'onViewClicked'");
    target.imgRecord = Utils.castView(view, R.id.img_record, "field 'imgRecord'", ImageView.class);
    imgRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_my_file, "field 'imgMyFile' and method 'onViewClicked'");
    target.imgMyFile = Utils.castView(view, R.id.img_my_file, "field 'imgMyFile'", ImageView.class);
    imgMyFileView = view;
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
    MainActivity target = this.target;
    // Fails fast on a second unbind instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCutMusic = null;
    target.imgConvert = null;
    target.imgVolumeBooster = null;
    target.imgJoinMusic = null;
    target.imgRecord = null;
    target.imgMyFile = null;

    // Each anonymous listener holds the activity through the captured target, so removing the
    // listener releases that reference from the view.
    imgCutMusicView.setOnClickListener(null);
    imgCutMusicView = null;
    imgConvertView.setOnClickListener(null);
    imgConvertView = null;
    imgVolumeBoosterView.setOnClickListener(null);
    imgVolumeBoosterView = null;
    imgJoinMusicView.setOnClickListener(null);
    imgJoinMusicView = null;
    imgRecordView.setOnClickListener(null);
    imgRecordView = null;
    imgMyFileView.setOnClickListener(null);
    imgMyFileView = null;
  }
}
