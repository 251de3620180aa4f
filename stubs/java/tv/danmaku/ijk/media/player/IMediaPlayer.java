// Replaces ijkplayer's IMediaPlayer: the player interface the app's audio playback uses.
package tv.danmaku.ijk.media.player;

import java.io.IOException;

/**
 * Lacks ijkplayer members such as seekTo, stop and reset.
 */
public interface IMediaPlayer {

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getAudioSessionId();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
