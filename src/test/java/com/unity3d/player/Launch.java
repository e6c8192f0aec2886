/*
 * Boots the app in Robolectric the way a launcher would, by resolving the package's launch intent
 * to its activity class and driving that activity to a focused, visible state. Media players get a
 * fixed length, and the main looper runs for eight simulated seconds. The window is then laid out
 * at 1080 by 1920, drawn into a bitmap and saved as target/screen.png.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as a launcher would: {@code mvn -B test -Dtest=Launch}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Sends every Log call to standard output, so the app's own logging shows in the test run.
        ShadowLog.stream = System.out;
        // Gives any data source a MediaPlayer is handed a 3000 ms duration and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise this intent is null and the
        // next statement throws a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in order, and the focus
        // change follows, as a launched window would get it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        // Advances the paused main looper's clock by eight seconds, running every task posted to
        // fire within that time.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);

        View decor = activity.getWindow().getDecorView();
        // Robolectric gives the window no real screen, so it is measured and laid out at a fixed
        // portrait size before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
