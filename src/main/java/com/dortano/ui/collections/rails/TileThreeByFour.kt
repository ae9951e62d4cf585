package com.dortano.ui.collections.rails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.collections.ui.CollectionMeta
import com.dortano.ui.collections.tilecomponents.getTileTitleHeight
import com.dortano.ui.collections.tilecomponents.getTileTuneInBadgeHeight

fun Modifier.tileHeightByMetadataArea(
    tileMetadataHeight: Dp,
    columns: Int,
    isPortraitTileRatioEnabled: Boolean,
): Modifier {
    // When the portrait ratio flag is off, the modifier chain is returned unchanged and columns
    // are ignored.
    return if (isPortraitTileRatioEnabled) then(TileHeightModifier(tileMetadataHeight, columns)) else this
}

@Composable
fun tileMetadataHeight(tileMetadataArea: CollectionMeta.Sponsor) = when (tileMetadataArea) {
    CollectionMeta.Sponsor.Large -> getTileTitleHeight()
    CollectionMeta.Sponsor.None -> getTileTuneInBadgeHeight()
}
