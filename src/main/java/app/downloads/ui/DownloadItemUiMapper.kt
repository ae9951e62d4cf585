/*
 * Turns a DownloadItem into a DownloadItemUiModel: a title, an optional episode subtitle and the
 * actions to offer. toUiModel is the entry point. actionsForState picks actions from the download
 * state. For a Downloaded item it hands off to buildActions, which falls back to defaultActions
 * when the item is expired or unentitled. The entitlement flag flows through these action helpers
 * and is also copied into the model unchanged.
 */
package app.downloads.ui

import com.dortano.feature.downloads.model.DownloadItem
import downloads.menu.DownloadItemUiModel

private fun DownloadItem.buildActions(hasContentEntitlement: Boolean): List<DownloadItemUiModel.DownloadAction> {
    // isExpired is checked even in the Downloaded state, so an expired finished download loses
    // Play.
    if (isExpired || hasContentEntitlement.not()) {
        // Expired or unentitled downloads fall back to the default actions
        return defaultActions(hasContentEntitlement)
    }
    return listOf(
        DownloadItemUiModel.DownloadAction.Play,
        DownloadItemUiModel.DownloadAction.Delete
    )
}

private fun defaultActions(hasContentEntitlement: Boolean): List<DownloadItemUiModel.DownloadAction> {
    return mutableListOf<DownloadItemUiModel.DownloadAction>().apply {
        // Download appears only with entitlement and Delete always comes last, so without
        // entitlement the list is just [Delete].
        if (hasContentEntitlement) add(DownloadItemUiModel.DownloadAction.Download)
        add(DownloadItemUiModel.DownloadAction.Delete)
    }
}

private fun DownloadItem.buildTitle(): String {
    // For a series the name and season-episode are joined by a space, with nulls as empty text;
    // "Show" with no season-episode gives "Show " with a trailing space.
    return when (val metadata = this.metadata) {
        is DownloadItem.DownloadMetadata.MovieMetadata -> {
            metadata.title ?: ""
        }
        is DownloadItem.DownloadMetadata.SeriesMetadata -> {
            "${metadata.seriesName ?: ""} ${metadata.seasonEpisode ?: ""}"
        }
        else -> ""
    }
}

private fun DownloadItem.actionsForState(
    hasContentEntitlement: Boolean
): List<DownloadItemUiModel.DownloadAction> {
    return when (state) {
        DownloadItem.DownloadState.Queued,
        DownloadItem.DownloadState.Initialising -> listOf(DownloadItemUiModel.DownloadAction.Cancel)
        DownloadItem.DownloadState.Downloading -> listOf(
            DownloadItemUiModel.DownloadAction.Pause,
            DownloadItemUiModel.DownloadAction.Cancel
        )
        DownloadItem.DownloadState.Paused -> listOf(
            DownloadItemUiModel.DownloadAction.Resume,
            DownloadItemUiModel.DownloadAction.Cancel
        )
        DownloadItem.DownloadState.Downloaded -> buildActions(hasContentEntitlement)
        // The Expired state skips Play and gives [Download, Delete] with entitlement or [Delete]
        // without it.
        DownloadItem.DownloadState.Expired -> defaultActions(hasContentEntitlement)
        DownloadItem.DownloadState.Failed -> listOf(
            DownloadItemUiModel.DownloadAction.Retry,
            DownloadItemUiModel.DownloadAction.Delete
        )
        else -> emptyList()
    }
}

fun DownloadItem.toUiModel(hasContentEntitlement: Boolean): DownloadItemUiModel {
    val format = DownloadItemUiModel.Id(this.contentId.value)
    val title = this.buildTitle()
    val subtitle = when (val metadata = this.metadata) {
        is DownloadItem.DownloadMetadata.SeriesMetadata -> metadata.episodeName
        else -> null
    }
    val actions = actionsForState(hasContentEntitlement)
    // This depends only on the Expired state or missing entitlement, not on which actions were
    // chosen.
    val actionsDisabled = (
        this.state == DownloadItem.DownloadState.Expired ||
            hasContentEntitlement.not()
        )
    return DownloadItemUiModel(format, title, subtitle, actions, actionsDisabled, hasContentEntitlement)
}
