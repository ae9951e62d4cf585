/*
 * Models the item a player session plays as a sealed hierarchy of three data classes: an
 * OVP-backed asset, a downloaded item and a bare URL. The base class declares shared abstract
 * properties, which each variant fills from its own constructor fields or from fixed values. On
 * top of these it derives two origin-support checks and a copy that turns the watch-from-start
 * option off. Each variant carries kotlinx.serialization's annotation and also a hand-written
 * Parcel format, in which writeToParcel and the matching CREATOR must touch fields in exactly the
 * same order. In that format, enums travel by name and nullable composite fields are preceded by a
 * 1 or 0 presence int.
 */
package com.dortano.player.legacy.model.session

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.common.ContentType
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.serialization.Serializable
import playback.mode.PlaybackMode as HudType
import player.model.SkipIntroMarkers

/**
 * Sealed, so the when in copy() covers exactly the three nested variants with no else branch;
 * adding a variant makes that when, and any exhaustive when elsewhere, fail to compile until it is
 * handled.
 */
@Serializable
sealed class CoreSessionItem : Parcelable {

    /**
     * Id of the content
     */
    abstract val contentId: String

    /**
     * Null in the raw variant; the OVP and download variants take it from their constructors.
     */
    abstract val providerVariantId: String?

    abstract val providerSeriesId: String?

    abstract val nodeId: String?

    /**
     * Type of the content
     */
    abstract val contentType: ContentType?

    /**
     * Content type as its string value
     */
    abstract val contentTypeValue: String?

    abstract val assetMetadata: AssetMetadata?

    abstract val assetContentSegments: List<String>?

    /**
     * Parental guideline or target audience of the content
     */
    abstract val audienceCode: String?

    abstract val playbackOrigin: PlaybackOrigin

    /**
     * Nullable in every variant; each Parcel format writes a 1 followed by its contents, or a lone
     * 0 when it is absent.
     */
    abstract val seekableInfo: SeekableInfo?

    abstract val skipIntroMarkers: SkipIntroMarkers?

    /**
     * The type of playback session
     */
    abstract val playbackType: CorePlaybackType

    /**
     * The metadata used for the hud
     */
    abstract val hudMetadata: HudMetadata

    /**
     * An enum that the Parcel carries as its name and rebuilds with valueOf, so a name written by
     * one build must still exist in the reading build, or valueOf throws IllegalArgumentException.
     */
    abstract val hudType: HudType

    /**
     * True only for the Vod, Fer, Preview, Clip and Download playback types, and then only when
     * the origin is not PlaybackOrigin.Channels; every other playback type yields false whatever
     * its origin. Example: a Clip launched from Downloads gives true, while the same Clip launched
     * from Channels gives false.
     */
    val isOriginSupported: Boolean
        get() = when (playbackType) {
            CorePlaybackType.Vod,
            CorePlaybackType.Fer,
            CorePlaybackType.Preview,
            CorePlaybackType.Clip,
            CorePlaybackType.Download -> playbackOrigin !is PlaybackOrigin.Channels

            else -> false
        }

    /**
     * Unlike isOriginSupported, this ignores the playback type: download and raw items always
     * pass, and only an OVP item whose origin is PlaybackOrigin.Channels fails.
     */
    val isOvpOriginSupported: Boolean
        get() = if (this is CoreOvpSessionItem) playbackOrigin !is PlaybackOrigin.Channels else true

    // Copy of this item with the watch from start option turned off
    fun copy(): CoreSessionItem = when (this) {
        is CoreOvpSessionItem -> copy(showWatchFromStart = false)
        is CoreDownloadSessionItem -> copy(showWatchFromStart = false)
        is CoreRawSessionItem -> copy(showWatchFromStart = false)
    }

