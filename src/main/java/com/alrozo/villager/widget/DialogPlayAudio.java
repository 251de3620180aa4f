/*
 * Plays one audio path through AudioPlayManager's shared player. A spinner shows until the player
 * is prepared, then a play/pause button, a progress bar, a remaining-time label and a bar wave
 * view fed from FFT captures. Once prepared, a one-second Timer polls the player's position and
 * posts updates to the views. Every way of closing goes through the overridden dismiss: a close
 * control or the end of playback. That dismiss releases the player and cancels the timer.
 */
package com.alrozo.villager.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.util.audio.AudioPlayManager;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DialogPlayAudio extends Dialog implements View.OnClickListener {

    private BaseActivity context;

    private String path;
    private ImageView bofang_yinpin;
    /**
     * True (the default from the two-argument constructor) plays through playSound; false plays
     * through playSoundLocal.
     */
    private boolean isCache;
    private ProgressBar progress;
    private QMUIProgressBar bar;
    private TextView shichang_yinpin;
    private BarWavesView barWavesView;
    /**
     * Null until startProgressTimer runs from the prepared callback, and set back to null in
     * dismiss.
     */
    private Timer timer;

    public DialogPlayAudio(BaseActivity context, String path) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.path = path;
        isCache = true;
    }

    public DialogPlayAudio(BaseActivity context, String path, boolean isCache) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.path = path;
        this.isCache = isCache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_play_audio);
        getWindow().setWindowAnimations(R.style.MyDialog_Animation);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtil.getScreenWidth();
        getWindow().setAttributes(layoutParams);
        init();
    }

    private void init() {
        barWavesView = findViewById(R.id.barWavesView);
        bofang_yinpin = findViewById(R.id.bofang_yinpin);
        bofang_yinpin.setOnClickListener(this);
        // The button starts disabled and is hidden a few lines below, so it cannot be toggled
        // before the player is prepared.
        bofang_yinpin.setEnabled(false);
        bofang_yinpin.setImageResource(R.mipmap.icon_zanting_yinpin);
        progress = findViewById(R.id.progress);
        bar = findViewById(R.id.progressBar);
        shichang_yinpin = findViewById(R.id.shichang_yinpin);

        findViewById(R.id.guanbi).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        if (isCache) {
            AudioPlayManager.playSound(path);
        } else {
            AudioPlayManager.playSoundLocal(path);
        }

        progress.setVisibility(View.VISIBLE);
        bofang_yinpin.setVisibility(View.GONE);
        // The listeners go on whatever player AudioPlayManager.getMediaPlayer returns after the
        // play call above.
        AudioPlayManager.getMediaPlayer().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                bofang_yinpin.setEnabled(true);
                progress.setVisibility(View.GONE);
                bofang_yinpin.setVisibility(View.VISIBLE);
                // Progress polling and the visualizer are started only from here, once the player
                // reports it is prepared.
                startProgressTimer();
                // The wave count comes from the view, and each captured FFT array goes straight to
                // barWavesView.setWaveHeight.
                AudioPlayManager.setupVisualizer(barWavesView.getWaveNumber(), 50, new AudioPlayManager.onFftDataCaptureListener() {
                    @Override
                    public void onFftCapture(float[] fft) {
                        barWavesView.setWaveHeight(fft);
                    }
                });
            }
        });

        AudioPlayManager.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Reaching the end closes the dialog, which also releases the player through the
                // overridden dismiss.
                dismiss();
            }
        });

    }

    /**
     * Runs on the Timer's background thread, so it only reads the player there and hands every
     * view change to post, which runs it on the UI thread.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // A missing player skips this tick without cancelling the timer, so later ticks check
            // again.
            if (AudioPlayManager.getMediaPlayer() == null) {
                return;
            }
            final long cur = AudioPlayManager.getMediaPlayer().getCurrentPosition();
            final long total = AudioPlayManager.getMediaPlayer().getDuration();
            bar.post(new Runnable() {
                @Override
                public void run() {
                    // Integer percentage: at 30000 ms of 120000 ms, 30000*100/120000 = 25; a zero
                    // or negative duration shows 0 instead of dividing by zero.
                    bar.setProgress(total > 0 ? (int)(cur * 100 / total) : 0);
                }
            });

            shichang_yinpin.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the time left, e.g. 120000 - 30000 = 90000 ms, formatted by
                    // Util.formatDuring.
                    shichang_yinpin.setText(Util.formatDuring(total - cur));
                }
            });
        }
    }

   @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbi:
            case R.id.close:
                dismiss();
                break;
            case R.id.bofang_yinpin:
                // The icon and the player state are switched together, chosen by isPlaying at the
                // moment of the click.
                if (AudioPlayManager.getMediaPlayer().isPlaying()) {
                    bofang_yinpin.setImageResource(R.mipmap.icon_bofang_yinpin);
                    AudioPlayManager.pause();
                } else {
                    bofang_yinpin.setImageResource(R.mipmap.icon_zanting_yinpin);
                    AudioPlayManager.resume();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The player is released before the timer is cancelled and before the window closes.
        AudioPlayManager.release();
        // the timer only exists once playback has been prepared
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    private void startProgressTimer() {
        // The null check stops a second prepared callback from starting another timer; the first
        // tick runs at once and then every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            ProgressTimerTask timerTask = new ProgressTimerTask();
            timer.schedule(timerTask, 0, 1000);
        }
    }

}
