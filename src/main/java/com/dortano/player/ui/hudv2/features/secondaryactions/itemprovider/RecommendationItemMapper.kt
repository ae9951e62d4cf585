/*
 * Only a Programme becomes a movie item, with a missing title turned into an empty string. Every
 * other kind maps to null.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItem
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme

internal fun LinkedEpisodesMarker.toRecommendationActionItem(): SecondaryActionItem.Movie? = when (this) {
    is Programme -> SecondaryActionItem.Movie(
        title = title.orEmpty(),
    )

    else -> null
}
