package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * Attributes that identify particular HLS media characteristics.
 * Which attributes are supported depends on the player implementation.
 *
 * [none] returns an empty set.
 */
enum class MediaCharacteristic {
    MAIN,
    ALTERNATE,
    SUPPLEMENTARY,
    COMMENTARY,
    DUB,
    EMERGENCY,
    CAPTION,
    SUBTITLE,
    SIGN,
    DESCRIBES_VIDEO,
    DESCRIBES_MUSIC_AND_SOUND,
    ENHANCED_DIALOG_INTELLIGIBILITY,
    TRANSCRIBES_DIALOG,
    EASY_TO_READ,
    TRICK_PLAY,
    /**
     * The trailing semicolon separates the constants from the companion object.
     */
    ;

    companion object {
        /**
         * Returns a new mutable empty set on each call, so callers can add to it without sharing
         * state.
         */
        @Suppress("NOTHING_TO_INLINE")
        inline fun none(): EnumSet<MediaCharacteristic> = EnumSet.noneOf(MediaCharacteristic::class.java)
    }
}
