/*
 * Keeps one shared static player at a time. Each play call releases the previous player and
 * visualizer, then builds a new player whose prepared callback always starts playback before
 * calling any listener set later, and prepares it asynchronously. pause, resume and getMediaPlayer
 * act on whichever player is current. setupVisualizer attaches an FFT visualizer to that player's
 * audio session and returns early while no player exists, so it must follow a play call.
 */
package com.alrozo.villager.util.audio;

import android.media.audiofx.Visualizer;
import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音频播放：同一时间只有一个播放器，准备好后自动开始播放
 */
public class AudioPlayManager {

    private static IMediaPlayer mediaPlayer;
    private static Visualizer visualizer;

    public interface onFftDataCaptureListener {
        void onFftCapture(float[] fft);
    }

    public static void playSound(String url) {
        play(url);
    }

    public static void playSoundLocal(String path) {
        play(path);
    }

    private static void play(String source) {
        // Releasing first keeps only one player alive, and the old visualizer goes with it because
        // it is tied to the old player's audio session.
        release();
        // 调用方随后会设置自己的 OnPreparedListener：包一层，保证准备好后先开始播放
        mediaPlayer = new AndroidMediaPlayer() {
            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
                super.setOnPreparedListener(mp -> {
                    mp.start();
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                });
            }
        };
        // Passing null installs the start-on-prepare wrapper even if the caller never sets a
        // listener; a later caller listener gets wrapped the same way and replaces this one.
        mediaPlayer.setOnPreparedListener(null);
        try {
            mediaPlayer.setDataSource(source);
            // This returns at once, and playback begins only in the prepared callback.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("AudioPlayManager", "无法播放 " + source, e);
        }
    }

    public static IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public static void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 把正在播放的声音的频谱分成 size 段，每 intervalMs 毫秒回调一次（各段 0~1）。
     * 设备没有 Visualizer 或没有录音权限时不回调。
     */
    public static void setupVisualizer(final int size, int intervalMs, final onFftDataCaptureListener listener) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // The smallest supported capture size gives the fewest FFT bytes per callback.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            // Visualizer rates are in millihertz, so 1,000,000 divided by intervalMs gives the
            // rate. For example, 50 ms gives 20000, which is 20 callbacks a second, capped at the
            // device maximum. Math.max avoids dividing by zero for intervals of 0 or below.
            int rate = Math.min(1000000 / Math.max(1, intervalMs), Visualizer.getMaxCaptureRate());
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    listener.onFftCapture(magnitudes(fft, size));
                }
            }, rate, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            Log.w("AudioPlayManager", "Visualizer 不可用", e);
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
        }
    }

    /** fft 按 Visualizer 的格式：[0] 直流，[1] 奈奎斯特，其后每两字节是一个频点的实部和虚部。 */
    private static float[] magnitudes(byte[] fft, int size) {
        float[] result = new float[size];
        // Bins counts the frequency points after the DC and Nyquist bytes. For example, a 128-byte
        // capture gives 63 bins, which read byte pairs 2..127.
        int bins = fft.length / 2 - 1;
        // This is the log of the largest magnitude two signed bytes can make, hypot(-128, -128) ≈
        // 181, so the loudest bin scales to 1.
        double max = Math.log(128 * Math.sqrt(2));
        for (int i = 0; i < size; i++) {
            // Spreads the bands evenly over the bins. For example, size 20 with 63 bins picks k =
            // 1, 4, 7 … 60.
            int k = 1 + i * bins / size;
            double magnitude = Math.hypot(fft[2 * k], fft[2 * k + 1]);
            // Magnitudes of 1 or less map to 0, which avoids zero or negative logs. For example, a
            // magnitude of 10 gives log 10 / log 181 ≈ 2.30 / 5.20 ≈ 0.44.
            result[i] = magnitude <= 1 ? 0f : (float) Math.min(1, Math.log(magnitude) / max);
        }
        return result;
    }
}
