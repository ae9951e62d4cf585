package assetid

import app.catalog2.ContentType2
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * One playable variant of a PDP asset (in no file; written from its caller, the PDP view model):
 * the provider variant id its trailer request is keyed by, and whether it is the variant the hero
 * plays by default.
 */
data class PdpType(
    val id: String,
    val isDefault: Boolean?,
)

/**
 * The asset's trailers as PDP variants: each trailer's provider variant id, the default being the
 * trailer marked to autoplay. Assets with no trailers give an empty list.
 */
fun LinkedEpisodesMarker.extractPdpType(): List<PdpType> = when (this) {
    is Episode -> trailers
    is Programme -> trailers
    is Series -> trailers
    is SingleLiveEvent -> trailers
    is LinearAsset -> trailers
    is ShortForm -> null
}.orEmpty().map { trailer -> PdpType(id = trailer.providerVariantId, isDefault = trailer.autoplay) }

/** The content types of a linear channel or its live schedule. */
private val linearTypes = setOf(
    ContentType2.Linear,
    ContentType2.LinearEpg,
    ContentType2.LinearSlot,
    ContentType2.LinearChannel,
    ContentType2.LinearAsset,
    ContentType2.LiveEpg,
)

/** Whether the asset is a linear (live channel) asset: a LinearAsset or one of the linear types. */
fun LinkedEpisodesMarker.isLinear(): Boolean = when (this) {
    is LinearAsset -> true
    is Episode -> type in linearTypes
    is Programme -> type in linearTypes
    is Series -> type in linearTypes
    is SingleLiveEvent -> type in linearTypes
    is ShortForm -> type in linearTypes
}
