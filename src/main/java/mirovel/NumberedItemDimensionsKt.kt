/*
 * Derives a numbered item's height and width from any NumberedItemDimensions; the height is the
 * tile width divided by the three-by-four ratio plus the metadata height.
 */
package mirovel

import androidx.compose.runtime.Composable
import app.collections.ui.CollectionMeta
import com.dortano.ui.collections.rails.tileMetadataHeight
import com.dortano.ui.core.compose.AspectRatio
import unit.Dp

@Composable
fun NumberedItemDimensions.numberedItemHeightByMetadataArea(
    tileMetadataArea: CollectionMeta.Sponsor,
): Dp {
    return numberedTileHeightWithoutMetadata() + tileMetadataHeight(tileMetadataArea = tileMetadataArea)
}

@Composable
fun NumberedItemDimensions.numberedItemWidthByFallbackMode(
    fallback: Boolean,
): Dp {
    // In fallback mode only the tile width is used; in both implementations shown, that is
    // narrower than the full item width.
    return if (fallback) {
        numberedItemTileWidth()
    } else {
        numberedItemWidth()
    }
}

@Composable
private fun NumberedItemDimensions.numberedTileHeightWithoutMetadata(): Dp {
    return numberedItemTileWidth() / AspectRatio.ThreeByFour.ratio
}
