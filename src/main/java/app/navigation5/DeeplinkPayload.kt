package app.navigation5

import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.selnelix.domain.pdp.entity.ItemBasicDetails

/**
 * A processed deeplink: its parsed data plus what was resolved for it. Asset links carry the
 * fetched asset; every other kind opens a page (Navigation). Payloads whose target may be kids
 * content carry that flag (Kids).
 */
sealed class DeeplinkPayload {

    abstract val data: DeeplinkData

    /** Payloads that open a page (game, rail, group, collection) rather than an asset. */
    interface Navigation

    /** Payloads that know whether their target is kids content. */
    interface Kids {
        val isKids: Boolean
    }

    /** A kids-flagged payload opened in the scope of a profile. */
    interface Profile : Kids

    /** details is the asset resolved for the link; asset names the same value. */
    data class Asset(
        val details: ItemBasicDetails,
        override val data: DeeplinkData,
    ) : DeeplinkPayload() {
        val asset: ItemBasicDetails
            get() = details
    }

    data class Game(
        override val data: DeeplinkData,
        val url: String,
        val name: String,
        val contentExperienceFeatures: List<String>,
    ) : DeeplinkPayload(), Navigation

    /** playlistIndex and clipIndex are positions inside the vertical rail named by data.railId. */
    data class VerticalPlaylist(
        override val data: DeeplinkData,
        val playlistIndex: Int,
        val clipIndex: Int,
    ) : DeeplinkPayload(), Navigation

    data class Group(
        override val data: DeeplinkData,
        val groupId: String,
        val targetRailLinkId: String?,
        override val isKids: Boolean,
    ) : DeeplinkPayload(), Navigation, Kids

    data class Collection(
        override val data: DeeplinkData,
        val collectionId: String,
        override val isKids: Boolean,
    ) : DeeplinkPayload(), Navigation, Kids
}
