/*
 * A TextView that adds nothing to AppCompatTextView: each constructor hands its arguments straight
 * to the parent, the two-argument one being the form layout inflation calls.
 */
package com.music.cut.convert.audio.musiceditor.widgets.textviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRegular extends AppCompatTextView {
    public TextViewRegular(Context context) {
        super(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
