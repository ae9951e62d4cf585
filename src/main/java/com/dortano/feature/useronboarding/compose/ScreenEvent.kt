/*
 * Closed set of UI events the onboarding screens can emit; being sealed, a when over it can be
 * exhaustive.
 */
package com.dortano.feature.useronboarding.compose

import com.dortano.ui.arch.UiEvent

internal sealed interface ScreenEvent : UiEvent {
    data class AssetClick(
        val railId: String,
        val uuid: String,
        val index: Int,
    ) : ScreenEvent

    /**
     * Carries both the grid row and column and a flat tile index for the same tile.
     */
    data class Impression(
        val tileId: String,
        val railId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
    ) : ScreenEvent

    data object BackClick : ScreenEvent
    data object SaveClick : ScreenEvent
    data object TimerEnd : ScreenEvent
    data object SkipClick : ScreenEvent

    data class ImageLoadFailed(val url: String?) : ScreenEvent
}
