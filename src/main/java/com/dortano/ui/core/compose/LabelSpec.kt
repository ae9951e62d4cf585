package com.dortano.ui.core.compose

import androidx.annotation.StringRes

/**
 * The purpose of this sealed class is to provide a way for composable to define its labels without worrying about localisation
 */
sealed class LabelSpec {
    /**
     * Takes a LabelKey, so the label can come from either a resource id or a string key.
     */
    data class LabelWithString(val labelStringResId: LabelKey) : LabelSpec()

    data class LabelWithSeasonAndEpisode(
        @StringRes val labelStringResId: Int,
        @StringRes val accessibilityLabelStringResId: Int,
        val seasonNumber: Int,
        val episodeNumber: Int,
    ) : LabelSpec()

    data class LabelWithSeasonAndEpisodeV2(
        @StringRes val labelStringResId: Int,
        @StringRes val accessibilityLabelStringResId: Int,
        val seasonNumber: Int,
        val episodeNumber: Int,
    ) : LabelSpec()

    /**
     * Uses string keys instead of resource ids for both the visible and the accessibility label.
     */
    data class LabelKeyWithSeasonAndEpisode(
        val labelKey: String,
        val accessibilityLabelKey: String,
        val seasonNumber: Int,
        val episodeNumber: Int,
    ) : LabelSpec()

    /**
     * Lets a label be named by an Android resource id or by a string key.
     */
    sealed interface LabelKey {
        data class ResIdKey(val resId: Int) : LabelKey
        data class StringKey(val key: String) : LabelKey
    }
}
