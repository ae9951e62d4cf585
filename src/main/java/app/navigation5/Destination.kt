/*
 * Models every navigation target as a sealed hierarchy, so a `when` over `Destination` can be
 * checked for exhaustiveness. Nested sealed classes group related targets into categories. Targets
 * without parameters are data objects, and targets that need ids, assets or flags are data classes
 * compared by value.
 */
package app.navigation5

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin

sealed class Destination {

    // region Categories
    /**
     * Home destinations.
     */
    sealed class HomeDestination: Destination() {
        /**
         * Overrides the generated data-object `toString`, so this object prints "Browse" instead
         * of "HomeBrowse". The same holds for the two objects below.
         */
        data object HomeBrowse: HomeDestination() {
            override fun toString(): String = "Browse"
        }
        data object HomeChannels: HomeDestination() {
            override fun toString(): String = "Channels"
        }
        data object HomeDownload: HomeDestination() {
            override fun toString(): String = "Download"
        }
        /**
         * The generated equality compares both fields, so two groups with the same id but
         * different `targetRailLinkId` values are not equal.
         */
        data class HomeGroup(
            val groupId: String,
            val targetRailLinkId: String?
        ): HomeDestination()
        data class HomeCollection(
            val collectionId: String,
        ): HomeDestination()
    }

    /**
     * Programme destinations: addToWatchList and autoplay default to false.
     */
    sealed class ProgrammeDestination: Destination() {
        /**
         * `Programme`, `Series` and `SLE` carry identical fields, but data-class `equals` also
         * checks the class. A `Programme` and a `Series` built from the same asset are therefore
         * never equal.
         */
        data class Programme(
            val asset: ItemBasicDetails,
            val addToWatchList: Boolean = false,
            val autoplay: Boolean = false
        ): ProgrammeDestination()
        data class Series(
            val asset: ItemBasicDetails,
            val addToWatchList: Boolean = false,
            val autoplay: Boolean = false
        ): ProgrammeDestination()
        data class SLE(
            val asset: ItemBasicDetails,
            val addToWatchList: Boolean = false,
            val autoplay: Boolean = false
        ): ProgrammeDestination()
    }

    /**
     * Subscription destinations: no data is passed unlike [ProgrammeDestination].
     */
    sealed class SubscriptionDestination: Destination() {
        data object Monthly: SubscriptionDestination()
        data object Annual: SubscriptionDestination()
    }
    // endregion

    data class VerticalPlaylist(
        val railId: String,
        val playlistIndex: Int,
        val clipIndex: Int
    ): Destination()
    data class Channels(
        val serviceKey: String,
        val autoplay: Boolean = false
    ): Destination()
    /**
     * `equals` compares `contentExperienceFeatures` element by element, so the order of the list
     * affects equality.
     */
    data class Game(
        val url: String,
        val name: String,
        val contentExperienceFeatures: List<String>
    ): Destination()
    data class Playlist(
        val contentId: String
    ): Destination()

    sealed class AccountDestination: Destination() {
        data object DraroRel: AccountDestination()
        data object Settings: AccountDestination()
    }
    data class Playout(
        val videoMetaData: VideoMetaData,
        val origin: DeeplinkOrigin
    ): Destination()
}
