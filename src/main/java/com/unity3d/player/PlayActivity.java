/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, configuration, memory
 * and input events to it, with a looping background track running beside it. The track's on/off
 * state comes from the player-prefs SharedPreferences: it is read once in onCreate, then followed
 * through a change listener that is registered only while the activity is resumed. Lifecycle
 * points and the back key also go to the middleClass singleton with one shared callback. jianting
 * must run before bgm is built, because it fills sp and musicMuted, which onCreate and onResume
 * then read.
 */
package com.unity3d.player;

import a.b.c.MiddleOnCallBack;
import a.b.c.middleClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.leyo.reward.RewardVideoCallback;

public class PlayActivity
extends Activity
implements IUnityPlayerLifecycleEvents {

    protected UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE goes straight to the player instead of the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView installs the player view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The "unity" extra passes through the overridable hook and is written back to the intent
        // before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Fills sp and musicMuted; bgm.setEnable below and the listener registration in onResume
        // both depend on them.
        jianting();
        bgm=new BgMusic(this);
        // A stored IsMusicMuted of 0 means music on. Any other value, such as 1, pauses the track
        // the constructor just started.
        bgm.setEnable(musicMuted==0);
        middleClass.getInstance().init(this, this, true, false);
        // The Handler is created on the onCreate thread, so after 7000 ms the button is added on
        // that thread. It is added only when the package name does not end with "mi", which
        // APPLICATION_ID here does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!getPackageName().endsWith("mi"))
                addBtn();
            }
        },7000);
    }
    /**
     * Subclass hook that returns the arguments unchanged here, including null when the intent has
     * no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    protected void onDestroy()
    {
        mUnityPlayer.destroy();
        bgm.release();
        super.onDestroy();
        middleClass.getInstance().onDestroy(onCallBack);
    }
    BgMusic bgm;
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported to middleClass and is still passed to the player.
        if (keyCode==KeyEvent.KEYCODE_BACK){
           middleClass.getInstance().otherExit(onCallBack);
       }
       return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        bgm.stop();
        sp.unregisterOnSharedPreferenceChangeListener(mListener);
        middleClass.getInstance().onPause(this, onCallBack);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // play() honours the enable flag, so a muted track stays paused on resume.
        bgm.play();
        sp.registerOnSharedPreferenceChangeListener(mListener);
        middleClass.getInstance().onResume(this, onCallBack);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
    	return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory for the player; other levels reach
        // only the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Quitting the player ends the whole process rather than just finishing this activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading keeps the activity alive and sends its task to the background.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

        // Focus changes call onResume and onPause directly, so the player, the track, the listener
        // and middleClass follow focus as well as the normal lifecycle.
        if (hasFocus) onResume(); else onPause();
    }
    /**
     * Reports the reward as completed at once, without showing anything first.
     */
    public void showVideoAd(RewardVideoCallback cl)
    {
        cl.videoCompleted();
    }
    /**
     * Adds an 80 by 80 pixel button at the top right, 20 px from the right edge and 150 px from
     * the top, over the player; a click opens the support dialog.
     */
    public void addBtn()
    {


        final Button mbt = new Button(this); //测试主线程中 另创建一个button
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mbt.setBackgroundResource(R.drawable.bg_green);
        params.gravity=Gravity.RIGHT|Gravity.TOP;
        //如果只想设置某一个方向的边距，则可以使用 leftMargin、topMargin等属性
        params.rightMargin=20;
        params.topMargin=150;
        params.height=80;
        params.width=80;
        this.addContentView(mbt, params);
        mbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSupportDialog();
            }
        });

    }
    void showSupportDialog()
    {

        new AlertDialog.Builder(this)
                .setTitle("客服联系")
                .setMessage("尊敬的玩家，您好，如果您有任何疑问或者投诉，请联系我们，我们将竭诚为您解答和服务。" +
                        "\n 客服QQ：123456789 " +
                        "\n 办公时间：08:00-19:00 (全年)")
                .show();
    }
    SharedPreferences sp;
    int musicMuted;
    public void jianting()
    {
        String defaultShared = this.getPackageName()+".v2.playerprefs";
        sp = this.getSharedPreferences(defaultShared,MODE_PRIVATE);

        musicMuted= sp.getInt("IsMusicMuted", 0);

    }
    /**
     * Both callbacks ignore their arguments; this one instance is passed to every middleClass call
     * here.
     */
    private MiddleOnCallBack onCallBack = new MiddleOnCallBack() {
        public void ExitGame(boolean isObtainCoin) {
        }

        public void FiveOnSet(String service, boolean isHasProps) {
        }
    };
    /**
     * Reacts only to the IsMusicMuted key and reads the value from sp rather than the passed
     * instance; 0 enables music, anything else pauses it.
     */
    private OnSharedPreferenceChangeListener mListener = new OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("IsMusicMuted".equals(key)) {
                int v = sp.getInt(key, 0);
                Log.i("jacob", "v=" + v);
                bgm.setEnable(v==0);
            }
        }
    };
}
