/*
 * Builds MainActivity through create, start and resume, then draws its decor view into an ARGB
 * bitmap of the laid-out size and writes that as a PNG. It then walks the view tree, printing the
 * text of each visible TextView. Native graphics mode is what gives the drawing real pixels.
 */
package com.music.cut.convert.audio.musiceditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not one of the tests): Robolectric creates MyApplication, then MainActivity as the
 * launcher starts it; the home screen is saved to target/home.png and its words are printed.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup carries the activity to visible, so the decor view has a size; a zero width or
        // height would make createBitmap throw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The home screen (target/home.png) shows:");
        print(screen);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible. A TextView's own children
        // are not searched, and subclasses such as Button print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
