/*
 * Describes the asset being played in three variants (live, on-demand and event) behind one sealed
 * interface, with the enums and nested records they share. Every type can be turned into JSON
 * through kotlinx.serialization and handed across Android components as a Parcelable, and the two
 * formats are independent of each other. Each parcel writer emits fields in a fixed order, and the
 * matching CREATOR reads them back positionally into the constructor, so the writer, the reader
 * and the constructor parameter order must stay in step. Optional nested values travel as an int
 * presence flag followed by their payload.
 */
package com.dortano.player.legacy.model.session

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.common.FanCriticRating
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer as JavaInstantSerializer

/**
 * The common contract for the three variants, which the exhaustive when in getAssetUuid proves are
 * the only ones. Live and event narrow channelName and startTime to non-null, while on-demand
 * keeps both nullable.
 */
@Serializable
sealed interface AssetMetadata : Parcelable {

    /**
     * Each of these properties is overridden by a constructor parameter in every variant, so
     * adding one means adding it to all three constructors and to all three parcel writers and
     * readers.
     */
    val assetTitle: String?
    val assetImageUrl: String?
    val networkName: String?
    val videoExperience: VideoExperience?
    val videoCuration: VideoCuration?
    val videoInitiate: VideoInitiate
    val genreList: List<String>?
    val subGenreList: List<String>?
    val seriesMetadata: SeriesMetadata?

    val channelName: String?
    val channelLogoUrlDark: String?
    val channelLogoUrlLight: String?
    val startTime: Instant?
    val playlistMetadata: PlaylistMetadata?
    val fanCriticRatings: List<FanCriticRating>?
    val contextIdentifier: String?
    val contextType: String?
    val assetAccessRight: AssetAccessRight?

    val genres: String?
    val gracenoteId: String?
    val sectionNavigation: String?

    fun getAssetUuid(): String? {
        // The when needs no else branch because the interface is sealed, so a new variant fails to
        // compile until it is handled here. Live returns programmeId, and the other two return
        // uuid, so a live asset with programmeId null yields null.
        return when (this) {
            is EventAssetMetadata -> uuid
            is VodAssetMetadata -> uuid
            is LiveAssetMetadata -> programmeId
        }
    }

    /**
     * This companion is declared empty; extension functions declared on AssetMetadata.Companion
     * can then be called as AssetMetadata.name().
     */
    companion object;

