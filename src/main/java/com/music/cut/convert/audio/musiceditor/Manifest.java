/*
 * Holds the package-scoped C2D_MESSAGE permission string.
 */
package com.music.cut.convert.audio.musiceditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.music.cut.convert.audio.musiceditor.permission.C2D_MESSAGE";
    }
}
