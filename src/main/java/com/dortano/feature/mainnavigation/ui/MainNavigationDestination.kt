/*
 * Defines the closed set of screens the main navigation can target, and lets each one travel both
 * through kotlinx.serialization and through an Android Parcel. Destinations without arguments are
 * data objects that write a single int marker, and when read back they consume it and return the
 * same singleton instance. Destinations with arguments are classes whose writeToParcel writes
 * their fields in a fixed order. Each one's companion CREATOR reads those fields back in exactly
 * that order, so the two must always be changed together. Each class also hand-writes equals,
 * hashCode and toString over all of its constructor fields, so two destinations built with the
 * same arguments compare equal.
 */
package com.dortano.feature.mainnavigation.ui

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
public sealed interface MainNavigationDestination : Parcelable {

    @Serializable
    @Instrumented
    public data object Home : MainNavigationDestination {

        /**
         * Returns 0 because nothing this destination writes is a file descriptor; every
         * describeContents in this interface returns 0 for the same reason.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes the constant 1 as a placeholder, so this destination still occupies one int in
         * the parcel even though it carries no data.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Home> =
            object : Parcelable.Creator<Home> {
                override fun createFromParcel(parcel: Parcel): Home {
                    // The value read is discarded. Only advancing past the marker matters, because
                    // it keeps the read position in step with what writeToParcel wrote, and the
                    // singleton is returned whatever the int was.
                    parcel.readInt()
                    return Home
                }

                // Returns an array of size null slots, which the Parcel framework fills when it
                // reads an array of this type.
                override fun newArray(size: Int): Array<out Home?> = arrayOfNulls(size)
            }
    }

    @Serializable
    @Instrumented
    public data object Search : MainNavigationDestination {

        override fun describeContents(): Int = 0

        /**
         * Uses the same marker protocol as Home: one int is written here and one int is skipped on
         * read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Search> =
            object : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel): Search {
                    parcel.readInt()
                    return Search
                }

                override fun newArray(size: Int): Array<out Search?> = arrayOfNulls(size)
            }
    }

    @Serializable
    @Instrumented
    public data object MyAccountPlans : MainNavigationDestination {

        override fun describeContents(): Int = 0

        /**
         * Writes the same one-int marker as the other data objects; createFromParcel below must
         * keep reading exactly one int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<MyAccountPlans> =
            object : Parcelable.Creator<MyAccountPlans> {
                override fun createFromParcel(parcel: Parcel): MyAccountPlans {
                    parcel.readInt()
                    return MyAccountPlans
                }

                override fun newArray(size: Int): Array<out MyAccountPlans?> = arrayOfNulls(size)
            }
    }

    @Serializable
    @Instrumented
    public data object MyAccountSettings : MainNavigationDestination {

        override fun describeContents(): Int = 0

        /**
         * Writes the same one-int marker; the reader skips it and returns the singleton.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<MyAccountSettings> =
            object : Parcelable.Creator<MyAccountSettings> {
                override fun createFromParcel(parcel: Parcel): MyAccountSettings {
                    parcel.readInt()
                    return MyAccountSettings
                }

                override fun newArray(size: Int): Array<out MyAccountSettings?> = arrayOfNulls(size)
            }
    }

    /**
     * Equality and hashing rest entirely on AddOnPanelConfiguration's own equals and hashCode, so
     * two panels opened with equal configurations count as the same destination.
     */
    @Serializable
    @Instrumented
    public class AddOnPanel(
        public val configuration: AddOnPanelConfiguration,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddOnPanel) return false

            if (configuration != other.configuration) return false

            return true
        }

        override fun hashCode(): Int {
            return configuration.hashCode()
        }