    /**
     * The live variant carries channelName and startTime as non-null values. Its programmeId is
     * what getAssetUuid reports, and currentContentSegmentEpochStartTimeInSeconds is an optional
     * Long carried in the parcel behind a presence flag.
     */
    @Serializable
    data class LiveAssetMetadata(
        override val assetTitle: String?,
        override val assetImageUrl: String?,
        override val networkName: String?,
        override val videoExperience: VideoExperience?,
        override val videoCuration: VideoCuration?,
        override val videoInitiate: VideoInitiate,
        override val genreList: List<String>?,
        override val subGenreList: List<String>?,
        override val seriesMetadata: SeriesMetadata?,
        val studioName: String?,
        override val channelName: String,
        override val channelLogoUrlDark: String?,
        override val channelLogoUrlLight: String?,
        override val contextIdentifier: String? = null,
        override val contextType: String? = null,
        override val genres: String?,
        @Serializable(with = JavaInstantSerializer::class)
        override val startTime: Instant,
        override val playlistMetadata: PlaylistMetadata?,
        override val assetAccessRight: AssetAccessRight?,
        override val fanCriticRatings: List<FanCriticRating>? = null,
        override val gracenoteId: String? = null,
        override val sectionNavigation: String? = null,
        val providerId: String?,
        val currentContentSegmentEpochStartTimeInSeconds: Long?,
        val programmeId: String?
    ) : AssetMetadata {
        /**
         * Returns 0 because nothing written here is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order matches the constructor parameter order exactly, because
         * createFromParcel passes its reads positionally. Moving a constructor parameter without
         * moving its write shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(assetTitle)
            writeString(assetImageUrl)
            writeString(networkName)
            // Presence-flag pattern: null writes only 0, and a value writes 1 followed by its
            // payload. For example, VideoExperience.PLAYLIST becomes the int 1 followed by the
            // string PLAYLIST.
            if (videoExperience == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoExperience.writeToParcel(this, flags)
            }
            if (videoCuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoCuration.writeToParcel(this, flags)
            }
            // No flag is written here because videoInitiate is non-null; the enum writes its own
            // name.
            videoInitiate.writeToParcel(this, flags)
            // writeStringList records a null list differently from an empty one, and
            // createStringArrayList on the read side gives back null or a new ArrayList to match.
            writeStringList(genreList)
            writeStringList(subGenreList)
            if (seriesMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                seriesMetadata.writeToParcel(this, flags)
            }
            writeString(studioName)
            writeString(channelName)
            writeString(channelLogoUrlDark)
            writeString(channelLogoUrlLight)
            writeString(contextIdentifier)
            writeString(contextType)
            writeString(genres)
            // Instant implements java.io.Serializable, so it goes through Java serialization; the
            // reader casts the result back to Instant.
            writeSerializable(startTime)
            if (playlistMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                playlistMetadata.writeToParcel(this, flags)
            }
            // The enum travels by its constant name, and the reader uses valueOf, which throws
            // IllegalArgumentException if that name no longer exists in AssetAccessRight.
            if (assetAccessRight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(assetAccessRight.name)
            }
            // A present list writes flag 1, then the count, then each rating. Two ratings give 1,
            // 2, rating, rating, while an empty list gives 1, 0, which stays distinct from null (a
            // bare 0).
            if (fanCriticRatings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fanCriticRatings.size)
                fanCriticRatings.forEach { writeParcelable(it, flags) }
            }
            writeString(gracenoteId)
            writeString(sectionNavigation)
            writeString(providerId)
            // A Long cannot be written as null, so the flag separates null from a real value,
            // including 0.
            if (currentContentSegmentEpochStartTimeInSeconds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(currentContentSegmentEpochStartTimeInSeconds)
            }
            // This is the last field and must stay the last read in createFromParcel.
            writeString(programmeId)
        }

        /**
         * Naming the companion CREATOR produces the static CREATOR field that Android's Parcelable
         * machinery looks up on the class.
         */
        companion object CREATOR : Parcelable.Creator<LiveAssetMetadata> {
            override fun createFromParcel(parcel: Parcel): LiveAssetMetadata {
                // Kotlin evaluates these arguments left to right, so the reads run in the same
                // sequence as writeToParcel. The !! on channelName and the cast to a non-null
                // Instant throw if the parcel holds null where the type forbids it.
                return LiveAssetMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoExperience.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoCuration.CREATOR.createFromParcel(parcel),
                    VideoInitiate.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else SeriesMetadata.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Instant,
                    if (parcel.readInt() == 0) null else PlaylistMetadata.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        // Each rating is read with this class's class loader. The !! enforces the
                        // non-null element type, and List(n) reads exactly the count written
                        // before the elements.
                        parcel.readParcelable<FanCriticRating>(LiveAssetMetadata::class.java.classLoader)!!
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
                )
            }

            /**
             * Android uses this to size typed arrays of this class, and every slot starts as null.
             */
            override fun newArray(size: Int): Array<LiveAssetMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The on-demand variant allows channelName and startTime to be null, adds an optional
     * duration, requires programmeName, and exposes uuid through getAssetUuid.
     */
    @Serializable
    data class VodAssetMetadata(
        override val assetTitle: String?,
        override val assetImageUrl: String?,
        override val networkName: String?,
        override val videoExperience: VideoExperience?,
        override val videoCuration: VideoCuration?,
        override val videoInitiate: VideoInitiate,
        override val genreList: List<String>?,
        override val subGenreList: List<String>?,
        override val seriesMetadata: SeriesMetadata?,
        val studioName: String?,
        override val channelName: String?,
        override val channelLogoUrlDark: String?,
        override val channelLogoUrlLight: String?,
        override val contextIdentifier: String? = null,
        override val contextType: String? = null,
        override val genres: String?,
        @Serializable(with = JavaInstantSerializer::class)
        override val startTime: Instant?,
        override val playlistMetadata: PlaylistMetadata?,
        override val assetAccessRight: AssetAccessRight?,
        override val fanCriticRatings: List<FanCriticRating>? = null,
        override val gracenoteId: String? = null,
        override val sectionNavigation: String? = null,
        val providerId: String?,
        val durationInMilliseconds: Long?,
        val programmeName: String,
        val uuid: String?
    ) : AssetMetadata {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This keeps the same field order as the constructor, and the tail (providerId, duration,
         * programmeName, uuid) differs from the other variants.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(assetTitle)
            writeString(assetImageUrl)
            writeString(networkName)
            if (videoExperience == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoExperience.writeToParcel(this, flags)
            }
            if (videoCuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoCuration.writeToParcel(this, flags)
            }
            videoInitiate.writeToParcel(this, flags)
            writeStringList(genreList)
            writeStringList(subGenreList)
            if (seriesMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                seriesMetadata.writeToParcel(this, flags)
            }
            writeString(studioName)
            writeString(channelName)
            writeString(channelLogoUrlDark)
            writeString(channelLogoUrlLight)
            writeString(contextIdentifier)
            writeString(contextType)
            writeString(genres)
            // startTime may be null here; writeSerializable accepts null, and readSerializable
            // then returns null, which the reader casts to Instant?.
            writeSerializable(startTime)
            if (playlistMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                playlistMetadata.writeToParcel(this, flags)
            }
            if (assetAccessRight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(assetAccessRight.name)
            }
            if (fanCriticRatings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fanCriticRatings.size)
                fanCriticRatings.forEach { writeParcelable(it, flags) }
            }
            writeString(gracenoteId)
            writeString(sectionNavigation)
            writeString(providerId)
            // This uses the same presence flag as other nullable Longs, so a zero duration (flag
            // 1, value 0) stays distinct from an unknown one (flag 0).
            if (durationInMilliseconds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(durationInMilliseconds)
            }
            // programmeName is non-null, and the reader applies !! to it in the matching position.
            writeString(programmeName)
            writeString(uuid)
        }

