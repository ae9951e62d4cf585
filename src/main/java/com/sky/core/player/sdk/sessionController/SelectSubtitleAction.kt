/*
 * A deferred action that selects the subtitle track at the given index.
 */
package com.sky.core.player.sdk.sessionController

internal class SelectSubtitleAction(
    private val impl: SessionControllerImpl,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = impl.playerEngineItem.run {
        // Subtitles are enabled with the configured appearance before the track is selected.
        enableSubtitles(impl.options.subtitleAppearance)
        selectSubtitle(index)
    }
}