        override fun toString(): String {
            return "AddOnPanel(configuration=$configuration)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Delegates to the configuration's own Parcelable implementation; writeParcelable also
            // records the configuration's class name so that the reader can find its CREATOR.
            dest.writeParcelable(configuration, flags)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<AddOnPanel> =
                object : Parcelable.Creator<AddOnPanel> {
                    // Resolves the configuration class with AddOnPanel's class loader. The !!
                    // throws a NullPointerException if that slot holds null, which writeToParcel
                    // never produces because configuration is non-null.
                    override fun createFromParcel(parcel: Parcel): AddOnPanel =
                        AddOnPanel(
                            configuration = parcel.readParcelable<AddOnPanelConfiguration>(AddOnPanel::class.java.classLoader)!!,
                        )

                    override fun newArray(size: Int): Array<out AddOnPanel?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * tileId and providerVariantId are required, while railId and pageId may be null; the parcel
     * reads below keep that split.
     */
    @Serializable
    @Instrumented
    public class VelletixLive(
        public val tileId: String,
        public val railId: String?,
        public val pageId: String?,
        public val providerVariantId: String,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VelletixLive) return false

            if (tileId != other.tileId) return false
            if (railId != other.railId) return false
            if (pageId != other.pageId) return false
            if (providerVariantId != other.providerVariantId) return false

            return true
        }

        /**
         * Nullable fields go through Kotlin's Any?.hashCode(), which yields 0 for null. A tile
         * with railId and pageId both null therefore hashes as ((h(tileId) * 31 + 0) * 31 + 0) *
         * 31 + h(providerVariantId).
         */
        override fun hashCode(): Int {
            var result = tileId.hashCode()
            result = 31 * result + railId.hashCode()
            result = 31 * result + pageId.hashCode()
            result = 31 * result + providerVariantId.hashCode()
            return result
        }

        override fun toString(): String {
            return "VelletixLive(tileId=$tileId, railId=$railId, pageId=$pageId, providerVariantId=$providerVariantId)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The order is tileId, railId, pageId, providerVariantId, and createFromParcel reads
            // in that same order. Swapping two writes here without swapping the reads would
            // silently put values in the wrong fields.
            dest.writeString(tileId)
            dest.writeString(railId)
            dest.writeString(pageId)
            dest.writeString(providerVariantId)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<VelletixLive> =
                object : Parcelable.Creator<VelletixLive> {

                    // writeString accepts null and readString returns it, so the two optional ids
                    // come back as null. Only the required ids carry !!, which throws if their
                    // slot holds null.
                    override fun createFromParcel(parcel: Parcel): VelletixLive =
                        VelletixLive(
                            tileId = parcel.readString()!!,
                            railId = parcel.readString(),
                            pageId = parcel.readString(),
                            providerVariantId = parcel.readString()!!,
                        )

                    override fun newArray(size: Int): Array<VelletixLive?> = arrayOfNulls(size)
                }
        }

    }

    /**
     * IxviRixMonthly and IxviRixAnnual hold the same IxviRixConfiguration type. They are
     * still never equal to each other, because equals checks the concrete class first.
     */
    @Serializable
    @Instrumented
    public class IxviRixMonthly(
        public val configuration: IxviRixConfiguration,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IxviRixMonthly) return false

            if (configuration != other.configuration) return false

