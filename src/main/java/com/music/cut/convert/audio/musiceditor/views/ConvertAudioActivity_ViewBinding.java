/*
 * Binds the views of ConvertAudioActivity to its fields and routes their clicks to it, as a
 * ButterKnife Unbinder. The constructor finds each view by id under a root view and writes it into
 * a field of the activity. Nine of those views get a debouncing click listener that calls the
 * activity's onViewClicked. The binding keeps each of those nine in a private field so that unbind
 * can later clear every activity field and detach every listener. unbind may run only once per
 * binding.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.widgets.edittexts.EditTextRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

public class ConvertAudioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ConvertAudioActivity target;

  /**
   * Each of these fields keeps a clickable view only so unbind can detach its listener.
   */
  private View imgBackView;

  private View imgConvertAudioView;

  private View layoutCheckMp3View;

  private View layoutCheckWavView;

  private View layoutCheckFlacView;

  private View layoutCheckM4aView;

  private View layoutCheckWmaView;

  private View layoutCheckAacView;

  private View imgFileView;

  @UiThread
  public ConvertAudioActivity_ViewBinding(ConvertAudioActivity target) {
    // With only the activity given, the window's decor view is used as the root, so any id
    // anywhere in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertAudioActivity_ViewBinding(final ConvertAudioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // absent from the layout, so a missing view stops binding at once.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView before it is stored, and its error names
    // the field if the type does not match.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap leads to one
    // onViewClicked call. All nine listeners pass the clicked view to the same target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_convert_audio, "field 'imgConvertAudio' and method 'onViewClicked'");
    target.imgConvertAudio = Utils.castView(view, R.id.img_convert_audio, "field 'imgConvertAudio'", ImageView.class);
    imgConvertAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The check icons are only displayed and not clicked, so findRequiredViewAsType finds and
    // casts them in one step, and no view field is kept for them.
    target.imgCheckMp3 = Utils.findRequiredViewAsType(source, R.id.img_check_mp3, "field 'imgCheckMp3'", ImageView.class);
    // Each format row is a clickable RelativeLayout that is followed by the check icon of the next
    // format. This pattern repeats for mp3, wav, flac, m4a, wma and aac.
    view = Utils.findRequiredView(source, R.id.layout_check_mp3, "field 'layoutCheckMp3' and method 'onViewClicked'");
    target.layoutCheckMp3 = Utils.castView(view, R.id.layout_check_mp3, "field 'layoutCheckMp3'", RelativeLayout.class);
    layoutCheckMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCheckWav = Utils.findRequiredViewAsType(source, R.id.img_check_wav, "field 'imgCheckWav'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_wav, "field 'layoutCheckWav' and method 'onViewClicked'");
    target.layoutCheckWav = Utils.castView(view, R.id.layout_check_wav, "field 'layoutCheckWav'", RelativeLayout.class);
    layoutCheckWavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCheckFlac = Utils.findRequiredViewAsType(source, R.id.img_check_flac, "field 'imgCheckFlac'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_flac, "field 'layoutCheckFlac' and method 'onViewClicked'");
    target.layoutCheckFlac = Utils.castView(view, R.id.layout_check_flac, "field 'layoutCheckFlac'", RelativeLayout.class);
    layoutCheckFlacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCheckM4a = Utils.findRequiredViewAsType(source, R.id.img_check_m4a, "field 'imgCheckM4a'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_m4a, "field 'layoutCheckM4a' and method 'onViewClicked'");
    target.layoutCheckM4a = Utils.castView(view, R.id.layout_check_m4a, "field 'layoutCheckM4a'", RelativeLayout.class);
    layoutCheckM4aView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCheckWma = Utils.findRequiredViewAsType(source, R.id.img_check_wma, "field 'imgCheckWma'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_wma, "field 'layoutCheckWma' and method 'onViewClicked'");
    target.layoutCheckWma = Utils.castView(view, R.id.layout_check_wma, "field 'layoutCheckWma'", RelativeLayout.class);
    layoutCheckWmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCheckAac = Utils.findRequiredViewAsType(source, R.id.img_check_aac, "field 'imgCheckAac'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_aac, "field 'layoutCheckAac' and method 'onViewClicked'");
    target.layoutCheckAac = Utils.castView(view, R.id.layout_check_aac, "field 'layoutCheckAac'", RelativeLayout.class);
    layoutCheckAacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The output field is bound as the custom EditTextRegular type, so the layout must declare
    // that class for this id.
    target.edtOutput = Utils.findRequiredViewAsType(source, R.id.edt_output, "field 'edtOutput'", EditTextRegular.class);
    view = Utils.findRequiredView(source, R.id.img_file, "field 'imgFile' and method 'onViewClicked'");
    target.imgFile = Utils.castView(view, R.id.img_file, "field 'imgFile'", ImageView.class);
    imgFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on, the remaining views are bound without listeners: text fields, labels and
    // layout containers.
    target.edtFileName = Utils.findRequiredViewAsType(source, R.id.edt_file_name, "field 'edtFileName'", EditTextRegular.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewSemiBold.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", RelativeLayout.class);
    target.layout02 = Utils.findRequiredViewAsType(source, R.id.layout_02, "field 'layout02'", RelativeLayout.class);
    target.tvOutput = Utils.findRequiredViewAsType(source, R.id.tv_output, "field 'tvOutput'", TextViewSemiBold.class);
    target.layoutText1 = Utils.findRequiredViewAsType(source, R.id.layout_text1, "field 'layoutText1'", RelativeLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextViewSemiBold.class);
    target.layoutText2 = Utils.findRequiredViewAsType(source, R.id.layout_text2, "field 'layoutText2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the activity's fields can
    // still be nulled after this.target becomes null.
    ConvertAudioActivity target = this.target;
    // Calling unbind a second time fails here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 24 bound activity fields are cleared, which releases the activity's references to the
    // view tree.
    target.imgBack = null;
    target.imgConvertAudio = null;
    target.imgCheckMp3 = null;
    target.layoutCheckMp3 = null;
    target.imgCheckWav = null;
    target.layoutCheckWav = null;
    target.imgCheckFlac = null;
    target.layoutCheckFlac = null;
    target.imgCheckM4a = null;
    target.layoutCheckM4a = null;
    target.imgCheckWma = null;
    target.layoutCheckWma = null;
    target.imgCheckAac = null;
    target.layoutCheckAac = null;
    target.edtOutput = null;
    target.imgFile = null;
    target.edtFileName = null;
    target.tvTitle = null;
    target.layoutControl = null;
    target.layout02 = null;
    target.tvOutput = null;
    target.layoutText1 = null;
    target.tvFileName = null;
    target.layoutText2 = null;

    // Clearing each listener removes the anonymous listener's hold on the target. Each view field
    // is then nulled, so this binding no longer refers to any view.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgConvertAudioView.setOnClickListener(null);
    imgConvertAudioView = null;
    layoutCheckMp3View.setOnClickListener(null);
    layoutCheckMp3View = null;
    layoutCheckWavView.setOnClickListener(null);
    layoutCheckWavView = null;
    layoutCheckFlacView.setOnClickListener(null);
    layoutCheckFlacView = null;
    layoutCheckM4aView.setOnClickListener(null);
    layoutCheckM4aView = null;
    layoutCheckWmaView.setOnClickListener(null);
    layoutCheckWmaView = null;
    layoutCheckAacView.setOnClickListener(null);
    layoutCheckAacView = null;
    imgFileView.setOnClickListener(null);
    imgFileView = null;
  }
}
