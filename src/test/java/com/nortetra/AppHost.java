package com.nortetra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host: starts the app as the launcher does, optionally with a deep link (-Duri=...), lets it
 * settle, prints what the screen shows and writes target/screenshots/app.png.
 * Run with: mvn -q test -Dtest=AppHost [-Duri=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppTestSupport.setUp();
        MainActivity main = AppTestSupport.launch(System.getProperty("uri"));
        View screen = main.getWindow().getDecorView();
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        View shown = main.getTopFragment() != null ? main.getTopFragment().getView() : main.findViewById(R.id.containerView);
        for (String text : AppTestSupport.texts(shown)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/app.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
