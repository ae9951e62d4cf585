/*
 * Extension helpers read shared fields from a LinkedEpisodesMarker by branching on its six
 * concrete types, so callers don't have to check the type themselves. Each type keeps the field
 * under its own property. getName and isEnabled send the types they don't handle to an else
 * default. The image helpers pick one entry out of a list by its type tag.
 */
package app.channel.events

import app.catalog2.Channel
import app.catalog2.Episode
import app.catalog2.Format
import app.catalog2.Formats
import app.catalog2.Image
import app.catalog2.ImageTemplate
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * Returns null when logos is null, when no logo is tagged "Dark", or when the matching template is
 * rejected.
 */
fun Channel.findDarkColor(): String? {
    return logos?.findTagValue("Dark")
}

// Templates marked "nologo" are treated as missing.
private fun List<ImageTemplate>.findTagValue(type: String): String? {
    // Only the first template with a matching type is checked, so if it is a "nologo" template,
    // the result is null even when a later entry also matches.
    return find { it.type == type }?.template.takeUnless { it?.contains("nologo") == true }
}

fun List<Image>.findLastValue(type: String): String? {
    // The last match wins: with two images of the same type, the URL of the second is returned.
    return findLast { it.type == type }?.url
}

fun LinkedEpisodesMarker.getStyle(): Format? {
    val assetList = when (this) {
        is Episode -> this.info
        is Programme -> this.info
        is Series -> this.info
        is ShortForm -> this.info
        is SingleLiveEvent -> this.info
        is LinearAsset -> this.info
    }
    // A null info gives a null result; otherwise the result comes from calling selectDefault on
    // that info.
    return assetList?.selectDefault()
}

fun LinkedEpisodesMarker.getCategories(): List<String>? {
    return when (this) {
        is Episode -> this.tags
        is Programme -> this.tags
        is Series -> this.tags
        is ShortForm -> this.tags
        is SingleLiveEvent -> this.tags
        is LinearAsset -> this.tags
    }
}

fun LinkedEpisodesMarker.getFormats(): Formats? {
    return when (this) {
        is Episode -> this.info
        is Programme -> this.info
        is Series -> this.info
        is ShortForm -> this.info
        is SingleLiveEvent -> this.info
        is LinearAsset -> this.info
    }
}

/**
 * Series and LinearAsset fall to else and always return null.
 */
fun LinkedEpisodesMarker.getName(): String? {
    return when (this) {
        is Episode -> this.providerVariantId
        is Programme -> this.providerVariantId
        is ShortForm -> this.providerVariantId
        is SingleLiveEvent -> this.providerVariantId
        else -> null
    }
}

/**
 * A ShortForm never has trailers here, so it returns null rather than an empty list.
 */
fun LinkedEpisodesMarker.getChildren(): List<ShortForm>? {
    return when (this) {
        is Episode -> this.trailers
        is Programme -> this.trailers
        is Series -> this.trailers
        is SingleLiveEvent -> this.trailers
        is LinearAsset -> this.trailers
        is ShortForm -> null
    }
}

val LinkedEpisodesMarker.id: String
    get() {
        return when (this) {
            is Episode -> this.id
            is Programme -> this.id
            is Series -> this.id
            is ShortForm -> this.id
            is SingleLiveEvent -> this.id
            is LinearAsset -> this.id
        }
    }

/**
 * Builds a copy of the same concrete type with only formats replaced, so callers keep the type
 * they started with.
 */
fun LinkedEpisodesMarker.withFormats(formats: Formats?): LinkedEpisodesMarker {
    return when (this) {
        is Episode -> this.copy(formats = formats)
        is Programme -> this.copy(formats = formats)
        is Series -> this.copy(formats = formats)
        is ShortForm -> this.copy(formats = formats)
        is SingleLiveEvent -> this.copy(formats = formats)
        is LinearAsset -> this.copy(formats = formats)
    }
}

/**
 * ShortForm, SingleLiveEvent and LinearAsset prefer programmeUuid and fall back to seriesUuid;
 * Episode and Programme use only programmeUuid; Series uses only seriesUuid.
 */
fun LinkedEpisodesMarker.getLabel(): String? {
    return when (this) {
        is Episode -> this.programmeUuid
        is Programme -> this.programmeUuid
        is ShortForm -> this.programmeUuid ?: this.seriesUuid
        is SingleLiveEvent -> this.programmeUuid ?: this.seriesUuid
        is Series -> this.seriesUuid
        is LinearAsset -> this.programmeUuid ?: this.seriesUuid
    }
}

/**
 * Only a Programme or Series whose upcoming is exactly true returns true; a null upcoming counts
 * as false.
 */
fun LinkedEpisodesMarker.isEnabled(): Boolean {
    return when (this) {
        is Programme -> this.upcoming == true
        is Series -> this.upcoming == true
        else -> false
    }
}
