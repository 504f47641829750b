/*
 * Launches MainActivity through the package manager's launch intent, with three stored clips and
 * the notification permission already granted. It starts the capture service if the launch asked
 * for one, prints each list row's two texts and draws the window into a PNG under target/screens.
 * It checks nothing.
 */
package com.zenmeria.clipboardcopypasterpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start, not a behaviour test: launches the app as the launcher would, prints its rows and saves a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting up front lets the launch go straight to starting the service rather than
        // waiting on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Clips.store("2026/12/01 09:00:00", "Hello from the clipboard", 0);
        Clips.store("2026/12/02 10:30:00", "https://example.com/page", 0);
        Clips.store("2026/12/03 18:45:00", "Call me at +1 555 0100", 0);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        Intent service = shadowOf(app).getNextStartedService();
        // The service is built only if the launch queued a start; otherwise the run continues
        // without it.
        if (service != null) {
            Robolectric.buildService(McbService.class, service).create().startCommand(0, 1);
            System.out.println("started " + service.getComponent().getShortClassName());
        }
        ListView list = activity.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position, so every
            // row is printed even if the list has not laid it out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.tvText1)).getText() + "  " + ((TextView) row.findViewById(R.id.tvText2)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // setup().visible() has already laid out the decor view; the qualifiers set a 360x640 dp
        // screen at xhdpi, twice the base density, that is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the rows fade in from the first frame drawn, and a picture drawn by hand stays on that frame
        list.setLayoutAnimation(null);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; when the folder already exists it returns false and the
        // write still succeeds.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
