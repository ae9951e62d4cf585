/*
 * Holds a fixed-size block of a RandomAccessFile, starting at position, whose bytes are either
 * resident in data or left only in the file. offload and restore switch between these two states.
 * The cached flag records the state: true means data is the shared empty NO_DATA array and the
 * bytes must be read back from the file.
 */
package com.google.android.exoplayer2.upstream;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class CachedAllocation implements Allocation {

    public static final String TAG = "CachedAllocation";
    public static final byte[] NO_DATA = new byte[0];

    @NonNull
    public RandomAccessFile channel;
    public final long position;
    public final int size;
    public byte[] data;
    public boolean cached;

    public CachedAllocation(@NonNull RandomAccessFile channel, long position, int size) {
        this.channel = channel;
        this.position = position;
        this.size = size;
        this.data = NO_DATA;
        this.cached = true;
    }

    /**
     * Acts only when the bytes are in memory. With save false, the array is dropped without being
     * written, so any changes to it are lost. Returns false if the bytes are already offloaded or
     * the write throws; on a throw, data and cached keep their values.
     */
    public boolean offload(boolean save) {
        try {
            if (!isCached()) {
                if (save) {
                    channel.seek(position);
                    channel.write(data);
                }
                data = NO_DATA;
                cached = true;
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to save allocation to disk. position: " + position, e);
        }
        return false;
    }

    /**
     * Allocates a new size-byte array on each successful call and fills it from position. Returns
     * false if the bytes are already in memory or an IOException occurs.
     */
    public boolean restore() {
        try {
            if (isCached()) {
                channel.seek(position);
                data = new byte[size];
                channel.read(data);
                cached = false;
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to restore allocation from disk. position: " + position, e);
        }
        return false;
    }

    @Override
    public byte[] data() {
        return data;
    }

    public boolean isCached() {
        return cached;
    }

    public long position() {
        return position;
    }

    public void update(@NonNull RandomAccessFile channel) {
        this.channel = channel;
    }
}
