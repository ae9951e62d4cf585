/*
 * Copies a configured genre item column span field by field into the UI tile span.
 */
package app.rail.mapping

import app.collections.ui.TileColumnSpan
import config.AppConfig

internal fun AppConfig.GenreItem.ColumnSpan.toRailItem(): TileColumnSpan =
    TileColumnSpan(
        narrowTv = narrowTv,
        tablet = tablet,
        wideTv = wideTv
    )
