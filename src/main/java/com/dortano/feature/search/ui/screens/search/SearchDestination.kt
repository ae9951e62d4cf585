/*
 * Models every navigation target a search result can lead to as variants of one sealed interface,
 * so a `when` over it must handle each variant. Variants carry only what their target needs: a
 * whole Content tile, bare ids or keys, or nothing. Each overridden toString drops the Destination
 * suffix, so a PdpDestination with no rail prints as Pdp(tile=..., railId=null).
 */
package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Each destination reports its short name from toString().
@Instrumented
sealed interface SearchDestination {
    @Instrumented
    data class PdpDestination(
        val tile: Content,
        val railId: String?
    ) : SearchDestination {
        /**
         * The label embeds the full tile through Content's own toString, so its length follows the
         * tile's text.
         */
        override fun toString(): String = "Pdp(tile=$tile, railId=$railId)"
    }

    @Instrumented
    data class PlayerDestination(
        val tile: Content
    ) : SearchDestination {
        override fun toString(): String = "Player(tile=$tile)"
    }

    /**
     * Unlike the other tile destinations, this carries only ids, typed as RailDefinition.ContentId and Content.Id,
     * rather than the whole tile.
     */
    @Instrumented
    data class VelletixLiveDestination(
        val providerVariantId: String,
        val railId: RailDefinition.ContentId?,
        val tileId: Content.Id
    ) : SearchDestination {
        /**
         * Each id is printed through its own toString, so the output depends on how
         * RailDefinition.ContentId and Content.Id render.
         */
        override fun toString(): String =
            "VelletixLive(providerVariantId=$providerVariantId, railId=$railId, tileId=$tileId)"
    }

    @Instrumented
    data class TrailerDestination(
        val tile: Content
    ) : SearchDestination {
        override fun toString(): String = "Trailer(tile=$tile)"
    }

    @Instrumented
    data class ChannelsDestination(
        val serviceKey: String
    ) : SearchDestination {
        override fun toString(): String = "Channels(serviceKey=$serviceKey)"
    }

    /**
     * A data object has one instance and no fields, so every ChannelsGuide value compares equal
     * and its label has no parentheses.
     */
    @Instrumented
    data object ChannelsGuideDestination : SearchDestination {
        override fun toString(): String = "ChannelsGuide"
    }

    @Instrumented
    data class CollectionDetailDestination(
        val collectionId: String
    ) : SearchDestination {
        override fun toString(): String = "CollectionDetail(collectionId=$collectionId)"
    }

    @Instrumented
    data class GroupDetailDestination(
        val pageId: String
    ) : SearchDestination {
        override fun toString(): String = "GroupDetail(pageId=$pageId)"
    }

    @Instrumented
    data class PlaylistDestination(
        val id: String
    ) : SearchDestination {
        override fun toString(): String = "Playlist(id=$id)"
    }

    /**
     * Both segment lists and serviceKey are nullable, so a null list and an empty one stay
     * distinct, printing as null versus [].
     */
    @Instrumented
    data class PaywallDestination(
        val tile: Content,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
        val serviceKey: String?
    ) : SearchDestination {
        override fun toString(): String =
            "Paywall(tile=$tile, requiredContentSegments=$requiredContentSegments, " +
                "requiredAccountSegments=$requiredAccountSegments, serviceKey=$serviceKey)"
    }
}
