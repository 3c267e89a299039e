/*
 * Receives each stage of one AndroidAudioConverter run, forwarded from its FFmpeg handler.
 */
package com.music.cut.convert.audio.musiceditor.interfaces;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);

    void onStart();

    void onProgress(String message);

    void onFinish();
}
