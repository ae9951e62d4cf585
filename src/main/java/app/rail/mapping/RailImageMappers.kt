/*
 * Chooses which configured rail image to show and converts it, with its tablet variants, into the
 * UI background image model.
 */
package app.rail.mapping

import app.collections.ui.CollectionBackgroundImageUiModel
import config.AppConfig

/**
 * A true flag picks top10Image; false picks defaultImage.
 */
internal fun AppConfig.RailImageSettings.selectRailImage(
    isTop10RailImageEnabled: Boolean
): AppConfig.RailImage = if (isTop10RailImageEnabled) top10Image else defaultImage

internal fun AppConfig.TabletRailImage.toSponsorUi(): CollectionBackgroundImageUiModel.TabletImages =
    CollectionBackgroundImageUiModel.TabletImages(
        landscapeUrl = landscapeUrl,
        portraitUrl = portraitUrl
    )

internal fun AppConfig.RailImage.toRailUi(): CollectionBackgroundImageUiModel =
    CollectionBackgroundImageUiModel(
        phoneUrl = phoneUrl,
        tabletImages = tabletImage.toSponsorUi()
    )
