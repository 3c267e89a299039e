/*
 * Runs single-file conversions with FFmpeg. The static load asks FFmpeg to load its binary and
 * reports the outcome through ILoadCallback. The static with creates a converter, setFile and
 * setCallback configure it in a fluent chain, and convert starts FFmpeg. Each stage of FFmpeg's
 * handler is then passed on to the IConvertCallback. The output encoding comes from the extension
 * of the path given to convert.
 */
package com.music.cut.convert.audio.musiceditor.utils;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.music.cut.convert.audio.musiceditor.interfaces.IConvertCallback;
import com.music.cut.convert.audio.musiceditor.interfaces.ILoadCallback;
import com.music.cut.convert.audio.musiceditor.models.AudioFormat;

import java.io.File;
import java.io.IOException;

/**
 * Converts one audio file with FFmpeg.
 */
public class AndroidAudioConverter {
    private Context context;
    private File audioFile;
    private IConvertCallback callback;

    /**
     * Private, so instances come only from with.
     */
    private AndroidAudioConverter(Context context) {
        this.context = context;
    }

    public static void load(Context context, final ILoadCallback callback) {
        FFmpeg.getInstance(context).loadBinary(new FFmpegLoadBinaryResponseHandler() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                // The library's failure handler carries no detail, so the caller only ever gets
                // this fixed message.
                callback.onFailure(new Exception("FFmpeg could not be loaded"));
            }
        });
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File audioFile) {
        this.audioFile = audioFile;
        return this;
    }

    /**
     * The encoder follows the output path's extension, which the caller picks from the format.
     */
    public AndroidAudioConverter setFormat(AudioFormat format) {
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert(final String outputPath) {
        // A missing or unset file fails at once through onFailure, with no onStart or onFinish.
        // For an unset file the message reads "File not found: null".
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new IOException("File not found: " + audioFile));
            return;
        }
        // -y lets FFmpeg overwrite an existing output. No codec options are passed, so FFmpeg
        // chooses them from outputPath's extension; for example, out.mp3 produces MP3.
        String[] cmd = {"-y", "-i", audioFile.getPath(), outputPath};
        FFmpeg.getInstance(context).execute(cmd, new FFmpegExecuteResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(String message) {
                callback.onProgress(message);
            }

            @Override
            public void onSuccess(String message) {
                // Success hands back outputPath as a File, without checking it here.
                callback.onSuccess(new File(outputPath));
            }

            @Override
            public void onFailure(String message) {
                // FFmpeg's output message becomes the IOException's message.
                callback.onFailure(new IOException(message));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
