/*
 * Exposes one drawable resource ID through a non-final static field.
 */
package com.dortano.feature.mediatracks.ui;

public final class MediaTracksDrawableIds {
    public static int drawableResId = R.drawable.pick_lang_container_background;
}
