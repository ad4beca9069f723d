/*
 * Holds at most one player and the icon it animates; release is the one teardown path, used by a
 * new start, completion, error, pause and destroy. Preparation is asynchronous, and each of the
 * three player listeners compares its player with mMediaPlayer, so a player already replaced
 * cannot start or tear down the current one. The observer never adds itself to the lifecycle, but
 * onDestroy removes it.
 */
package com.velberia.areyouokspeak.basecomponent;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * 播放网络音频，播放期间在图标上运行帧动画。宿主暂停或销毁时停止并释放播放器。
 * Only one sound plays at a time: starting a new one stops the previous one and restores its icon.
 */
public class MediaLifecycleObserver implements LifecycleObserver {

    private final Lifecycle mLifecycle;
    private MediaPlayer mMediaPlayer;
    private ImageView mIconView;
    /**
     * The icon's image from before the animation, put back by release; null whenever no icon is
     * held.
     */
    private Drawable mIconDrawable;

    public MediaLifecycleObserver(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    /**
     * @param url      音频地址
     * @param iconView 播放时显示动画的图标
     * @param animRes  帧动画资源（animation-list）
     */
    public void startPlaying(String url, ImageView iconView, int animRes) {
        // Stops any earlier sound first, even when this call then returns without playing.
        release();
        // A host that is already paused or destroyed does not start sound.
        if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        mIconView = iconView;
        // Saved before setImageResource replaces it.
        mIconDrawable = iconView.getDrawable();
        iconView.setImageResource(animRes);
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }

        MediaPlayer player = new MediaPlayer();
        // Set before any listener can fire, since every listener checks identity against this
        // field.
        mMediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                if (mp == mMediaPlayer) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (mp == mMediaPlayer) {
                    release();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mMediaPlayer) {
                    release();
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in setDataSource or the setup frees the player and restores the icon right
            // away.
            release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
        mLifecycle.removeObserver(this);
    }

    /**
     * Stops and frees the player and puts the icon's original image back.
     */
    private void release() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            // Cleared before stopping, so callbacks of this player that arrive later fail their
            // identity check.
            mMediaPlayer = null;
            try {
                // stop is only called while playing; the catch covers isPlaying or stop throwing
                // in a bad player state.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
        if (mIconView != null) {
            if (mIconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mIconView.getDrawable()).stop();
            }
            mIconView.setImageDrawable(mIconDrawable);
            mIconView = null;
            mIconDrawable = null;
        }
    }
}
