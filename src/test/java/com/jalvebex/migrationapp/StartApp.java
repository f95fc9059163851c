/*
 * Renders the launcher screen at a fixed phone size with native graphics, writes it to a PNG and
 * prints its visible texts; it asserts nothing. start waits until the current-country label has
 * text, draws the decor view into a bitmap and saves it, then printTexts walks the view tree depth
 * first.
 */
package com.jalvebex.migrationapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches WelcomeActivity, the launcher, as Android would, against the backend
 * stand-in; writes target/start.png and prints the texts on the screen. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView country = activity.findViewById(R.id.current_country);
        // The country label is filled asynchronously, so drawing earlier would capture it blank.
        await(() -> country.getText().length() > 0);
        await(() -> true);
        View root = activity.getWindow().getDecorView();
        // Uses the laid-out size of the decor view, which setup has measured under the configured
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown leaves out texts whose view or any parent is hidden.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