            return true
        }

        override fun hashCode(): Int {
            return configuration.hashCode()
        }

        override fun toString(): String {
            return "IxviRixMonthly(configuration=$configuration)"
        }

        override fun describeContents(): Int = 0

        /**
         * Writes only the configuration, just as IxviRixAnnual does, so the destination's type is
         * not part of these bytes.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(configuration, flags)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<IxviRixMonthly> =
                object : Parcelable.Creator<IxviRixMonthly> {
                    // Uses the same read pattern as AddOnPanel, with IxviRixMonthly's class loader
                    // resolving the configuration class.
                    override fun createFromParcel(parcel: Parcel): IxviRixMonthly =
                        IxviRixMonthly(
                            configuration = parcel.readParcelable<IxviRixConfiguration>(IxviRixMonthly::class.java.classLoader)!!,
                        )

                    override fun newArray(size: Int): Array<out IxviRixMonthly?> = arrayOfNulls(size)
                }
        }
    }

    @Serializable
    @Instrumented
    public class IxviRixAnnual(
        public val configuration: IxviRixConfiguration,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IxviRixAnnual) return false

            if (configuration != other.configuration) return false

            return true
        }

        override fun hashCode(): Int {
            return configuration.hashCode()
        }

        override fun toString(): String {
            return "IxviRixAnnual(configuration=$configuration)"
        }

        override fun describeContents(): Int = 0

        /**
         * The bytes written here are the same as those an IxviRixMonthly with an equal
         * configuration writes, so only the CREATOR used to read them decides which type comes
         * back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(configuration, flags)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<IxviRixAnnual> =
                object : Parcelable.Creator<IxviRixAnnual> {
                    override fun createFromParcel(parcel: Parcel): IxviRixAnnual =
                        IxviRixAnnual(
                            configuration = parcel.readParcelable<IxviRixConfiguration>(IxviRixAnnual::class.java.classLoader)!!,
                        )

                    override fun newArray(size: Int): Array<out IxviRixAnnual?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Identified by collectionId alone, and its hashCode is simply that string's hash, so equal
     * ids always give equal hashes.
     */
    @Serializable
    @Instrumented
    public class Collection(
        public val collectionId: String,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Collection) return false

            if (collectionId != other.collectionId) return false

            return true
        }

        override fun hashCode(): Int {
            return collectionId.hashCode()
        }

        override fun toString(): String {
            return "Collection(collectionId=$collectionId)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(collectionId)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Collection> =
                object : Parcelable.Creator<Collection> {
                    // The !! throws if the slot holds null, which writeToParcel cannot produce
                    // because collectionId is non-null.
                    override fun createFromParcel(parcel: Parcel): Collection =
                        Collection(
                            collectionId = parcel.readString()!!,
                        )

                    override fun newArray(size: Int): Array<out Collection?> = arrayOfNulls(size)
                }
        }
    }

    @Serializable
    @Instrumented
    public class Group(
        public val groupId: String,
        public val targetRailLinkId: String?,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Group) return false

            if (groupId != other.groupId) return false
            if (targetRailLinkId != other.targetRailLinkId) return false

            return true
        }

        /**
         * For groupId "a" and a null targetRailLinkId, "a".hashCode() is 97 and null hashes to 0,
         * giving 31 * 97 + 0 = 3007.
         */
        override fun hashCode(): Int {
            var result = groupId.hashCode()
            result = 31 * result + targetRailLinkId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Group(groupId=$groupId, targetRailLinkId=$targetRailLinkId)"
        }

        override fun describeContents(): Int = 0

        /**
         * groupId is written first and targetRailLinkId second, which may be null; the CREATOR
         * reads them in the same order and applies !! only to groupId.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(groupId)
            dest.writeString(targetRailLinkId)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Group> =
                object : Parcelable.Creator<Group> {
                    override fun createFromParcel(parcel: Parcel): Group =
                        Group(
                            groupId = parcel.readString()!!,
                            targetRailLinkId = parcel.readString(),
                        )

                    override fun newArray(size: Int): Array<out Group?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Has the same shape as Group, but equals checks the concrete class first, so a Group and a
     * BrowseTopSection with identical ids are never equal.
     */
    @Serializable
    @Instrumented
    public class BrowseTopSection(
        public val sectionId: String,
        public val targetRailLinkId: String?,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BrowseTopSection) return false

            if (sectionId != other.sectionId) return false
            if (targetRailLinkId != other.targetRailLinkId) return false

            return true
        }

        /**
         * Uses the same hashing as Group, with a null targetRailLinkId contributing 0.
         */
        override fun hashCode(): Int {
            var result = sectionId.hashCode()
            result = 31 * result + targetRailLinkId.hashCode()
            return result
        }

        override fun toString(): String {
            return "BrowseTopSection(sectionId=$sectionId, targetRailLinkId=$targetRailLinkId)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(sectionId)
            dest.writeString(targetRailLinkId)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<BrowseTopSection> =
                object : Parcelable.Creator<BrowseTopSection> {
                    override fun createFromParcel(parcel: Parcel): BrowseTopSection =
                        BrowseTopSection(
                            sectionId = parcel.readString()!!,
                            targetRailLinkId = parcel.readString(),
                        )

                    override fun newArray(size: Int): Array<out BrowseTopSection?> = arrayOfNulls(size)
                }
        }
    }

    @Serializable
    @Instrumented
    public data object ZentaBex : MainNavigationDestination {

        override fun describeContents(): Int = 0

        /**
         * Writes the one-int marker shared by all argument-free destinations.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<ZentaBex> =
            object : Parcelable.Creator<ZentaBex> {
                override fun createFromParcel(parcel: Parcel): ZentaBex {
                    parcel.readInt()
                    return ZentaBex
                }

                override fun newArray(size: Int): Array<out ZentaBex?> = arrayOfNulls(size)
            }
    }

    /**
     * railId is paired with two Int positions, and the constructor accepts any Int for both,
     * negative values included.
     */
    @Serializable
    @Instrumented
    public class VerticalPlaylist(
        public val railId: String,
        public val playlistIndex: Int,
        public val clipIndex: Int,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerticalPlaylist) return false

            if (railId != other.railId) return false
            if (playlistIndex != other.playlistIndex) return false
            if (clipIndex != other.clipIndex) return false

            return true
        }

        /**
         * Int.hashCode() is the value itself, so for playlistIndex 2 and clipIndex 5 the result is
         * (h(railId) * 31 + 2) * 31 + 5.
         */
        override fun hashCode(): Int {
            var result = railId.hashCode()
            result = 31 * result + playlistIndex.hashCode()
            result = 31 * result + clipIndex.hashCode()
            return result
        }

        override fun toString(): String {
            return "VerticalPlaylist(railId=$railId, playlistIndex=$playlistIndex, clipIndex=$clipIndex)"
        }

        override fun describeContents(): Int = 0

        /**
         * Writes one string and then two ints; the CREATOR reads a string and then two ints, so
         * the ints come back in the same playlistIndex, clipIndex order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(railId)
            dest.writeInt(playlistIndex)
            dest.writeInt(clipIndex)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<VerticalPlaylist> =
                object : Parcelable.Creator<VerticalPlaylist> {
                    override fun createFromParcel(parcel: Parcel): VerticalPlaylist =
                        VerticalPlaylist(
                            railId = parcel.readString()!!,
                            playlistIndex = parcel.readInt(),
                            clipIndex = parcel.readInt(),
                        )

                    override fun newArray(size: Int): Array<out VerticalPlaylist?> = arrayOfNulls(size)
                }
        }
    }

    @Serializable
    @Instrumented
    public data object Channels : MainNavigationDestination {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the one-int marker, which createFromParcel consumes before returning
            // Channels.
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Channels> =
            object : Parcelable.Creator<Channels> {
                override fun createFromParcel(parcel: Parcel): Channels {
                    parcel.readInt()
                    return Channels
                }

                override fun newArray(size: Int): Array<out Channels?> = arrayOfNulls(size)
            }
    }

    @Serializable
    @Instrumented
    public data object Downloads : MainNavigationDestination {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the one-int marker, which createFromParcel consumes before returning
            // Downloads.
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Downloads> =
            object : Parcelable.Creator<Downloads> {
                override fun createFromParcel(parcel: Parcel): Downloads {
                    parcel.readInt()
                    return Downloads
                }

                override fun newArray(size: Int): Array<out Downloads?> = arrayOfNulls(size)
            }
    }

    /**
     * contentExperienceFeatures takes part in equals through list equality, so order matters:
     * ["a", "b"] and ["b", "a"] make two unequal games.
     */
    @Serializable
    @Instrumented
    public class Game(
        public val url: String,
        public val name: String,
        public val contentExperienceFeatures: List<String>,
    ) : MainNavigationDestination {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Game) return false

            if (url != other.url) return false
            if (name != other.name) return false
            if (contentExperienceFeatures != other.contentExperienceFeatures) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + contentExperienceFeatures.hashCode()
            return result
        }

        override fun toString(): String {
            return "Game(url=$url, name=$name, contentExperienceFeatures=$contentExperienceFeatures)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(name)
            // writeStringList writes the size followed by each string. createStringArrayList reads
            // that layout back into an ArrayList, which equals any List with the same elements in
            // the same order, so a round trip still compares equal.
            dest.writeStringList(contentExperienceFeatures)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Game> =
                object : Parcelable.Creator<Game> {
                    // All three reads use !!, because each field is non-null when written; a null
                    // in any slot throws a NullPointerException.
                    override fun createFromParcel(parcel: Parcel): Game =
                        Game(
                            url = parcel.readString()!!,
                            name = parcel.readString()!!,
                            contentExperienceFeatures = parcel.createStringArrayList()!!,
                        )

                    override fun newArray(size: Int): Array<out Game?> = arrayOfNulls(size)
                }
        }
    }
}
