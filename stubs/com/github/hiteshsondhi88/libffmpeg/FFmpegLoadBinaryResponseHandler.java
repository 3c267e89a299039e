/*
 * Stand-in for the FFmpegAndroid library: what FFmpeg.loadBinary reports to.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {
    void onSuccess();

    void onFailure();
}
