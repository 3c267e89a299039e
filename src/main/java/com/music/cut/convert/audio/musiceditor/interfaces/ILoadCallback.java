/*
 * Tells the caller whether AndroidAudioConverter.load could load the FFmpeg binary.
 */
package com.music.cut.convert.audio.musiceditor.interfaces;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
