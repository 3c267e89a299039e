/*
 * A value object whose five fields all take part in equality. Every field except artist has a
 * setter, so each can be changed after construction.
 */
package com.music.cut.convert.audio.musiceditor.models;

import android.support.v4.util.ObjectsCompat;

/**
 * One audio file: its MediaStore id (0 for a plain file), title, artist, duration in ms and path.
 */
public class Song {
    /**
     * Because the fields are mutable and hashCode depends on them, changing a Song while it is a
     * key in a hash set or map hides it from lookup.
     */
    private long id;
    private String title;
    private String artist;
    private int duration;
    private String data;

    public Song(long id, String title, String artist, int duration, String data) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also fails for null, so equals(null) returns false.
        if (!(o instanceof Song)) return false;
        Song song = (Song) o;
        // ObjectsCompat.equals treats two nulls as equal, so songs with a missing title, artist or
        // path still compare as equal when everything else matches.
        return id == song.id && duration == song.duration && ObjectsCompat.equals(title, song.title)
                && ObjectsCompat.equals(artist, song.artist) && ObjectsCompat.equals(data, song.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal songs always get equal
        // hashes.
        return ObjectsCompat.hash(id, title, artist, duration, data);
    }
}
