/*
 * Drives PlayActivity through Robolectric activity controllers and checks what reaches the player
 * view, the music MediaPlayer, log output and dialogs. Before each test every media source gets a
 * fixed length, and a create listener stores the newest MediaPlayer in a field, so assertions on
 * music see the player the activity made. The IsMusicMuted preference is written to switch music
 * off or on, either before the activity starts or while it runs. Calls that reach the player or
 * the channel SDK are checked through the messages logged under the tags "UnityPlayer" and
 * "middleClass".
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * The last MediaPlayer created in the current test. If the activity creates several players,
     * this holds only the latest one.
     */
    private MediaPlayer music;

    @Before
    public void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Runs on each MediaPlayer construction, so music is set as soon as the activity builds
        // its player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
    }

    private static ActivityController<PlayActivity> start(Intent intent) {
        // setup() carries the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    private static void setMuted(int muted) {
        // commit() writes before it returns, so the activity can react to the new value before the
        // next assertion. inGameMuteTogglesMusicAtOnce relies on that timing.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.gzqs.dsldyxlm.mi.v2.playerprefs", Context.MODE_PRIVATE)
                .edit().putInt("IsMusicMuted", muted).commit();
    }

    private static List<String> logged(String tag) {
        // Collects the messages logged under the tag, in logged order. If nothing was logged, the
        // list is empty.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void startShowsFocusedPlayerAndPlaysMusic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("unity", "-force-gles");
        // Only create() runs here, so focus can be checked before the rest of the lifecycle.
        ActivityController<PlayActivity> controller =
                Robolectric.buildActivity(PlayActivity.class, intent).create();
        PlayActivity activity = controller.get();
        assertTrue(activity.mUnityPlayer.isFocused());
        // Completes the lifecycle that setup() would otherwise run in a single call.
        controller.start().postCreate(null).resume().visible();

        assertTrue(RuntimeEnvironment.getApplication() instanceof PlayApplication);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(music.isPlaying());
        assertTrue(logged("middleClass").get(0).startsWith("init "));
    }

    @Test
    public void musicStaysMutedAndFollowsPauseResumeAndFocus() {
        // Written before start, so the activity reads the muted value while starting.
        setMuted(1);
        ActivityController<PlayActivity> muted = start(new Intent());
        assertFalse(music.isPlaying());
        // A pause and resume must not restart music while the preference stays muted.
        muted.pause().resume();
        assertFalse(music.isPlaying());
        // Destroyed before the next start, so the second activity's player replaces this one in
        // music.
        muted.pause().stop().destroy();

        setMuted(0);
        ActivityController<PlayActivity> controller = start(new Intent());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
        // Losing window focus stops the music, and regaining focus restarts it.
        controller.windowFocusChanged(false);
        assertFalse(music.isPlaying());
        controller.windowFocusChanged(true);
        assertTrue(music.isPlaying());
    }

    @Test
    public void inGameMuteTogglesMusicAtOnce() {
        start(new Intent());
        setMuted(1);
        assertFalse(music.isPlaying());
        setMuted(0);
        assertTrue(music.isPlaying());
    }

    @Test
    public void inputReachesThePlayer() {
        PlayActivity activity = start(new Intent()).get();
        long now = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y and meta state.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        // A mouse source sends the hover through the generic motion path instead of the touch
        // path.
        hover.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(hover);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab". A true
        // result means the event was consumed.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));

        // All player log lines are joined, so each fragment below is found by substring search in
        // the logged event text.
        String log = String.join("\n", logged("UnityPlayer"));
        for (String action : new String[] {"ACTION_DOWN, actionButton", "ACTION_HOVER_MOVE",
                "action=ACTION_DOWN, keyCode=" + KeyEvent.KEYCODE_A,
                "action=ACTION_UP, keyCode=" + KeyEvent.KEYCODE_A,
                "action=ACTION_MULTIPLE"}) {
            assertTrue(action, log.contains(action));
        }
    }

    @Test
    public void backGoesToTheExitFlowAndThePlayer() {
        PlayActivity activity = start(new Intent()).get();
        // One back-key press must reach both the exit flow and the player.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("middleClass").contains("otherExit"));
        // KEYCODE_BACK is 4. The trailing comma keeps "keyCode=4" from matching a longer code such
        // as "keyCode=42".
        assertTrue(String.join("\n", logged("UnityPlayer")).contains("keyCode=" + KeyEvent.KEYCODE_BACK + ","));
    }

    @Test
    public void lifecycleReachesThePlayer() {
        ActivityController<PlayActivity> controller = start(new Intent());
        PlayActivity activity = controller.get();
        // TRIM_MEMORY_RUNNING_LOW is 10 and TRIM_MEMORY_RUNNING_CRITICAL is 15, so lowMemory must
        // start above level 10 and no higher than 15.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(logged("UnityPlayer").contains("lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(logged("UnityPlayer").contains("lowMemory"));

        Intent next = new Intent("next");
        // The activity must adopt the new intent as its own, not only pass it to the player.
        controller.newIntent(next);
        assertSame(next, activity.getIntent());
    }

    @Test
    public void quitKillsTheProcessAndUnloadMovesTaskToBack() {
        PlayActivity activity = start(new Intent()).get();
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rewardedVideoCompletesAtOnce() {
        boolean[] completed = {false};
        // The callback must run before showVideoAd returns, because completed is checked right
        // after it.
        start(new Intent()).get().showVideoAd(() -> completed[0] = true);
        assertTrue(completed[0]);
    }

    @Test
    public void supportButtonOpensTheDialog() {
        PlayActivity activity = start(new Intent()).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After eight simulated seconds the content view still holds only the player, so no button
        // is added on a timer within that time.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, content.getChildCount());

        // The button must be appended as the second child of the content view, 80 by 80 pixels and
        // pinned to the top right.
        activity.addBtn();
        Button button = (Button) content.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(80, params.width);
        assertEquals(80, params.height);
        assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);
        assertEquals(R.drawable.bg_green, shadowOf(button.getBackground()).getCreatedFromResId());
        // A click must show an alert dialog, which becomes the latest one ShadowAlertDialog
        // tracks.
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("客服联系", shadowOf(dialog).getTitle().toString());
    }
}
