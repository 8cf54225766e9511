/*
 * Builds the home activity from a launcher intent, lets pending work run, prints the text of every
 * shown text view and draws the whole decor view into a bitmap that is written out as a PNG;
 * native graphics mode is what makes that drawing produce real pixels.
 */
package com.brivofen.tuleyou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, not a test: `mvn test -Dtest=StartApp` launches the home screen against the
 * backend stand-in as the launcher does, prints its texts and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The intent carries the main action and the launcher category, as a launcher's would, so
        // the activity sees the same start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.brivofen.tuleyou", MainTVActivity.class.getName());
        View screen = Robolectric.buildActivity(MainTVActivity.class, launcher).setup().get().getWindow().getDecorView();
        idle();
        // isShown drops text views that are hidden themselves or sit inside a hidden parent.
        texts(screen).stream().filter(View::isShown).forEach(text -> System.out.println(text.getText()));
        // The bitmap is sized from the laid-out decor view, so setup must already have run layout;
        // a width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
