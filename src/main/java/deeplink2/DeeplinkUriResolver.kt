/*
 * Declares how deeplink URIs are built for content, episodes, services, assets, the player,
 * account and subscription pages, rails, sections, collections and external links. Most builders
 * suspend, and five are plain functions.
 */
package deeplink2

import android.net.Uri
import app.navigation5.Destination.AccountDestination
import app.navigation5.Destination.SubscriptionDestination
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import pdp.series.Episode

interface DeeplinkUriResolver {
    suspend fun getContentUri(contentId: String): Uri
    suspend fun getEpisodeUri(
        episode: Episode,
        transitionToCollectionsArea: Boolean,
        addToWatchlist: Boolean,
        autoplay: Boolean,
    ): Uri

    suspend fun getServiceUri(serviceKey: String, autoplay: Boolean): Uri
    suspend fun getAssetUri(asset: ItemBasicDetails, addToWatchlist: Boolean, autoplay: Boolean): Uri
    suspend fun getHomeUri(): Uri
    suspend fun getSearchUri(): Uri
    suspend fun getPlayerUri(videoMetaData: VideoMetaData, origin: DeeplinkOrigin): Uri
    suspend fun getMyAccountUri(myAccountDirection: AccountDestination): Uri

    /**
     * deeplinkData may be null, so implementations must build a URI for the subscription
     * destination alone.
     */
    suspend fun getIxviRixUri(
        ixviRixDirection: SubscriptionDestination,
        deeplinkData: DeeplinkData?,
    ): Uri

    /**
     * This builder is not suspending, and neither are the rail, section, collection and external
     * ones, so they can be called outside a coroutine.
     */
    fun getPlaylistClipUri(railId: String, playlistIndex: Int, clipIndex: Int): Uri
    suspend fun getWatchlistUri(asset: ItemBasicDetails, addToWatchlist: Boolean): Uri
    fun getRailUri(groupId: String, targetRailLinkId: String?): Uri
    fun getSectionUri(sectionId: String, targetRailLinkId: String?): Uri
    fun getCollectionUri(collectionId: String): Uri
    suspend fun getAssetUriForPlayback(asset: ItemBasicDetails, addToWatchlist: Boolean, autoplay: Boolean): Uri
    suspend fun getTargetedOffersUri(sendTargetedOffersEvent: Boolean): Uri
    fun getExternalUri(url: String, name: String, contentExperienceFeatures: List<String>): Uri
}
