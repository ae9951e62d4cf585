/*
 * Builds SkipIntroMarkers from catalog Markers, filling gaps from the max rating read through
 * dataHolder.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Markers
import com.dortano.legacy.collectionadapter.adapter.dataholder.AssetAdapterDataHolder
import player.model.SkipIntroMarkers

class MarkerOffsetsMapper(private val dataHolder: nm0.a_2<AssetAdapterDataHolder>) {

    suspend fun mapMarkers(markers: Markers?): SkipIntroMarkers {
        val maxRating = dataHolder.get().getMaxRating()
        // Per field, missing hsr and hsi fall back to maxRating and the other offsets to -1;
        // present values pass through toInt.
        return if (markers == null) {
            SkipIntroMarkers(maxRating, hideSkipIntro = maxRating)
        } else {
            SkipIntroMarkers(
                markers.hsr?.toInt() ?: maxRating,
                markers.sor?.toInt() ?: -1,
                markers.spr?.toInt() ?: -1,
                markers.soi?.toInt() ?: -1,
                markers.socr?.toInt() ?: -1,
                markers.spi?.toInt() ?: -1,
                markers.hsi?.toInt() ?: maxRating,
            )
        }
    }
}