    /**
     * The OVP variant: contentId comes from assetId, audienceCode from the target audience, and
     * playbackOrigin and playbackType from origin and corePlaybackType.
     */
    @Serializable
    data class CoreOvpSessionItem(
        /**
         * OVP asset id of the content
         */
        val assetId: String,
        override val providerVariantId: String?,
        override val providerSeriesId: String?,
        override val nodeId: String?,
        /**
         * Id type of the OVP content
         */
        val coreOVPType: CoreOvpContentIdType,
        /**
         * Content type
         */
        override val contentType: ContentType,
        /**
         * Additional information for ads
         */
        val adInfo: AdInfo,
        /**
         * Parental guideline of the content
         */
        val tvParentalGuideline: String?,
        /**
         * Content rating of the content.
         */
        val dynamicContentRatings: List<DynamicContentRating>?,
        /**
         * Classification of the content
         */
        val classification: List<String>,
        val url: String?,
        /**
         * Pdp url of the content
         */
        val pdpUrl: String?,
        override val assetMetadata: AssetMetadata,
        /**
         * The list of privacy restrictions of the content.
         */
        val privacyRestrictions: List<String>?,
        /**
         * Whether the content was started from the channels screen
         */
        val isFromChannelsScreen: Boolean = false,
        /**
         * Programme id of the content
         */
        val programmeId: String? = null,
        val targetAudience: TargetAudience?,
        override val assetContentSegments: List<String>?,
        override val hudType: HudType,
        override val seekableInfo: SeekableInfo?,
        override val hudMetadata: HudMetadata,
        override val skipIntroMarkers: SkipIntroMarkers?,
        val corePlaybackType: CorePlaybackType,
        val origin: PlaybackOrigin,
        /**
         * Whether the watch from start option is shown
         */
        val showWatchFromStart: Boolean = true,
        val journeyContext: String? = null,
    ) : CoreSessionItem(), Parcelable {

        override val contentId: String
            get() = assetId

        /**
         * Read from targetAudience and not from tvParentalGuideline, so an OVP item that has only
         * a guideline reports a null audienceCode.
         */
        override val audienceCode: String?
            get() = targetAudience?.id

        /**
         * contentType is non-null in this variant, so contentTypeValue is always contentType.value
         * here, despite the nullable base type.
         */
        override val contentTypeValue: String?
            get() = contentType.value

        override val playbackOrigin: PlaybackOrigin
            get() = origin

        override val playbackType: CorePlaybackType
            get() = corePlaybackType

        /**
         * Returns 0 because none of the written fields is a file descriptor.
         */
        override fun describeContents(): Int = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back one for one;
         * adding, removing or moving a write without the matching read shifts every later field
         * and corrupts or crashes the read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(assetId)
            parcel.writeString(providerVariantId)
            parcel.writeString(providerSeriesId)
            parcel.writeString(nodeId)
            // Enums are written by name; the reader uses valueOf with !!, so these entries must
            // never be null.
            parcel.writeString(coreOVPType.name)
            parcel.writeString(contentType.name)
            // Written inline with no presence marker, which relies on adInfo's non-null type; the
            // reader calls AdInfo.CREATOR directly at this position.
            adInfo.writeToParcel(parcel, flags)
            parcel.writeString(tvParentalGuideline)
            // Example: two ratings write 1, then 2, then both ratings; null writes just 0. An
            // empty list writes 1 and 0, and reads back as an empty list, not null.
            dynamicContentRatings?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { rating ->
                    parcel.writeParcelable(rating, flags)
                }
            } ?: parcel.writeInt(0)
            // writeStringList writes a length of -1 for a null list, and createStringArrayList
            // turns that back into null; this is what keeps privacyRestrictions and
            // assetContentSegments nullable across the round trip.
            parcel.writeStringList(classification)
            parcel.writeString(url)
            parcel.writeString(pdpUrl)
            parcel.writeParcelable(assetMetadata, flags)
            parcel.writeStringList(privacyRestrictions)
            // Booleans travel as 1 or 0 and are read back as "not equal to 0".
            parcel.writeInt(if (isFromChannelsScreen) 1 else 0)
            parcel.writeString(programmeId)
            parcel.writeParcelable(targetAudience, flags)
            parcel.writeStringList(assetContentSegments)
            parcel.writeString(hudType.name)
            // Unlike hudMetadata, this is written through its own writeToParcel and not
            // writeParcelable, so no class name is stored; the reader must call
            // SeekableInfo.CREATOR after seeing the 1 flag.
            seekableInfo?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeParcelable(hudMetadata, flags)
            // Uses Java serialization rather than Parcelable; writeSerializable accepts null, and
            // readSerializable returns it, which the reader casts to the nullable type.
            parcel.writeSerializable(skipIntroMarkers)
            parcel.writeString(corePlaybackType.name)
            parcel.writeParcelable(origin, flags)
            parcel.writeInt(if (showWatchFromStart) 1 else 0)
            parcel.writeString(journeyContext)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CoreOvpSessionItem> = object : Parcelable.Creator<CoreOvpSessionItem> {
                override fun createFromParcel(parcel: Parcel): CoreOvpSessionItem {
                    // Kotlin evaluates named arguments in the order they appear at the call site,
                    // so this listing order is the read order and must match writeToParcel, not
                    // the constructor. The classification cast fails when a null list was written.
                    return CoreOvpSessionItem(
                        assetId = parcel.readString()!!,
                        providerVariantId = parcel.readString(),
                        providerSeriesId = parcel.readString(),
                        nodeId = parcel.readString(),
                        coreOVPType = CoreOvpContentIdType.valueOf(parcel.readString()!!),
                        contentType = ContentType.valueOf(parcel.readString()!!),
                        adInfo = AdInfo.CREATOR.createFromParcel(parcel),
                        tvParentalGuideline = parcel.readString(),
                        dynamicContentRatings = if (parcel.readInt() == 0) {
                            // A 0 flag means the list was null when written.
                            null
                        } else {
                            // Rebuilt into a fresh mutable list sized by the count that follows
                            // the flag.
                            val dynamicContentRatings = mutableListOf<DynamicContentRating>()
                            // The count written after the 1 flag drives how many ratings are read,
                            // so it must equal the number of writeParcelable calls.
                            repeat(parcel.readInt()) {
                                // This class's loader is passed so the parcelled rating class can
                                // be resolved; !! rejects a null entry.
                                dynamicContentRatings.add(parcel.readParcelable(CoreOvpSessionItem::class.java.classLoader)!!)
                            }
                            // The filled list becomes the argument value.
                            dynamicContentRatings
                        },
                        classification = parcel.createStringArrayList() as List<String>,
                        url = parcel.readString(),
                        pdpUrl = parcel.readString(),
                        assetMetadata = parcel.readParcelable(CoreOvpSessionItem::class.java.classLoader)!!,
                        privacyRestrictions = parcel.createStringArrayList(),
                        isFromChannelsScreen = parcel.readInt() != 0,
                        programmeId = parcel.readString(),
                        targetAudience = parcel.readParcelable(CoreOvpSessionItem::class.java.classLoader),
                        assetContentSegments = parcel.createStringArrayList(),
                        hudType = HudType.valueOf(parcel.readString()!!),
                        seekableInfo = if (parcel.readInt() == 0) {
                            // A 0 flag means no seekable info was written.
                            null
                        } else {
                            // Reads the inline fields written by seekableInfo.writeToParcel.
                            SeekableInfo.CREATOR.createFromParcel(parcel)
                        },
                        hudMetadata = parcel.readParcelable(CoreOvpSessionItem::class.java.classLoader)!!,
                        skipIntroMarkers = parcel.readSerializable() as SkipIntroMarkers?,
                        corePlaybackType = CorePlaybackType.valueOf(parcel.readString()!!),
                        origin = parcel.readParcelable(CoreOvpSessionItem::class.java.classLoader)!!,
                        showWatchFromStart = parcel.readInt() != 0,
                        journeyContext = parcel.readString(),
                    )
                }

                // Required by Parcelable.Creator; returns an array of nulls for the framework to
                // fill.
                override fun newArray(size: Int): Array<CoreOvpSessionItem?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The download variant: origin defaults to PlaybackOrigin.Downloads, audienceCode comes from
     * tvParentalGuideline, and assetContentSegments is always null.
     */
    @Serializable
    data class CoreDownloadSessionItem(
        override val contentId: String,
        override val providerVariantId: String?,
        override val providerSeriesId: String?,
        /**
         * Parental guideline of the content
         */
        val tvParentalGuideline: String?,
        /**
         * The type of the content
         */
        override val contentType: ContentType,
        override val assetMetadata: AssetMetadata,
        /**
         * Dynamic content ratings and descriptors for the content.
         */
        val dynamicContentRatings: List<DynamicContentRating>?,
        override val hudType: HudType,
        override val seekableInfo: SeekableInfo?,
        /**
         * The metadata used for the hud
         */
        override val hudMetadata: HudMetadata,
        override val skipIntroMarkers: SkipIntroMarkers?,
        /**
         * The type of playback
         */
        val corePlaybackType: CorePlaybackType,
        /**
         * Pdp url of the content
         */
        val pdpUrl: String?,
        override val nodeId: String?,
        /**
         * The origin of the player launch
         */
        val origin: PlaybackOrigin = PlaybackOrigin.Downloads,

        /**
         * Whether the watch from start option is shown
         */
        val showWatchFromStart: Boolean = true,

        val journeyContext: String? = null,
    ) : CoreSessionItem(), Parcelable {

        /**
         * Always null, so no segments are parcelled for this variant.
         */
        override val assetContentSegments: List<String>?
            get() = null

        /**
         * Here the audience code is the parental guideline string, unlike the OVP variant, which
         * uses its target audience.
         */
        override val audienceCode: String?
            get() = tvParentalGuideline

        override val playbackOrigin: PlaybackOrigin
            get() = origin

        override val playbackType: CorePlaybackType
            get() = corePlaybackType

        /**
         * contentType is non-null here too, so contentTypeValue is never null for downloads.
         */
        override val contentTypeValue: String?
            get() = contentType.value

        override fun describeContents(): Int = 0

        /**
         * The order differs from the constructor: pdpUrl and nodeId follow corePlaybackType.
         * createFromParcel mirrors this write order, which is what has to be kept in step.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(providerVariantId)
            parcel.writeString(providerSeriesId)
            parcel.writeString(tvParentalGuideline)
            parcel.writeString(contentType.name)
            parcel.writeParcelable(assetMetadata, flags)
            // The same presence-then-count pattern as the OVP variant, for example 1, 3 and three
            // ratings, or a lone 0 for null.
            dynamicContentRatings?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { rating ->
                    parcel.writeParcelable(rating, flags)
                }
            } ?: parcel.writeInt(0)
            parcel.writeString(hudType.name)
            // The presence flag comes first; the reader calls SeekableInfo.CREATOR only after a 1.
            seekableInfo?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeParcelable(hudMetadata, flags)
            // Java serialization, as in the OVP variant; null is carried as is.
            parcel.writeSerializable(skipIntroMarkers)
            parcel.writeString(corePlaybackType.name)
            parcel.writeString(pdpUrl)
            parcel.writeString(nodeId)
            // Written with writeParcelable, so the concrete origin class travels with it. The
            // Downloads default applies only when the item is constructed, never when it is read
            // back.
            parcel.writeParcelable(origin, flags)
            parcel.writeInt(if (showWatchFromStart) 1 else 0)
            parcel.writeString(journeyContext)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CoreDownloadSessionItem> = object : Parcelable.Creator<CoreDownloadSessionItem> {
                // Reads in writeToParcel's order; the !! reads and valueOf calls throw if a
                // required entry is null or an enum name is unknown.
                override fun createFromParcel(parcel: Parcel): CoreDownloadSessionItem {
                    return CoreDownloadSessionItem(
                        contentId = parcel.readString()!!,
                        providerVariantId = parcel.readString(),
                        providerSeriesId = parcel.readString(),
                        tvParentalGuideline = parcel.readString(),
                        contentType = ContentType.valueOf(parcel.readString()!!),
                        assetMetadata = parcel.readParcelable(CoreDownloadSessionItem::class.java.classLoader)!!,
                        dynamicContentRatings = if (parcel.readInt() == 0) {
                            // A 0 flag stands for a null list.
                            null
                        } else {
                            val dynamicContentRatings = mutableListOf<DynamicContentRating>()
                            // The count written after the flag sets how many ratings are read
                            // back.
                            repeat(parcel.readInt()) {
                                // This class's loader is used to resolve each rating's class; a
                                // null entry fails the !!.
                                dynamicContentRatings.add(parcel.readParcelable(CoreDownloadSessionItem::class.java.classLoader)!!)
                            }
                            dynamicContentRatings
                        },
                        hudType = HudType.valueOf(parcel.readString()!!),
                        seekableInfo = if (parcel.readInt() == 0) {
                            // Absent seekable info was written as a lone 0.
                            null
                        } else {
                            // Reads the inline fields written by SeekableInfo.writeToParcel.
                            SeekableInfo.CREATOR.createFromParcel(parcel)
                        },
                        hudMetadata = parcel.readParcelable(CoreDownloadSessionItem::class.java.classLoader)!!,
                        skipIntroMarkers = parcel.readSerializable() as SkipIntroMarkers?,
                        corePlaybackType = CorePlaybackType.valueOf(parcel.readString()!!),
                        pdpUrl = parcel.readString(),
                        nodeId = parcel.readString(),
                        origin = parcel.readParcelable(CoreDownloadSessionItem::class.java.classLoader)!!,
                        showWatchFromStart = parcel.readInt() != 0,
                        journeyContext = parcel.readString(),
                    )
                }

                // Required by Parcelable.Creator; returns an array of nulls.
                override fun newArray(size: Int): Array<CoreDownloadSessionItem?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The raw variant, holding only a URL: every asset-related base property has a fixed value,
     * and skipIntroMarkers defaults to null.
     */
    @Serializable
    data class CoreRawSessionItem(
        /**
         * The url of the content
         */
        val url: String,
        /**
         * The type of playback
         */
        val corePlaybackType: CorePlaybackType,
        override val hudType: HudType,
        override val seekableInfo: SeekableInfo?,
        override val hudMetadata: HudMetadata,
        override val skipIntroMarkers: SkipIntroMarkers? = null,
        /**
         * The origin of the player launch
         */
        val origin: PlaybackOrigin,
        /**
         * Whether the watch from start option is shown
         */
        val showWatchFromStart: Boolean = true,
        val journeyContext: String? = null,
    ) : CoreSessionItem(), Parcelable {

        /**
         * Fixed null, so raw items carry no asset metadata, and nothing of it is parcelled.
         */
        override val assetMetadata: AssetMetadata?
            get() = null

        override val assetContentSegments: List<String>?
            get() = null

        /**
         * No audience code; neither a guideline nor a target audience exists in this variant.
         */
        override val audienceCode: String?
            get() = null

        override val providerVariantId: String?
            get() = null

        override val providerSeriesId: String?
            get() = null

        /**
         * Null contentType, so both the contentType and contentTypeValue getters return null for
         * raw items.
         */
        override val contentType: ContentType?
            get() = null

        override val contentTypeValue: String?
            get() = null

        override val playbackOrigin: PlaybackOrigin
            get() = origin

        override val playbackType: CorePlaybackType
            get() = corePlaybackType

        override val contentId: String
            get() = ""

        override val nodeId: String?
            get() = null

        override fun describeContents(): Int = 0

        /**
         * Only constructor fields are parcelled, starting with url, which must be non-null because
         * the reader applies !! to it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(corePlaybackType.name)
            parcel.writeString(hudType.name)
            // The same 1-then-contents or lone-0 pattern as the other variants.
            seekableInfo?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            // writeParcelable stores the class name, which the reader resolves with this class's
            // loader.
            parcel.writeParcelable(hudMetadata, flags)
            parcel.writeSerializable(skipIntroMarkers)
            parcel.writeParcelable(origin, flags)
            // Stored as 1 or 0, so a copy() result keeps its false value across the parcel.
            parcel.writeInt(if (showWatchFromStart) 1 else 0)
            parcel.writeString(journeyContext)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CoreRawSessionItem> = object : Parcelable.Creator<CoreRawSessionItem> {
                // Reads the nine fields in write order; corePlaybackType and hudType must be valid
                // enum names, or valueOf throws.
                override fun createFromParcel(parcel: Parcel): CoreRawSessionItem {
                    return CoreRawSessionItem(
                        url = parcel.readString()!!,
                        corePlaybackType = CorePlaybackType.valueOf(parcel.readString()!!),
                        hudType = HudType.valueOf(parcel.readString()!!),
                        seekableInfo = if (parcel.readInt() == 0) {
                            // A 0 flag means no seekable info.
                            null
                        } else {
                            // Reads the inline SeekableInfo fields written after the 1 flag.
                            SeekableInfo.CREATOR.createFromParcel(parcel)
                        },
                        hudMetadata = parcel.readParcelable(CoreRawSessionItem::class.java.classLoader)!!,
                        skipIntroMarkers = parcel.readSerializable() as SkipIntroMarkers?,
                        origin = parcel.readParcelable(CoreRawSessionItem::class.java.classLoader)!!,
                        showWatchFromStart = parcel.readInt() != 0,
                        journeyContext = parcel.readString(),
                    )
                }

                // Required by Parcelable.Creator; returns an array of nulls.
                override fun newArray(size: Int): Array<CoreRawSessionItem?> = arrayOfNulls(size)
            }
        }
    }
}
