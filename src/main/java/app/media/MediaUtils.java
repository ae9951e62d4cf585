/*
 * Static helpers for media handling: one passes a MediaDataSource to a MediaMetadataRetriever, one
 * turns an int or long array into a long[], and one tests a byte prefix. None of them keep state,
 * and they can be called in any order.
 */
package app.media;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

class MediaUtils {

    static class RetrieverApi23 {
        static void setDataSource(
                MediaMetadataRetriever retriever, MediaDataSource mediaDataSource) {
            retriever.setDataSource(mediaDataSource);
        }
    }

    /**
     * An int[] is copied element by element into a new long[], so {1, 2} becomes {1L, 2L}. A
     * long[] comes back as the same instance, and any other object, including null, gives null.
     */
    static long[] toLongArray(Object object) {
        long[] array;
        if (object instanceof int[]) {
            array = new long[((int[]) object).length];
            int i = 0;
            while (i < array.length) {
                array[i] = ((int[]) object)[i];
                i++;
            }
        } else if (object instanceof long[]) {
            return (long[]) object;
        } else {
            return null;
        }
        return array;
    }

    static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || prefix == null) {
            return false;
        }
        // A null on either side, or data shorter than prefix, gives false. An empty prefix with
        // non-null data gives true because the loop never runs.
        if (data.length < prefix.length) {
            return false;
        }

        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }

        return true;
    }
}