        companion object CREATOR : Parcelable.Creator<VodAssetMetadata> {
            override fun createFromParcel(parcel: Parcel): VodAssetMetadata {
                // The reads follow writeToParcel one for one. Unlike the live reader, channelName
                // is read without !! and startTime is cast to a nullable Instant.
                return VodAssetMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoExperience.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoCuration.CREATOR.createFromParcel(parcel),
                    VideoInitiate.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else SeriesMetadata.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Instant?,
                    if (parcel.readInt() == 0) null else PlaylistMetadata.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        // This reads the number of ratings given by the preceding count, using
                        // this class's class loader.
                        parcel.readParcelable<FanCriticRating>(VodAssetMetadata::class.java.classLoader)!!
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            /**
             * This returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<VodAssetMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The event variant keeps channelName and startTime non-null like live. It adds a required
     * eventName, an optional offerStart instant that also uses the custom Instant serializer for
     * JSON, and a uuid for getAssetUuid.
     */
    @Serializable
    data class EventAssetMetadata(
        override val assetTitle: String?,
        override val assetImageUrl: String?,
        override val networkName: String?,
        override val videoExperience: VideoExperience?,
        override val videoCuration: VideoCuration?,
        override val videoInitiate: VideoInitiate,
        override val genreList: List<String>?,
        override val subGenreList: List<String>?,
        override val seriesMetadata: SeriesMetadata?,
        val studioName: String?,
        override val channelName: String,
        override val channelLogoUrlDark: String?,
        override val channelLogoUrlLight: String?,
        override val contextIdentifier: String? = null,
        override val contextType: String? = null,
        override val genres: String?,
        @Serializable(with = JavaInstantSerializer::class)
        override val startTime: Instant,
        override val playlistMetadata: PlaylistMetadata?,
        override val assetAccessRight: AssetAccessRight?,
        override val fanCriticRatings: List<FanCriticRating>? = null,
        override val gracenoteId: String? = null,
        override val sectionNavigation: String? = null,
        val providerId: String?,
        val eventName: String,
        @Serializable(with = JavaInstantSerializer::class)
        val offerStart: Instant?,
        val uuid: String?
    ) : AssetMetadata {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order matches the constructor, ending with providerId, eventName, offerStart and
         * uuid.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(assetTitle)
            writeString(assetImageUrl)
            writeString(networkName)
            if (videoExperience == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoExperience.writeToParcel(this, flags)
            }
            if (videoCuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoCuration.writeToParcel(this, flags)
            }
            videoInitiate.writeToParcel(this, flags)
            writeStringList(genreList)
            writeStringList(subGenreList)
            if (seriesMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                seriesMetadata.writeToParcel(this, flags)
            }
            writeString(studioName)
            writeString(channelName)
            writeString(channelLogoUrlDark)
            writeString(channelLogoUrlLight)
            writeString(contextIdentifier)
            writeString(contextType)
            writeString(genres)
            // startTime is non-null here, so it always produces a serialized Instant.
            writeSerializable(startTime)
            if (playlistMetadata == null) {
                writeInt(0)
            } else {
                writeInt(1)
                playlistMetadata.writeToParcel(this, flags)
            }
            if (assetAccessRight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(assetAccessRight.name)
            }
            if (fanCriticRatings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fanCriticRatings.size)
                fanCriticRatings.forEach { writeParcelable(it, flags) }
            }
            writeString(gracenoteId)
            writeString(sectionNavigation)
            writeString(providerId)
            // eventName is non-null, so no flag is needed; the reader restores it with !!.
            writeString(eventName)
            // offerStart may be null; writeSerializable handles null directly without a separate
            // flag, and readSerializable returns null to match.
            writeSerializable(offerStart)
            writeString(uuid)
        }

        companion object CREATOR : Parcelable.Creator<EventAssetMetadata> {
            override fun createFromParcel(parcel: Parcel): EventAssetMetadata {
                // These reads mirror writeToParcel. A parcel written by a different variant's
                // writer would misalign from studioName onward, so the CREATOR must match the
                // concrete class.
                return EventAssetMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoExperience.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoCuration.CREATOR.createFromParcel(parcel),
                    VideoInitiate.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else SeriesMetadata.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Instant,
                    if (parcel.readInt() == 0) null else PlaylistMetadata.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        // This rebuilds each rating with this class's class loader and rejects
                        // null elements.
                        parcel.readParcelable<FanCriticRating>(EventAssetMetadata::class.java.classLoader)!!
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readSerializable() as Instant?,
                    parcel.readString()
                )
            }

            /**
             * This returns an array of nulls sized for Android's typed-array reads.
             */
            override fun newArray(size: Int): Array<EventAssetMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * How playback was started. The parcel carries the constant name, so MANUAL travels as MANUAL
     * rather than its display value Manual.
     */
    enum class VideoInitiate(val value: String) : Parcelable {
        MANUAL("Manual"),
        AUTO_PLAY("Auto-play"),
        CONTINUOUS("Continuous");

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes name, not value, because createFromParcel resolves with valueOf, which matches
         * constant names only.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoInitiate> {
            /**
             * valueOf throws for an unknown name, and !! throws if a null string was read.
             */
            override fun createFromParcel(parcel: Parcel): VideoInitiate {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VideoInitiate?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The way the video was selected. The parcel form is the constant name, so EDITORIAL travels
     * as EDITORIAL, not Editorial.
     */
    enum class VideoCuration(private val type: String) : Parcelable {
        PERSONALIZED("Personalized"),
        EDITORIAL("Editorial"),
        SORT("Sort");

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The constant name is written so that valueOf in CREATOR can find the constant again.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoCuration> {
            override fun createFromParcel(parcel: Parcel): VideoCuration {
                // This throws if the string read is null or is not a constant name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VideoCuration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The context the video plays in. The type property holds the lowercase form such as
     * pdp-trailer, while parcels carry the constant name such as PDP_TRAILER.
     */
    enum class VideoExperience(val type: String) : Parcelable {
        PLAYLIST("playlist"),
        CHANNELS("channels"),
        PDP_TRAILER("pdp-trailer"),
        BINGE_TRAILER("binge-trailer");

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The name written here must survive a valueOf lookup on read, so renaming a constant
         * breaks parcels written before the rename.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoExperience> {
            override fun createFromParcel(parcel: Parcel): VideoExperience {
                // This resolves the constant by name and throws on null or unknown input.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VideoExperience?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Series and episode details where every field is optional. The parcel holds three strings,
     * then a presence flag per number.
     */
    @Serializable
    data class SeriesMetadata(
        val seriesId: String?,
        val seriesName: String?,
        val episodeTitle: String?,
        val episodeNumber: Int?,
        val seasonNumber: Int?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(seriesId)
            writeString(seriesName)
            writeString(episodeTitle)

            // An Int cannot be written as null, so the flag separates null from a real value.
            // Episode 3 writes 1 then 3, and an unknown episode writes only 0.
            if (episodeNumber == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(episodeNumber)
            }

            // Season uses the same flag pattern and must follow episode, because the reader
            // consumes the two flagged ints in this order.
            if (seasonNumber == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(seasonNumber)
            }
        }

        companion object CREATOR : Parcelable.Creator<SeriesMetadata> {
            override fun createFromParcel(parcel: Parcel): SeriesMetadata {
                // Each flagged number is read as a pair, the flag first and then the value only if
                // the flag is non-zero.
                return SeriesMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SeriesMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A clip's place within a playlist; every field is required, so the parcel has no presence
     * flags.
     */
    @Serializable
    data class PlaylistMetadata(
        val playlistTitle: String,
        val playlistPosition: Int,
        val playlistClipTotal: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This writes the title, then position, then total, with no range check on either number.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(playlistTitle)
            writeInt(playlistPosition)
            writeInt(playlistClipTotal)
        }

        companion object CREATOR : Parcelable.Creator<PlaylistMetadata> {
            override fun createFromParcel(parcel: Parcel): PlaylistMetadata {
                // The !! enforces a non-null title, and the two ints come back in the order
                // written.
                return PlaylistMetadata(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PlaylistMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }
}
