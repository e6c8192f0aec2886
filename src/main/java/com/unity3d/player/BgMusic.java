/*
 * Plays the asset bmg.mp3 as a looping background track and starts it as soon as the object is
 * built. The enable flag gates play(), setEnable switches between play and pause, and release
 * frees the player, after which every other call does nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

public class BgMusic {

    private MediaPlayer mediaPlayer;
    private Context mContext;
    boolean enable=true;

    /**
     * mediaPlayer is assigned before the asset is opened. If opening or preparing fails, the
     * exception is only printed and the field stays non-null without a prepared source.
     */
    public BgMusic(Context context) {
        this.mContext = context;
        try {
            mediaPlayer = new MediaPlayer();
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd("bmg.mp3");
            long startOffset = afd.getStartOffset();
            long length = afd.getDeclaredLength();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), startOffset, length);
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);// 设置循环
            mediaPlayer.start();// 通知mediaplayer播放音频
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void play()
    {

        if (enable&&mediaPlayer != null) {
            mediaPlayer.start();
        }

    }
    /**
     * Pauses rather than stops, so a later play() resumes from the same position without preparing
     * again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if(this.enable)
        play();
        else
        stop();
    }
}
