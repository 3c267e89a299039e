/*
 * Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg
 * binaries are built for Android devices and cannot run on this host: it hands the same arguments
 * to the host's own ffmpeg (Debian's package) and reports back on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Succeeds when the host's ffmpeg runs.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler responseHandler) {
        boolean runs;
        try {
            runs = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null")).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        if (runs) {
            responseHandler.onSuccess();
        } else {
            responseHandler.onFailure();
        }
    }

    /**
     * Runs ffmpeg with these arguments off the main thread; every line it prints goes to onProgress,
     * then onSuccess or onFailure (by its exit status) with all of them, then onFinish.
     */
    public void execute(final String[] cmd, final FFmpegExecuteResponseHandler responseHandler) {
        // Each call starts its own thread, so runs may overlap; the FFmpegAndroid library instead
        // throws FFmpegCommandAlreadyRunningException while one is running.
        responseHandler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                    command.addAll(Arrays.asList(cmd));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String message = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onProgress(message);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    success = false;
                }
                final boolean succeeded = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            responseHandler.onSuccess(output.toString());
                        } else {
                            responseHandler.onFailure(output.toString());
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }
}
