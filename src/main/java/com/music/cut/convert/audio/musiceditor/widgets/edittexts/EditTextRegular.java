/*
 * An EditText that adds nothing to AppCompatEditText: each constructor hands its arguments
 * straight to the parent, the two-argument one being the form layout inflation calls.
 */
package com.music.cut.convert.audio.musiceditor.widgets.edittexts;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextRegular extends AppCompatEditText {
    public EditTextRegular(Context context) {
        super(context);
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
