/*
 * Converts a possibly null AssetId to and from a Parcel through a private sealed mirror type whose
 * cases are Parcelize data classes. write maps the id to its mirror case and stores it with
 * writeParcelable; create reads that mirror back and maps it to the matching AssetId subtype with
 * the same value string. Each mirror case pairs with exactly one AssetId subtype, so the two
 * private mappings must be kept in step.
 */
package com.galratec.core.asset.player

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import kotlinx.parcelize.Parcelize

object AssetIdParceler {

    // Parcelable mirror of AssetId, used to write it to and read it from a Parcel.
    private sealed interface ParcelAssetId : Parcelable {
        @Parcelize
        data class ProviderVariantId(val value: String): ParcelAssetId

        @Parcelize
        data class ContentId(val value: String) : ParcelAssetId

        @Parcelize
        data class ProviderSeriesId(val value: String) : ParcelAssetId

        /**
         * Groups the two node-style cases; the two private mappings still treat each case
         * separately.
         */
        sealed interface NodeId: ParcelAssetId {
            @Parcelize
            data class SingleLiveEvent(val value: String) : NodeId

            @Parcelize
            data class LinearChannelEvent(val value: String): NodeId
        }
    }

    /**
     * Inverse of toParcelAssetId: each mirror case is turned back into the AssetId subtype it was
     * built from, carrying the same value.
     */
    @Suppress("KotlinConstantConditions")
    private fun ParcelAssetId.toProviderAssetId(): AssetId {
        return when (this) {
            is ParcelAssetId.ProviderVariantId -> AssetId.ContentAssetId(value)
            is ParcelAssetId.ContentId -> AssetId.ContentId(value)
            is ParcelAssetId.ProviderSeriesId -> AssetId.ChannelAssetId(value)
            is ParcelAssetId.NodeId.SingleLiveEvent -> NodeIdRequest(value)
            is ParcelAssetId.NodeId.LinearChannelEvent -> EmptyAssetIdentifier(value)
        }
    }

    /**
     * The when has no else branch, so a new AssetId subtype needs a case here and a matching
     * mirror case.
     */
    @Suppress("KotlinConstantConditions")
    private fun AssetId.toParcelAssetId(): ParcelAssetId {
        return when (this) {
            is AssetId.ContentAssetId -> ParcelAssetId.ProviderVariantId(value)
            is AssetId.ContentId -> ParcelAssetId.ContentId(value)
            is AssetId.ChannelAssetId -> ParcelAssetId.ProviderSeriesId(value)
            is NodeIdRequest -> ParcelAssetId.NodeId.SingleLiveEvent(value)
            is EmptyAssetIdentifier -> ParcelAssetId.NodeId.LinearChannelEvent(value)
        }
    }

    /**
     * A null id writes a null Parcelable, which create reads back as null.
     */
    fun write(parcel: Parcel, assetId: AssetId?) {
        parcel.writeParcelable(assetId?.toParcelAssetId(), 0)
    }

    fun create(parcel: Parcel): AssetId? {
        // The mirror's own class loader is passed so the nested Parcelize classes can be found
        // when reading.
        return ParcelCompat.readParcelable(
            parcel,
            ParcelAssetId::class.java.classLoader,
            ParcelAssetId::class.java
        )?.toProviderAssetId()
    }
}
