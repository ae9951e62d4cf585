/*
 * Holds three string resource IDs in non-final static fields, each set from the generated R class.
 */
package com.dortano.feature.mediatracks.ui;

public final class MediaTracksStringIds {
    public static int stringResId = R.string.options_media_track_subtitles;
    public static int stringResId2 = R.string.options_media_track_subtitles_off;
    public static int stringResId3 = R.string.options_media_track_subtitles_we_are_sorry;
}
