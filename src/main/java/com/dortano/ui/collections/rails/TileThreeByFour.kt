/*
 * Sizes tiles by the metadata area beneath them. tileMetadataHeight maps the sponsor style to a
 * height. tileHeightByMetadataArea adds a TileHeightModifier with that height and the column
 * count, but only when the portrait tile ratio is enabled.
 */
package com.dortano.ui.collections.rails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.collections.ui.CollectionMeta
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.tileTitleHeight
import com.dortano.ui.collections.tilecomponents.tileTuneInBadgeHeight

fun Modifier.tileHeightByMetadataArea(
    tileMetadataHeight: Dp,
    columns: Int,
    isPortraitTileRatioEnabled: Boolean,
): Modifier {
    // When the flag is off, the receiver chain is returned untouched, so no height constraint is
    // added.
    return if (isPortraitTileRatioEnabled) then(TileHeightModifier(tileMetadataHeight, columns)) else this
}

@Composable
fun tileMetadataHeight(tileMetadataArea: CollectionMeta.Sponsor) = when (tileMetadataArea) {
    CollectionMeta.Sponsor.Large -> tileTitleHeight.dp
    CollectionMeta.Sponsor.None -> tileTuneInBadgeHeight
}
