/*
 * Sealed set of screens the search UI can navigate to, returned by ActionResolver.resolveAction.
 * Every case except ChannelsGuide carries the ContentMarker tile, id or service key needed to open
 * it. Paywall and ChannelPaywall both carry nullable content and account segment lists, but
 * ChannelPaywall names the service by key rather than by tile.
 */
package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog2.ContentMarker

@Instrumented
sealed interface NavigationTarget {

    data class Player(val tile: ContentMarker) : NavigationTarget

    data class Trailer(val tile: ContentMarker) : NavigationTarget

    data class GroupDetail(val pageId: String) : NavigationTarget

    data class CollectionDetail(val collectionId: String) : NavigationTarget

    data class VelletixLive(val tile: ContentMarker) : NavigationTarget

    data object ChannelsGuide : NavigationTarget

    data class Channels(val serviceKey: String) : NavigationTarget

    data class Playlist(val id: String) : NavigationTarget

    data class Paywall(
        val tile: ContentMarker,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : NavigationTarget

    data class Pdp(val tile: ContentMarker) : NavigationTarget

    data class ChannelPaywall(
        val serviceKey: String,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
    ) : NavigationTarget
}
