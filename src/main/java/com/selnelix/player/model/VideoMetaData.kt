/*
 * VideoMetaData holds the metadata for one playable item and can cross Android component
 * boundaries as a Parcelable, as a Java Serializable and through kotlinx serialization. The item*
 * overrides only point ItemBasicDetails properties at fields already held here. They add no state,
 * so nothing extra is parcelled for them. writeToParcel and CREATOR.createFromParcel share one
 * contract: every value must be read back in exactly the order and form it was written, or every
 * later field is misread. Nullable enums, nullable lists of parcelables, nested objects and
 * nullable primitives are preceded by an int presence flag that the reader checks before reading
 * the payload.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Rating
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import app.trailers.TrailerItem
import player.model.SkipIntroMarkers
import streams.StreamType
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

/**
 * General class to store required metadata
 *
 *
 * Keep in mind that since this class is marked with the <code>@Serializable</code> annotation,
 * every model class used in it has to be serializable as well.
 */
@KSerializable
data class VideoMetaData(
    val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val advisory: ArrayList<Advisory>? = null,
    val airTimeStamp: Int = -1,
    val analyticsSeriesId: String? = null,
    val assetContentSegments: List<String>? = null,
    val assetId: String? = Constants.EMPTY_STRING,
    val badging: Badging? = null,
    val campaign: Campaign? = null,
    val canPlayPremiumVideo: Boolean = true,
    val certificate: String? = Constants.EMPTY_STRING,
    val channelId: String? = null,
    val channelLogoImageUrlTemplate: String? = null,
    val channelLogoUrl: String? = null,
    val channelName: String? = null,
    val classification: String,
    val contentId: String = Constants.EMPTY_STRING,
    val contentNodeType: ContentType? = null,
    val dateTime: String? = null,
    val displayStartTime: Long = 0,
    val downloadStreamUrl: String? = Constants.EMPTY_STRING,
    val duration: Long = 0,
    val durationAsString: String? = Constants.EMPTY_STRING,
    val durationInMilliseconds: Long = 0,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endDateSecondsTimestamp: Double = 0.0,
    val endpoint: String? = null,
    val episode: String? = null,
    val episodeName: String? = Constants.EMPTY_STRING,
    val eventMonthDay: String? = Constants.EMPTY_STRING,
    val expiryInMinutes: Int = 0,
    val fanCriticRatings: MutableList<FanCriticRating>? = null,
    val fanRatingIconUrl: String? = null,
    val fanTomatoRatingPercentage: String? = null,
    val criticRatingFilteredPercentage: String? = Constants.EMPTY_STRING,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = Constants.EMPTY_STRING,
    val criticRatingPercentage: String? = Constants.EMPTY_STRING,
    val freeWheelCreativeId: String? = null,
    val genreList: MutableList<String>? = null,
    val genres: String? = Constants.EMPTY_STRING,
    val gracenoteId: String? = null,
    val gracenoteSeriesId: String? = null,
    val id: String? = Constants.EMPTY_STRING,
    val imageUrl: String? = null,
    val isFromChannelsScreen: Boolean? = false,
    val isFromContinueWatchingBrowseRail: Boolean = false,
    val isTrailer: Boolean = false,
    val longDescription: String? = Constants.EMPTY_STRING,
    val nodeId: String? = Constants.EMPTY_STRING,
    val nowAndNextUrl: String? = null,
    val oceanId: String? = Constants.EMPTY_STRING,
    val pdpEndpoint: String? = null,
    val playerTitleForEpisode: String? = Constants.EMPTY_STRING,
    val playlistMetaData: PlaylistMetadata? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val privacyRestrictionsOfTheParentToBePassedToBingeEpisode: ArrayList<String>? = null,
    val providerSeriesId: String = Constants.EMPTY_STRING,
    val providerVariantId: String = Constants.EMPTY_STRING,
    val recordId: Long? = null,
    val releaseYear: String? = Constants.EMPTY_STRING,
    val season: String? = null,
    val sectionNavigation: String? = Constants.EMPTY_STRING,
    val seriesId: String? = null,
    val seriesName: String? = null,
    val shortDescription: String? = Constants.EMPTY_STRING,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val starringList: String? = null,
    val startOfCredits: Long = 0L,
    val startTime: Long = 0L,
    val streamPosition: Long = 0L,
    val streamType: StreamType,
    val subGenreList: List<String>? = null,
    val targetAudience: TargetAudience? = null,
    val title: String? = Constants.EMPTY_STRING,
    val titleLogoUrl: String? = Constants.EMPTY_STRING,
    val trailerItem: TrailerItem? = null,
    val transactionId: String = Constants.EMPTY_STRING,
    val uuid: String? = Constants.EMPTY_STRING,
    val videoItemNumber: Int = 0,
    val providerId: String? = null,
) : ItemBasicDetails(), Parcelable, Serializable {

    // Each item* property below is a computed getter over a constructor field, so changing a field
    // changes what ItemBasicDetails consumers see without any extra copy or sync step.
    override val itemAdvisory: ArrayList<Advisory>? get() = advisory

    // This yields null when contentNodeType is null, and otherwise the enum's value property
    // rather than its name, which is what the parcel stores.
    override val itemAssetType: String? get() = contentNodeType?.value

    override val itemChannelLogoUrl: String? get() = channelLogoUrl

    // itemContentId and itemDownloadId both return contentId, so one field drives both
    // identifiers.
    override val itemContentId: String? get() = contentId

    // This is the same contentId as itemContentId above; a separate download identifier would need
    // its own field and parcel slot.
    override val itemDownloadId: String? get() = contentId

    // This exposes the preformatted string form, not the numeric duration or
    // durationInMilliseconds fields.
    override val itemDuration: String? get() = durationAsString

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() = dynamicContentRatings

    override val itemEndpoint: String? get() = endpoint

    override val itemFanRatingIconUrl: String? get() = fanRatingIconUrl

    override val itemFanTomatoRatingPercentage: String? get() = fanTomatoRatingPercentage

    override val itemImageUrl: String? get() = imageUrl

    // The ArrayList field is returned directly as a MutableList, so callers that mutate it change
    // this object's privacyRestrictions too.
    override val itemPrivacyRestrictions: MutableList<String>? get() = privacyRestrictions

    override val itemProviderVariantId: String? get() = providerVariantId

    override val itemStarringList: String? get() = starringList

    // The synopsis comes from longDescription; shortDescription is not used by ItemBasicDetails
    // here.
    override val itemSynopsis: String? get() = longDescription

    override val itemTitle: String? get() = title

    override val itemTitleLogoUrl: String? get() = titleLogoUrl

    override val itemTrailerItem: TrailerItem? get() = trailerItem

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's
     * marshaled representation. For example, if the object will include a
     * file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int {
        // Zero means no special objects such as file descriptors are flagged; the nested
        // parcelables and serializables written below do not change this value.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The write order from here to the end is the wire format that createFromParcel mirrors
        // line for line. A new field must be written and read at the same position in both
        // methods.
        dest.writeString(accessChannel)
        // The flag pattern is 0 for null, or 1 followed by the enum name. On read, valueOf turns
        // the name back into the constant and throws if no constant has that name.
        dest.writeInt(if (accessRight == null) 0 else 1)
        accessRight?.let {
            dest.writeString(accessRight.name)
        }
        // The list pattern is a flag, then the size, then each element. For example, two
        // advisories write 1, 2 and two parcelables, an empty list writes 1, 0, and null writes
        // only 0, so empty and null survive as distinct values.
        dest.writeInt(if (advisory == null) 0 else 1)
        advisory?.run {
            dest.writeInt(advisory.size)
            advisory.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        // airTimeStamp defaults to -1 and is written raw, so -1 round-trips unchanged.
        dest.writeInt(airTimeStamp)
        dest.writeString(analyticsSeriesId)
        // writeStringList encodes null itself, and createStringArrayList on the read side returns
        // null or an ArrayList, so no extra flag is needed.
        dest.writeStringList(assetContentSegments)
        dest.writeString(assetId)
        // writeParcelable records the class along with the data and accepts null. The reader
        // passes VideoMetaData's class loader so the concrete Badging class can be resolved.
        dest.writeParcelable(badging, flags)
        // Campaign goes through Java serialization and is cast back to Campaign? on read, so
        // Campaign must stay Serializable.
        dest.writeSerializable(campaign)
        // Booleans travel as 1 or 0 and are rebuilt with readInt() != 0.
        dest.writeInt(if (canPlayPremiumVideo) 1 else 0)
        dest.writeString(certificate)
        dest.writeString(channelId)
        dest.writeString(channelLogoImageUrlTemplate)
        dest.writeString(channelLogoUrl)
        dest.writeString(channelName)
        // classification is non-nullable, so the reader applies !! to readString; a null written
        // here could not be read back.
        dest.writeString(classification)
        // contentId is also read with !!, which its non-null type guarantees is never null on
        // write.
        dest.writeString(contentId)
        // This uses the same presence-flag and enum-name pattern as accessRight.
        dest.writeInt(if (contentNodeType == null) 0 else 1)
        contentNodeType?.let {
            dest.writeString(contentNodeType.name)
        }
        dest.writeString(dateTime)
        dest.writeLong(displayStartTime)
        dest.writeString(downloadStreamUrl)
        dest.writeLong(duration)
        dest.writeString(durationAsString)
        dest.writeLong(durationInMilliseconds)
        // This uses the same flag, size and elements layout as advisory; each element is read back
        // with !!.
        dest.writeInt(if (dynamicContentRatings == null) 0 else 1)
        dynamicContentRatings?.run {
            dest.writeInt(dynamicContentRatings.size)
            dynamicContentRatings.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeDouble(endDateSecondsTimestamp)
        dest.writeString(endpoint)
        dest.writeString(episode)
        dest.writeString(episodeName)
        dest.writeString(eventMonthDay)
        dest.writeInt(expiryInMinutes)
        // fanCriticRatings is declared as a MutableList but is rebuilt on read as an ArrayList of
        // the written size.
        dest.writeInt(if (fanCriticRatings == null) 0 else 1)
        fanCriticRatings?.run {
            dest.writeInt(fanCriticRatings.size)
            fanCriticRatings.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeString(fanRatingIconUrl)
        dest.writeString(fanTomatoRatingPercentage)
        dest.writeString(criticRatingFilteredPercentage)
        // criticRatingIconType is a nested enum of Rating and is restored with
        // Rating.IconType.valueOf.
        dest.writeInt(if (criticRatingIconType == null) 0 else 1)
        criticRatingIconType?.let {
            dest.writeString(criticRatingIconType.name)
        }
        dest.writeString(criticRatingIconUrl)
        dest.writeString(criticRatingPercentage)
        dest.writeString(freeWheelCreativeId)
        dest.writeStringList(genreList)
        dest.writeString(genres)
        dest.writeString(gracenoteId)
        dest.writeString(gracenoteSeriesId)
        dest.writeString(id)
        dest.writeString(imageUrl)
        // Boolean? needs two ints, a presence flag and then the value. For example, false writes
        // 1, 0, true writes 1, 1, and null writes only 0. The reader consumes the second int only
        // when the first is nonzero.
        dest.writeInt(if (isFromChannelsScreen == null) 0 else 1)
        if (isFromChannelsScreen != null) {
            dest.writeInt(if (isFromChannelsScreen) 1 else 0)
        }
        dest.writeInt(if (isFromContinueWatchingBrowseRail) 1 else 0)
        dest.writeInt(if (isTrailer) 1 else 0)
        dest.writeString(longDescription)
        dest.writeString(nodeId)
        dest.writeString(nowAndNextUrl)
        dest.writeString(oceanId)
        dest.writeString(pdpEndpoint)
        dest.writeString(playerTitleForEpisode)
        // The nested PlaylistMetadata writes itself after the flag and is read back by
        // PlaylistMetadata.CREATOR. Its own read and write must consume the same bytes, or the
        // fields after it shift.
        dest.writeInt(if (playlistMetaData == null) 0 else 1)
        playlistMetaData?.run {
            playlistMetaData.writeToParcel(
                dest,
                flags,
            )
        }
        // These two nullable ArrayLists use writeStringList, so null round-trips without a flag.
        dest.writeStringList(privacyRestrictions)
        dest.writeStringList(privacyRestrictionsOfTheParentToBePassedToBingeEpisode)
        // providerSeriesId and providerVariantId are non-null and are read back with !!.
        dest.writeString(providerSeriesId)
        dest.writeString(providerVariantId)
        // The nullable Long uses a flag followed by the value. A recordId of 42 writes 1 then 42L,
        // and null writes only 0.
        dest.writeInt(if (recordId == null) 0 else 1)
        recordId?.run {
            dest.writeLong(recordId)
        }
        dest.writeString(releaseYear)
        dest.writeString(season)
        dest.writeString(sectionNavigation)
        dest.writeString(seriesId)
        dest.writeString(seriesName)
        dest.writeString(shortDescription)
        // skipIntroMarkers is Java-serialized, and a null value is written and read back as null.
        dest.writeSerializable(skipIntroMarkers)
        dest.writeString(starringList)
        dest.writeLong(startOfCredits)
        dest.writeLong(startTime)
        dest.writeLong(streamPosition)
        // streamType is non-null, so its name is written with no presence flag and read back with
        // StreamType.valueOf.
        dest.writeString(streamType.name)
        dest.writeStringList(subGenreList)
        // targetAudience uses writeParcelable, which also covers null.
        dest.writeParcelable(targetAudience, flags)
        dest.writeString(title)
        dest.writeString(titleLogoUrl)
        // trailerItem is Java-serialized and cast back to TrailerItem? on read.
        dest.writeSerializable(trailerItem)
        // transactionId is non-null and is read with !!.
        dest.writeString(transactionId)
        dest.writeString(uuid)
        dest.writeInt(videoItemNumber)
        // providerId is the last value written, so the reader's final readString must remain
        // providerId.
        dest.writeString(providerId)
    }

    // The companion holds only the Parcelable factory that Android uses to rebuild instances.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMetaData> =
            object : Parcelable.Creator<VideoMetaData> {
                /**
                 * Reads VideoMetadata fields in exact order as they were written inside writeToParcel.
                 * @param source The parcel to read the fields from.
                 *
                 * @return metadata object based on source.
                 */
                @Suppress("CyclomaticComplexMethod", "LongMethod")
                override fun createFromParcel(source: Parcel): VideoMetaData =
                    VideoMetaData(
                        accessChannel = source.readString(),
                        accessRight = if (source.readInt() == 0) null else AssetAccessRight.valueOf(source.readString()!!),
                        advisory = if (source.readInt() != 0) {
                            // The size written by writeToParcel sets the ArrayList capacity and
                            // the loop count. Each element is read with VideoMetaData's class
                            // loader, and !! throws if an element comes back null.
                            val length = source.readInt()
                            ArrayList<Advisory>(length).apply {
                                for (i in 0 until length) {
                                    add(source.readParcelable<Advisory>(VideoMetaData::class.java.classLoader)!!)
                                }
                            }
                        } else {
                            // Only the 0 flag was consumed for a null list, so the next read
                            // starts at airTimeStamp.
                            null
                        },
                        airTimeStamp = source.readInt(),
                        analyticsSeriesId = source.readString(),
                        assetContentSegments = source.createStringArrayList(),
                        assetId = source.readString(),
                        badging = source.readParcelable(
                            VideoMetaData::class.java.classLoader,
                        ),
                        campaign = source.readSerializable() as Campaign?,
                        canPlayPremiumVideo = source.readInt() != 0,
                        certificate = source.readString(),
                        channelId = source.readString(),
                        channelLogoImageUrlTemplate = source.readString(),
                        channelLogoUrl = source.readString(),
                        channelName = source.readString(),
                        classification = source.readString()!!,
                        contentId = source.readString()!!,
                        contentNodeType = if (source.readInt() == 0) null else ContentType.valueOf(source.readString()!!),
                        dateTime = source.readString(),
                        displayStartTime = source.readLong(),
                        downloadStreamUrl = source.readString(),
                        duration = source.readLong(),
                        durationAsString = source.readString(),
                        durationInMilliseconds = source.readLong(),
                        dynamicContentRatings = if (source.readInt() != 0) {
                            // This reads the dynamicContentRatings size that writeToParcel put
                            // right after its presence flag.
                            val length = source.readInt()
                            ArrayList<DynamicContentRating>(length).apply {
                                for (i in 0 until length) {
                                    add(
                                        source.readParcelable<DynamicContentRating>(
                                            VideoMetaData::class.java.classLoader,
                                        )!!,
                                    )
                                }
                            }
                        } else {
                            // A 0 flag means dynamicContentRatings was null and no size or
                            // elements follow.
                            null
                        },
                        endDateSecondsTimestamp = source.readDouble(),
                        endpoint = source.readString(),
                        episode = source.readString(),
                        episodeName = source.readString(),
                        eventMonthDay = source.readString(),
                        expiryInMinutes = source.readInt(),
                        fanCriticRatings = if (source.readInt() != 0) {
                            // This reads the fanCriticRatings size and then that many
                            // FanCriticRating parcelables.
                            val length = source.readInt()
                            ArrayList<FanCriticRating>(length).apply {
                                for (i in 0 until length) {
                                    add(source.readParcelable<FanCriticRating>(VideoMetaData::class.java.classLoader)!!)
                                }
                            }
                        } else {
                            // A 0 flag means fanCriticRatings was null, and reading continues at
                            // fanRatingIconUrl.
                            null
                        },
                        fanRatingIconUrl = source.readString(),
                        fanTomatoRatingPercentage = source.readString(),
                        criticRatingFilteredPercentage = source.readString(),
                        criticRatingIconType = if (source.readInt() == 0) null else Rating.IconType.valueOf(source.readString()!!),
                        criticRatingIconUrl = source.readString(),
                        criticRatingPercentage = source.readString(),
                        freeWheelCreativeId = source.readString(),
                        genreList = source.createStringArrayList(),
                        genres = source.readString(),
                        gracenoteId = source.readString(),
                        gracenoteSeriesId = source.readString(),
                        id = source.readString(),
                        imageUrl = source.readString(),
                        isFromChannelsScreen = if (source.readInt() == 0) null else source.readInt() != 0,
                        isFromContinueWatchingBrowseRail = source.readInt() != 0,
                        isTrailer = source.readInt() != 0,
                        longDescription = source.readString(),
                        nodeId = source.readString(),
                        nowAndNextUrl = source.readString(),
                        oceanId = source.readString(),
                        pdpEndpoint = source.readString(),
                        playerTitleForEpisode = source.readString(),
                        playlistMetaData = if (source.readInt() != 0) PlaylistMetadata.CREATOR.createFromParcel(source) else null,
                        privacyRestrictions = source.createStringArrayList(),
                        privacyRestrictionsOfTheParentToBePassedToBingeEpisode = source.createStringArrayList(),
                        providerSeriesId = source.readString()!!,
                        providerVariantId = source.readString()!!,
                        recordId = if (source.readInt() == 0) null else source.readLong(),
                        releaseYear = source.readString(),
                        season = source.readString(),
                        sectionNavigation = source.readString(),
                        seriesId = source.readString(),
                        seriesName = source.readString(),
                        shortDescription = source.readString(),
                        skipIntroMarkers = source.readSerializable() as SkipIntroMarkers?,
                        starringList = source.readString(),
                        startOfCredits = source.readLong(),
                        startTime = source.readLong(),
                        streamPosition = source.readLong(),
                        streamType = StreamType.valueOf(source.readString()!!),
                        subGenreList = source.createStringArrayList(),
                        targetAudience = source.readParcelable(VideoMetaData::class.java.classLoader),
                        title = source.readString(),
                        titleLogoUrl = source.readString(),
                        trailerItem = source.readSerializable() as TrailerItem?,
                        transactionId = source.readString()!!,
                        uuid = source.readString(),
                        videoItemNumber = source.readInt(),
                        providerId = source.readString(),
                    )

                // This returns an array of the requested size with every slot null, as the
                // Parcelable.Creator contract expects for arrays of this type.
                override fun newArray(size: Int): Array<VideoMetaData?> = arrayOfNulls(size)
            }
    }
}
