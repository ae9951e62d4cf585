/*
 * Opens the player for a playlist after looking up which campaign to track for the tile that
 * launched it. The lookup runs on the IO dispatcher, then the code switches to the main dispatcher
 * to navigate, so the route is built only once the campaign is known. Each optional id is wrapped
 * into a lookup reference, and a null id gives a null reference.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.player.PlayerActivityRoute
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.RailTileLookup
import app.bootstrap.navigateTo
import kotlinx.coroutines.withContext
import app.catalog.model.AssetCampaign
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

@Instrumented
internal class OpenPlaylistScreenViaTile(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
    private val getCampaignToTrack: RailTileLookup
) {

    suspend operator fun invoke(
        playlistAtomId: String,
        tileId: String?,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String?
    ) {
        withContext(dispatcherProvider.io()) {

            // Raw string ids are wrapped in their typed Content or ContentItem ids, and the page
            // and parent page both use PageRef.
            val tileRef = tileId?.let {
                RailTileLookup.TileRef.ById(id = Content.Id(it))
            }
            val railRef = railId?.let {
                RailTileLookup.RailRef.ById(id = it)
            }
            val pageRef = pageId?.let {
                RailTileLookup.PageRef.ById(id = ContentItem.Id(it))
            }
            val parentPageRef = parentPageId?.let {
                RailTileLookup.PageRef.ById(id = ContentItem.Id(it))
            }

            // The two lambdas turn a sponsor or an asset campaign into a campaign. Which one
            // applies is decided inside the lookup.
            val groupCampaign = getCampaignToTrack.invoke(
                tileRef,
                railRef,
                pageRef,
                parentPageRef,
                { sponsor -> sponsor.toCampaign()},
                { assetCampaign: AssetCampaign -> assetCampaign.toCampaign()}
            )

            // Navigation moves back to the main dispatcher while still nested in the IO block, and
            // the campaign found is passed unchanged into the player route.
            withContext(dispatcherProvider.main()) {
                val playerRoute = PlayerActivityRoute(
                    playlistId = playlistAtomId,
                    groupCampaign = groupCampaign
                )
                fragment.findNavController().navigateTo(route = playerRoute)
            }
        }
    }
}
