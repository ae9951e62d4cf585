/*
 * Defines the session data the player is started with: a Session holds the origin and playlist
 * context in Info, plus optional playback Options. Each data type is marked @Serializable for
 * kotlinx.serialization and also implements Android Parcelable by hand. Each writeToParcel writes
 * its fields in a fixed order, and the matching CREATOR.createFromParcel reads them back in
 * exactly that order, so any change to one must be mirrored in the other. Most nullable values are
 * written as an int flag (1 present, 0 absent) followed by the value, booleans become 0 or 1 ints,
 * and enums are written by constant name. Origin and PlaylistContext values go through
 * writeParcelable, which records the concrete class so the reader can find that subtype's CREATOR;
 * singleton objects write a placeholder int that their creators read and discard.
 */
package com.dortano.player.models

import android.os.Parcel
import android.os.Parcelable
import app.playback.MuteState
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Parcel layout is the Info fields first, then a presence flag, then the Options fields when the
 * flag is 1. With options = null, only the Info data and a single 0 are written.
 */
@Serializable
data class Session(
    val info: Info,
    val options: Options?,
) : Parcelable {

    // Info of origin of the user session
    @Serializable
    data class Info(
        val origin: Origin = Origin.UnknownOrigin,
        val videoExperience: VideoExperience = VideoExperience.None,
        val videoInitiate: VideoInitiate = VideoInitiate.Manual,
        val experienceIdentifier: String? = null,
        val playlistContext: PlaylistContext = PlaylistContext.NotInPlaylist,
        val videoCuration: String? = null,
    ) : Parcelable {

        /**
         * Returns 0 because no field holds a file descriptor; every type in this model returns the
         * same value.
         */
        override fun describeContents(): Int = 0

        /**
         * The six writes below define the Info parcel layout; createFromParcel reads them in the
         * same order. Reordering either side shifts every later read onto the wrong field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable stores the origin's class name before its own data, which is how the
            // reader knows whether to rebuild, say, a SectionOrigin or a singleton such as
            // SearchOrigin.
            dest.writeParcelable(origin, flags)
            // Enums are stored by constant name, not ordinal, so reordering constants is harmless,
            // but renaming one makes valueOf throw IllegalArgumentException for parcels written
            // under the old name.
            dest.writeString(videoExperience.name)
            dest.writeString(videoInitiate.name)
            // writeString accepts null for the two optional strings, and readString returns null
            // for them, so these fields need no separate presence flag.
            dest.writeString(experienceIdentifier)
            dest.writeParcelable(playlistContext, flags)
            dest.writeString(videoCuration)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android's
         * Parcelable lookup requires.
         */
        companion object CREATOR : Parcelable.Creator<Info> {
            override fun createFromParcel(parcel: Parcel): Info {
                // Reads mirror writeToParcel field for field. The !! on the origin, the playlist
                // context and both enum names makes a malformed parcel fail with a
                // NullPointerException instead of yielding an Info with missing values.
                return Info(
                    origin = parcel.readParcelable(Info::class.java.classLoader)!!,
                    videoExperience = VideoExperience.valueOf(parcel.readString()!!),
                    videoInitiate = VideoInitiate.valueOf(parcel.readString()!!),
                    experienceIdentifier = parcel.readString(),
                    playlistContext = parcel.readParcelable(Info::class.java.classLoader)!!,
                    videoCuration = parcel.readString(),
                )
            }

            /**
             * Used by the framework when unparcelling arrays of Info; the slots start as null.
             */
            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }

        @Suppress("ClassNaming")
        @Serializable
        sealed class Origin : Parcelable {
            /**
             * Default origin for Info. Like every singleton origin, it carries no data, so its
             * parcel form is just the placeholder int.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Unknown")
            data object UnknownOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<UnknownOrigin> = object : Parcelable.Creator<UnknownOrigin> {
                    override fun createFromParcel(parcel: Parcel): UnknownOrigin {
                        // Reads the placeholder int written by writeToParcel so the parcel
                        // position lines up with the next field, then returns the single instance.
                        // This keeps equality and `when` checks on the object valid after
                        // unparcelling.
                        parcel.readInt()
                        return UnknownOrigin
                    }

                    override fun newArray(size: Int): Array<UnknownOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                /**
                 * Writes a fixed 1 as a placeholder. The value is never inspected, but the
                 * matching readInt must stay in step with it.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                /**
                 * Gives the short name "Unknown" instead of the object name UnknownOrigin, which
                 * matches the suffix of its serial name.
                 */
                override fun toString(): String = "Unknown"
            }

            /**
             * Singleton origin that uses the same placeholder-int parcel pattern as UnknownOrigin.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Search")
            data object SearchOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<SearchOrigin> = object : Parcelable.Creator<SearchOrigin> {
                    override fun createFromParcel(parcel: Parcel): SearchOrigin {
                        parcel.readInt()
                        return SearchOrigin
                    }

                    override fun newArray(size: Int): Array<SearchOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Search"
            }

            /**
             * Singleton origin that uses the same placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Playlist")
            data object PlaylistOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<PlaylistOrigin> = object : Parcelable.Creator<PlaylistOrigin> {
                    override fun createFromParcel(parcel: Parcel): PlaylistOrigin {
                        parcel.readInt()
                        return PlaylistOrigin
                    }

                    override fun newArray(size: Int): Array<PlaylistOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Playlist"
            }

            /**
             * Origin carrying a section name. Its parcel form is that one string, with no
             * placeholder int.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Section")
            data class SectionOrigin(val sectionName: String) : Origin() {
                override fun describeContents(): Int = 0
                /**
                 * sectionName is non-null, so writeString never writes null here, and the !! in
                 * createFromParcel holds for parcels produced by this method.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(sectionName)
                override fun toString(): String = "Section(sectionName=$sectionName)"

                companion object CREATOR : Parcelable.Creator<SectionOrigin> {
                    override fun createFromParcel(parcel: Parcel): SectionOrigin =
                        SectionOrigin(sectionName = parcel.readString()!!)

                    override fun newArray(size: Int): Array<SectionOrigin?> = arrayOfNulls(size)
                }
            }

            /**
             * Origin carrying a collection name, parcelled as that single string in the same way
             * as SectionOrigin.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Collection")
            data class CollectionOrigin(val collectionName: String) : Origin() {
                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(collectionName)
                override fun toString(): String = "Collection(collectionName=$collectionName)"

                companion object CREATOR : Parcelable.Creator<CollectionOrigin> {
                    override fun createFromParcel(parcel: Parcel): CollectionOrigin =
                        CollectionOrigin(collectionName = parcel.readString()!!)

                    override fun newArray(size: Int): Array<CollectionOrigin?> = arrayOfNulls(size)
                }
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Binge")
            data object BingeOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<BingeOrigin> = object : Parcelable.Creator<BingeOrigin> {
                    override fun createFromParcel(parcel: Parcel): BingeOrigin {
                        parcel.readInt()
                        return BingeOrigin
                    }

                    override fun newArray(size: Int): Array<BingeOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Binge"
            }

            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Downloads")
            data object DownloadsOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<DownloadsOrigin> = object : Parcelable.Creator<DownloadsOrigin> {
                    override fun createFromParcel(parcel: Parcel): DownloadsOrigin {
                        parcel.readInt()
                        return DownloadsOrigin
                    }

                    override fun newArray(size: Int): Array<DownloadsOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Downloads"
            }

            /**
             * Origin identified by two strings. The parcel holds channelId first and
             * scheduledItemId second.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Channels")
            data class ChannelsOrigin(
                val channelId: String,
                val scheduledItemId: String,
            ) : Origin() {
                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(channelId)
                    dest.writeString(scheduledItemId)
                }

                override fun toString(): String = "Channels(channelId=$channelId, scheduledItemId=$scheduledItemId)"

                companion object CREATOR : Parcelable.Creator<ChannelsOrigin> {
                    /**
                     * Kotlin evaluates arguments left to right, so the first readString fills
                     * channelId and the second fills scheduledItemId, matching the write order.
                     * Both are required, and a null read throws.
                     */
                    override fun createFromParcel(parcel: Parcel): ChannelsOrigin =
                        ChannelsOrigin(channelId = parcel.readString()!!, scheduledItemId = parcel.readString()!!)

                    override fun newArray(size: Int): Array<ChannelsOrigin?> = arrayOfNulls(size)
                }
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.ContinueWatching")
            data object ContinueWatchingOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<ContinueWatchingOrigin> =
                    object : Parcelable.Creator<ContinueWatchingOrigin> {
                        override fun createFromParcel(parcel: Parcel): ContinueWatchingOrigin {
                            parcel.readInt()
                            return ContinueWatchingOrigin
                        }

                        override fun newArray(size: Int): Array<ContinueWatchingOrigin?> = arrayOfNulls(size)
                    }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "ContinueWatching"
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.ZentaBex")
            data object ZentaBexOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<ZentaBexOrigin> =
                    object : Parcelable.Creator<ZentaBexOrigin> {
                        override fun createFromParcel(parcel: Parcel): ZentaBexOrigin {
                            parcel.readInt()
                            return ZentaBexOrigin
                        }

                        override fun newArray(size: Int): Array<ZentaBexOrigin?> = arrayOfNulls(size)
                    }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "ZentaBex"
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.VerticalVideo")
            data object VerticalVideoOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<VerticalVideoOrigin> =
                    object : Parcelable.Creator<VerticalVideoOrigin> {
                        override fun createFromParcel(parcel: Parcel): VerticalVideoOrigin {
                            parcel.readInt()
                            return VerticalVideoOrigin
                        }

                        override fun newArray(size: Int): Array<VerticalVideoOrigin?> = arrayOfNulls(size)
                    }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "VerticalVideo"
            }

            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Immersive")
            data object ImmersiveOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<ImmersiveOrigin> = object : Parcelable.Creator<ImmersiveOrigin> {
                    override fun createFromParcel(parcel: Parcel): ImmersiveOrigin {
                        parcel.readInt()
                        return ImmersiveOrigin
                    }

                    override fun newArray(size: Int): Array<ImmersiveOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Immersive"
            }

            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Nba")
            data object NbaOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<NbaOrigin> = object : Parcelable.Creator<NbaOrigin> {
                    override fun createFromParcel(parcel: Parcel): NbaOrigin {
                        parcel.readInt()
                        return NbaOrigin
                    }

                    override fun newArray(size: Int): Array<NbaOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Nba"
            }

            /**
             * Groups the two deeplink origins under one sealed type, so a `when` can match
             * Deeplink to cover both. Their serial names include the extra Deeplink segment, which
             * sets them apart from the direct Origin subtypes.
             */
            @Serializable
            sealed class Deeplink : Origin(), Parcelable {
                /**
                 * Singleton deeplink origin that writes and consumes one placeholder int.
                 */
                @Serializable
                @SerialName("com.dortano.player.models.Session.Info.Origin.Deeplink.TorviVik")
                data object TorviVikDeeplink : Deeplink() {
                    @JvmField
                    val CREATOR: Parcelable.Creator<TorviVikDeeplink> =
                        object : Parcelable.Creator<TorviVikDeeplink> {
                            override fun createFromParcel(parcel: Parcel): TorviVikDeeplink {
                                parcel.readInt()
                                return TorviVikDeeplink
                            }

                            override fun newArray(size: Int): Array<TorviVikDeeplink?> = arrayOfNulls(size)
                        }

                    override fun describeContents(): Int = 0
                    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                    override fun toString(): String = "TorviVik"
                }

                /**
                 * Second deeplink singleton, using the same placeholder-int parcel pattern.
                 */
                @Serializable
                @SerialName("com.dortano.player.models.Session.Info.Origin.Deeplink.External")
                data object ExternalDeeplink : Deeplink() {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ExternalDeeplink> =
                        object : Parcelable.Creator<ExternalDeeplink> {
                            override fun createFromParcel(parcel: Parcel): ExternalDeeplink {
                                parcel.readInt()
                                return ExternalDeeplink
                            }

                            override fun newArray(size: Int): Array<ExternalDeeplink?> = arrayOfNulls(size)
                        }

                    override fun describeContents(): Int = 0
                    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                    override fun toString(): String = "External"
                }
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.Pdp")
            data object PdpOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<PdpOrigin> = object : Parcelable.Creator<PdpOrigin> {
                    override fun createFromParcel(parcel: Parcel): PdpOrigin {
                        parcel.readInt()
                        return PdpOrigin
                    }

                    override fun newArray(size: Int): Array<PdpOrigin?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "Pdp"
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.PdpEpisodeList")
            data object PdpEpisodeListOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<PdpEpisodeListOrigin> =
                    object : Parcelable.Creator<PdpEpisodeListOrigin> {
                        override fun createFromParcel(parcel: Parcel): PdpEpisodeListOrigin {
                            parcel.readInt()
                            return PdpEpisodeListOrigin
                        }

                        override fun newArray(size: Int): Array<PdpEpisodeListOrigin?> = arrayOfNulls(size)
                    }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "PdpEpisodeList"
            }

            /**
             * Singleton origin that uses the placeholder-int parcel pattern.
             */
            @Serializable
            @SerialName("com.dortano.player.models.Session.Info.Origin.VelletixLive")
            data object VelletixLiveOrigin : Origin() {
                @JvmField
                val CREATOR: Parcelable.Creator<VelletixLiveOrigin> =
                    object : Parcelable.Creator<VelletixLiveOrigin> {
                        override fun createFromParcel(parcel: Parcel): VelletixLiveOrigin {
                            parcel.readInt()
                            return VelletixLiveOrigin
                        }

                        override fun newArray(size: Int): Array<VelletixLiveOrigin?> = arrayOfNulls(size)
                    }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "VelletixLive"
            }
        }

        @Serializable
        sealed interface PlaylistContext : Parcelable {

            /**
             * Default context for Info. Its parcel form is one placeholder int, consumed on read.
             */
            @Serializable
            data object NotInPlaylist : PlaylistContext {
                @JvmField
                val CREATOR: Parcelable.Creator<NotInPlaylist> = object : Parcelable.Creator<NotInPlaylist> {
                    override fun createFromParcel(parcel: Parcel): NotInPlaylist {
                        parcel.readInt()
                        return NotInPlaylist
                    }

                    override fun newArray(size: Int): Array<NotInPlaylist?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
                override fun toString(): String = "NotInPlaylist"
            }

            /**
             * Wraps the playlist details. Its parcel holds only the PlaylistData fields, with no
             * marker of its own, because writeParcelable in Info already records the InPlaylist
             * class name.
             */
            @Serializable
            data class InPlaylist(val data: PlaylistData) : PlaylistContext {
                override fun describeContents(): Int = 0
                /**
                 * Delegates so that InPlaylist and PlaylistData share one layout; the creator
                 * below reads that same layout through PlaylistData.CREATOR.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) = data.writeToParcel(dest, flags)
                override fun toString(): String = "InPlaylist(data=$data)"

                companion object CREATOR : Parcelable.Creator<InPlaylist> {
                    /**
                     * Calls PlaylistData.CREATOR directly rather than readParcelable, because the
                     * wrapped data was written inline without a class name.
                     */
                    override fun createFromParcel(parcel: Parcel): InPlaylist =
                        InPlaylist(data = PlaylistData.CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int): Array<InPlaylist?> = arrayOfNulls(size)
                }

                /**
                 * Playlist name, position and total clip count. Nothing here checks that position
                 * falls within totalClips.
                 */
                @Serializable
                data class PlaylistData(
                    val name: String,
                    val position: Int,
                    val totalClips: Int,
                ) : Parcelable {

                    override fun describeContents(): Int = 0

                    /**
                     * Layout is the name string, then two ints. For name "Top", position 2 and
                     * totalClips 10, the parcel gets "Top", 2, 10.
                     */
                    override fun writeToParcel(dest: Parcel, flags: Int) {
                        dest.writeString(name)
                        dest.writeInt(position)
                        dest.writeInt(totalClips)
                    }

                    override fun toString(): String =
                        "PlaylistData(name=$name, position=$position, totalClips=$totalClips)"

                    companion object CREATOR : Parcelable.Creator<PlaylistData> {
                        /**
                         * Reads the name, position and totalClips in write order. A null name
                         * fails through !!.
                         */
                        override fun createFromParcel(parcel: Parcel): PlaylistData =
                            PlaylistData(
                                name = parcel.readString()!!,
                                position = parcel.readInt(),
                                totalClips = parcel.readInt(),
                            )

                        override fun newArray(size: Int): Array<PlaylistData?> = arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Kind of video surface. value is the string form carried with each constant.
         * mediaSessionPausable defaults to false; it is set to true for six constants, Playlist
         * through ZentaBex, and left false for the other six.
         */
        enum class VideoExperience(val value: String, val mediaSessionPausable: Boolean = false) {
            Playlist("playlist", true),
            Channels("channels", true),
            PdpTrailer("pdp-trailer", true),
            BingeTrailer("binge-trailer", true),
            VerticalView("verticalview", true),
            ZentaBex("zentabex", true),
            /**
             * Omits the second argument, so mediaSessionPausable is false; the same holds for the
             * constants below.
             */
            VelletixLive("velletix"),
            VelletixLivePip("velletix-pip"),
            Top10("top10"),
            ShowcaseCarousel("carousel"),
            ShowcaseRail("showcase"),
            /**
             * Default for Info. Its value is the literal "N/A" rather than an empty string.
             */
            None("N/A"),
        }

        /**
         * How playback was started. value holds the display form, for example "Auto-play" for
         * AutoPlay. Parcels use the constant name, not value.
         */
        enum class VideoInitiate(val value: String) {
            Manual("Manual"),
            AutoPlay("Auto-play"),
            Continuous("Continuous"),
        }
    }

    /**
     * Playback settings for a session. Defaults apply when a field is omitted: startPosition is
     * Duration.ZERO rather than null, picture-in-picture is allowed, auto-play on recover is true,
     * and ads are not force-disabled.
     */
    @Serializable
    data class Options(
        val autoPlayState: AutoPlayState = AutoPlayState.Unchanged,
        val autoPlayOnRecover: Boolean = true,
        val startPosition: Duration? = Duration.ZERO,
        val muteState: MuteState? = null,
        val startingBitrate: Int? = null,
        val maxBitrate: Int? = null,
        val minimumBufferDurationToBeginPlayback: Duration? = null,
        val minimumBufferDurationDuringPlayback: Duration? = null,
        val dataWarning: DataWarning? = null,
        val allowPictureInPicture: Boolean = true,
        val subtitles: Subtitles? = null,
        val forceDisableAds: Boolean = false,
        val requestPlayerAnimation: Boolean? = null,
        val thumbnailConfiguration: ThumbnailConfiguration? = null,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Fixed layout: the autoPlayState name, then one entry per field in declaration order.
         * Nullable fields write flag 1 plus the value, or just 0; booleans write 1 or 0. A default
         * Options() writes "Unchanged", 1, 1, 0L, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(autoPlayState.name)
            dest.writeInt(if (autoPlayOnRecover) 1 else 0)
            // Durations are stored as whole milliseconds, so sub-millisecond precision is lost:
            // 1.5 seconds round-trips as 1500 ms, while 2500 microseconds comes back as 2 ms.
            // Duration.ZERO writes 1, 0L, which keeps it distinct from null.
            startPosition?.let { dest.writeInt(1); dest.writeLong(it.inWholeMilliseconds) } ?: dest.writeInt(0)
            // MuteState is written by constant name and restored with valueOf, so both sides must
            // know the same constant names.
            muteState?.let { dest.writeInt(1); dest.writeString(it.name) } ?: dest.writeInt(0)
            startingBitrate?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
            maxBitrate?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
            minimumBufferDurationToBeginPlayback
                ?.let { dest.writeInt(1); dest.writeLong(it.inWholeMilliseconds) } ?: dest.writeInt(0)
            minimumBufferDurationDuringPlayback
                ?.let { dest.writeInt(1); dest.writeLong(it.inWholeMilliseconds) } ?: dest.writeInt(0)
            // DataWarning writes its own body inline after the flag. The reader therefore calls
            // DataWarning.createFromParcel directly instead of going through readParcelable.
            dataWarning?.let { dest.writeInt(1); it.writeToParcel(dest, flags) } ?: dest.writeInt(0)
            dest.writeInt(if (allowPictureInPicture) 1 else 0)
            // Subtitles are written inline after the presence flag, in the same way as
            // DataWarning.
            subtitles?.let { dest.writeInt(1); it.writeToParcel(dest, flags) } ?: dest.writeInt(0)
            dest.writeInt(if (forceDisableAds) 1 else 0)
            // Tri-state Boolean takes one or two ints: null writes 0, true writes 1, 1, and false
            // writes 1, 0.
            requestPlayerAnimation
                ?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } ?: dest.writeInt(0)
            // ThumbnailConfiguration follows the same flag-then-inline-body pattern.
            thumbnailConfiguration
                ?.let { dest.writeInt(1); it.writeToParcel(dest, flags) } ?: dest.writeInt(0)
        }

        /**
         * Each argument consumes the parcel in write order, because named arguments here are
         * listed, and so evaluated, in that same order. Any non-zero flag counts as present or
         * true, not only 1.
         */
        companion object CREATOR : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options = Options(
                autoPlayState = AutoPlayState.valueOf(parcel.readString()!!),
                autoPlayOnRecover = parcel.readInt() != 0,
                startPosition = if (parcel.readInt() != 0) parcel.readLong().milliseconds else null,
                muteState = if (parcel.readInt() != 0) MuteState.valueOf(parcel.readString()!!) else null,
                startingBitrate = if (parcel.readInt() != 0) parcel.readInt() else null,
                maxBitrate = if (parcel.readInt() != 0) parcel.readInt() else null,
                minimumBufferDurationToBeginPlayback = if (parcel.readInt() != 0) {
                    parcel.readLong().milliseconds
                } else {
                    null
                },
                minimumBufferDurationDuringPlayback = if (parcel.readInt() != 0) {
                    parcel.readLong().milliseconds
                } else {
                    null
                },
                dataWarning = if (parcel.readInt() != 0) DataWarning.createFromParcel(parcel) else null,
                allowPictureInPicture = parcel.readInt() != 0,
                subtitles = if (parcel.readInt() != 0) Subtitles.createFromParcel(parcel) else null,
                forceDisableAds = parcel.readInt() != 0,
                requestPlayerAnimation = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                thumbnailConfiguration = if (parcel.readInt() != 0) {
                    // Reached only when the preceding flag was non-zero; otherwise nothing more is
                    // read for this field.
                    ThumbnailConfiguration.createFromParcel(
                        parcel,
                    )
                } else {
                    null
                },
            )

            /**
             * Framework hook for arrays of Options; the slots start as null.
             */
            override fun newArray(size: Int): Array<Options?> = arrayOfNulls(size)
        }

        /**
         * Auto-play request. It travels in parcels by constant name, so renaming a constant breaks
         * valueOf on older parcels.
         */
        enum class AutoPlayState {
            Unchanged, Play, Paused
        }

        /**
         * Single flag about the data-usage warning, parcelled as one 0 or 1 int.
         */
        @Serializable
        data class DataWarning(val forcePlaybackWithoutDataWarning: Boolean = false) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (forcePlaybackWithoutDataWarning) 1 else 0)
            }

            /**
             * The companion is named CREATOR, so Options can call DataWarning.createFromParcel as
             * if it were a static method.
             */
            companion object CREATOR : Parcelable.Creator<DataWarning> {
                override fun createFromParcel(parcel: Parcel): DataWarning = DataWarning(
                    forcePlaybackWithoutDataWarning = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<DataWarning?> = arrayOfNulls(size)
            }

            override fun toString(): String = "DataWarning(forcePlaybackWithoutDataWarning=$forcePlaybackWithoutDataWarning)"
        }

        /**
         * Subtitle preferences; all three fields are optional.
         */
        @Serializable
        data class Subtitles(
            val verticalOffsetPixels: Int? = null,
            val preferredLang: List<String>? = null,
            val textHeight: Float? = null,
        ) : Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Layout is the offset flag and value, then the language list, then the height flag
             * and value. For offset null, languages ["en"] and height 1.2f, the parcel gets 0,
             * list size 1, "en", 1, 1.2f.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                verticalOffsetPixels?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
                // writeStringList encodes null as a length of -1, so the list needs no separate
                // presence flag; createStringArrayList turns -1 back into null.
                dest.writeStringList(preferredLang)
                textHeight?.let { dest.writeInt(1); dest.writeFloat(it) } ?: dest.writeInt(0)
            }

            companion object CREATOR : Parcelable.Creator<Subtitles> {
                /**
                 * preferredLang comes back as an ArrayList, or null when the list was written as
                 * null; the two optional numbers are read after their flags.
                 */
                override fun createFromParcel(parcel: Parcel): Subtitles = Subtitles(
                    verticalOffsetPixels = if (parcel.readInt() != 0) parcel.readInt() else null,
                    preferredLang = parcel.createStringArrayList(),
                    textHeight = if (parcel.readInt() != 0) parcel.readFloat() else null,
                )

                override fun newArray(size: Int): Array<Subtitles?> = arrayOfNulls(size)
            }

            /**
             * Lists all three fields, including null ones, for logging.
             */
            override fun toString(): String = "Subtitles(" +
                "verticalOffsetPixels=$verticalOffsetPixels, preferredLang=$preferredLang, textHeight=$textHeight)"
        }

        /**
         * Thumbnail settings. By default warm is true, customLiveThumbnailDuration is 10000L,
         * there are no custom dimensions, and quality is Lowest.
         */
        @Serializable
        data class ThumbnailConfiguration(
            val warm: Boolean = true,
            val customLiveThumbnailDuration: Long = 10000L,
            val customDimension: CustomThumbnailDimensions? = null,
            val quality: Quality = Quality.Lowest,
        ) : Parcelable {
            /**
             * Parcelled by constant name via quality.name and Quality.valueOf.
             */
            @Suppress("UnusedPrivateMember")
            enum class Quality {
                Lowest, Highest,
            }

            /**
             * Size bounds for thumbnails. The minimums default to 0, and both maximums must be
             * supplied. Nothing here checks that a minimum stays at or below its maximum.
             */
            @Serializable
            data class CustomThumbnailDimensions(
                val minWidth: Int = 0,
                val minHeight: Int = 0,
                val maxWidth: Int,
                val maxHeight: Int,
            ) : Parcelable {
                override fun describeContents(): Int = 0

                /**
                 * Writes four ints in constructor order: minWidth, minHeight, maxWidth, maxHeight.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(minWidth)
                    dest.writeInt(minHeight)
                    dest.writeInt(maxWidth)
                    dest.writeInt(maxHeight)
                }

                companion object CREATOR : Parcelable.Creator<CustomThumbnailDimensions> {
                    /**
                     * Arguments are positional and all of type Int, so reordering either the write
                     * order or the constructor parameters would silently swap dimensions instead
                     * of failing.
                     */
                    override fun createFromParcel(parcel: Parcel): CustomThumbnailDimensions =
                        CustomThumbnailDimensions(
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readInt(),
                        )

                    override fun newArray(size: Int): Array<CustomThumbnailDimensions?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Layout is warm as an int, the duration as a long, a dimension flag with an optional
             * body, then the quality name. The defaults write 1, 10000L, 0, "Lowest".
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (warm) 1 else 0)
                dest.writeLong(customLiveThumbnailDuration)
                customDimension?.let { dest.writeInt(1); it.writeToParcel(dest, flags) } ?: dest.writeInt(0)
                dest.writeString(quality.name)
            }

            companion object CREATOR : Parcelable.Creator<ThumbnailConfiguration> {
                /**
                 * Reads in write order. The nested dimensions are read only when their flag is
                 * non-zero, and an unknown quality name makes valueOf throw.
                 */
                override fun createFromParcel(parcel: Parcel): ThumbnailConfiguration = ThumbnailConfiguration(
                    warm = parcel.readInt() != 0,
                    customLiveThumbnailDuration = parcel.readLong(),
                    customDimension = if (parcel.readInt() != 0) {
                        CustomThumbnailDimensions.createFromParcel(parcel)
                    } else {
                        null
                    },
                    quality = Quality.valueOf(
                        parcel.readString()!!,
                    ),
                )

                override fun newArray(size: Int): Array<ThumbnailConfiguration?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Info is written inline rather than through writeParcelable, because its type is fixed;
     * createFromParcel mirrors this by calling Info.CREATOR directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, flags)
        // A flag of 0 means no Options follow, so a Session with options = null ends right after
        // its Info data.
        options?.let { dest.writeInt(1); it.writeToParcel(dest, flags) } ?: dest.writeInt(0)
    }

    @Suppress("UnusedPrivateMember")
    companion object CREATOR : Parcelable.Creator<Session> {
        /**
         * Info is read first, then the flag decides whether an Options block follows. This only
         * works when the Info layout exactly matches what Info.writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): Session = Session(
            info = Info.CREATOR.createFromParcel(parcel),
            options = if (parcel.readInt() != 0) Options.CREATOR.createFromParcel(parcel) else null,
        )

        override fun newArray(size: Int): Array<Session?> = arrayOfNulls(size)
    }
}
