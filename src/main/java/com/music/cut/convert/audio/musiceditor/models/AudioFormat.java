package com.music.cut.convert.audio.musiceditor.models;

/**
 * The formats ConvertAudioActivity offers; the output file's extension names the format.
 */
public enum AudioFormat {
    /**
     * Passing one to setFormat changes nothing by itself; the output extension decides.
     */
    MP3, WAV, FLAC, M4A, WMA, AAC
}
