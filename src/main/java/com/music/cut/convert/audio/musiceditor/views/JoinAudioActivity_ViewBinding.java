/*
 * Connects JoinAudioActivity's layout to its fields. The constructor finds each view by id in the
 * given root, checks its type and stores it on the activity. The five clickable views also get
 * debounced listeners and are kept here. unbind undoes both, and may run only once, leaving the
 * activity with no view references.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

/**
 * Binds JoinAudioActivity's views; its four buttons go to onViewClicked(View), and "got it" to
 * onViewClicked(), which hides the guide.
 */
public class JoinAudioActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call can detect that and throw.
   */
  private JoinAudioActivity target;

  /**
   * These are kept apart from the activity's fields, so unbind can still remove their listeners
   * after clearing those fields.
   */
  private View imgFolderView;
  private View imgPausePlayView;
  private View imgJoinView;
  private View imgBackView;
  private View tvGotItView;

  @UiThread
  public JoinAudioActivity_ViewBinding(JoinAudioActivity target) {
    // Without a root view, the whole window's view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinAudioActivity_ViewBinding(final JoinAudioActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes binding fail here, with the quoted field name
    // in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Found as a plain View and then cast, so one view both fills imgFolder and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_folder, "field 'imgFolder' and method 'onViewClicked'");
    target.imgFolder = Utils.castView(view, R.id.img_folder, "field 'imgFolder'", ImageView.class);
    imgFolderView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pause_play, "field 'imgPausePlay' and method 'onViewClicked'");
    target.imgPausePlay = Utils.castView(view, R.id.img_pause_play, "field 'imgPausePlay'", ImageView.class);
    imgPausePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_join, "field 'imgJoin' and method 'onViewClicked'");
    target.imgJoin = Utils.castView(view, R.id.img_join, "field 'imgJoin'", ImageView.class);
    imgJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.tv_got_it, "field 'tvGotIt' and method 'onViewClicked'");
    target.tvGotIt = Utils.castView(view, R.id.tv_got_it, "field 'tvGotIt'", TextViewSemiBold.class);
    tvGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because this handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinAudioActivity target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled, so the activity holds no views once unbinding is done.
    target.recyclerView = null;
    target.imgFolder = null;
    target.imgPausePlay = null;
    target.imgJoin = null;
    target.imgBack = null;
    target.imgGuide = null;
    target.tvEmpty = null;
    target.tvGotIt = null;

    // Each listener captures the activity, so clearing it stops a view that lives on from keeping
    // the activity reachable.
    imgFolderView.setOnClickListener(null);
    imgFolderView = null;
    imgPausePlayView.setOnClickListener(null);
    imgPausePlayView = null;
    imgJoinView.setOnClickListener(null);
    imgJoinView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvGotItView.setOnClickListener(null);
    tvGotItView = null;
  }
}
