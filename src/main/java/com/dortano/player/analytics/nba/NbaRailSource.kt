package com.dortano.player.analytics.nba

import com.dortano.analytics.api.ContentRailType
import app.rails2.RailType

/**
 * Maps the [RailType] to the [ContentRailType] required for analytics events.
 *
 * @receiver the rail type to be mapped, can be null
 * @return the mapped [ContentRailType]
 */
fun RailType?.toRailSource() = when (this) {
    // Any other rail type, including null, falls back to MORE_LIKE_THIS, so new rail types report
    // as that source until mapped here.
    RailType.CONTINUE_WATCHING -> ContentRailType.CONTINUE_WATCHING
    RailType.MY_STUFF -> ContentRailType.MY_STUFF
    RailType.MORE_EPISODES -> ContentRailType.MORE_EPISODES
    else -> ContentRailType.MORE_LIKE_THIS
}
