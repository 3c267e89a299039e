/*
 * Connects ListAudioActivity's annotated fields to the views in its layout, and sends clicks on
 * the back, folder, search and done icons to its onViewClicked. The constructor does every lookup
 * and listener setup. unbind reverses all of it and can run only once per binding.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

/**
 * Keeps the target and the four clickable views so unbind can clear the fields and remove their
 * listeners later.
 */
public class ListAudioActivity_ViewBinding implements Unbinder {
  private ListAudioActivity target;

  private View imgBackView;
  private View imgFolderView;
  private View imgSearchView;
  private View imgDoneView;

  @UiThread
  public ListAudioActivity_ViewBinding(ListAudioActivity target) {
    // Searches the window's decor view, so every view set by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListAudioActivity_ViewBinding(final ListAudioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description names the field
    // and method in that error; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick hands the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are looked up and type-checked in one call.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextViewRegular.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_folder, "field 'imgFolder' and method 'onViewClicked'");
    target.imgFolder = Utils.castView(view, R.id.img_folder, "field 'imgFolder'", ImageView.class);
    imgFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewSemiBold.class);
    view = Utils.findRequiredView(source, R.id.img_done, "field 'imgDone' and method 'onViewClicked'");
    target.imgDone = Utils.castView(view, R.id.img_done, "field 'imgDone'", ImageView.class);
    imgDoneView = view;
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
    ListAudioActivity target = this.target;
    // The target is nulled below, so a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to views after unbinding.
    target.imgBack = null;
    target.tvEmpty = null;
    target.recyclerView = null;
    target.imgFolder = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.layoutSearch = null;
    target.tvTitle = null;
    target.imgDone = null;

    // Removing the listeners stops these views from calling into the released target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgFolderView.setOnClickListener(null);
    imgFolderView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    imgDoneView.setOnClickListener(null);
    imgDoneView = null;
  }
}
