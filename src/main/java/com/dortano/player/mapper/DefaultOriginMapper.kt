/*
 * Translates where playback was started from into the origin recorded in the session info, with
 * one case for each PlaybackOrigin kind.
 */
package com.dortano.player.mapper

import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.Session

internal class DefaultOriginMapper : OriginMapper {

    /**
     * The when is an expression with no else branch, so adding a PlaybackOrigin kind stops
     * compilation until it gets a session origin here.
     */
    override fun toSessionOrigin(origin: PlaybackOrigin): Session.Info.Origin {
        return when (origin) {
            // Object origins map to session origins that carry no data. The three data-carrying
            // kinds, Collection2, Section and Channels, pass their fields across unchanged.
            PlaybackOrigin.Pdp -> Session.Info.Origin.PdpOrigin
            is PlaybackOrigin.Collection2 -> Session.Info.Origin.CollectionOrigin(
                collectionName = origin.collectionName
            )

            is PlaybackOrigin.Section -> Session.Info.Origin.SectionOrigin(
                sectionName = origin.sectionName
            )

            is PlaybackOrigin.Channels -> Session.Info.Origin.ChannelsOrigin(
                channelId = origin.channelId,
                scheduledItemId = origin.scheduledItemId
            )

            PlaybackOrigin.ContinueWatching -> Session.Info.Origin.ContinueWatchingOrigin
            // The two deeplink kinds keep their grouping and land under
            // Session.Info.Origin.Deeplink.
            PlaybackOrigin.Deeplink.External -> Session.Info.Origin.Deeplink.ExternalDeeplink
            PlaybackOrigin.Deeplink.TorviVik -> Session.Info.Origin.Deeplink.TorviVikDeeplink
            PlaybackOrigin.PdpEpisodeList -> Session.Info.Origin.PdpEpisodeListOrigin
            PlaybackOrigin.Downloads -> Session.Info.Origin.DownloadsOrigin
            PlaybackOrigin.Nba -> Session.Info.Origin.NbaOrigin
            PlaybackOrigin.Search -> Session.Info.Origin.SearchOrigin
            PlaybackOrigin.VerticalVideo -> Session.Info.Origin.VerticalVideoOrigin
            PlaybackOrigin.ZentaBex -> Session.Info.Origin.ZentaBexOrigin
            PlaybackOrigin.Immersive -> Session.Info.Origin.ImmersiveOrigin
            PlaybackOrigin.Playlist -> Session.Info.Origin.PlaylistOrigin
            PlaybackOrigin.VelletixLive -> Session.Info.Origin.VelletixLiveOrigin
            PlaybackOrigin.Binge -> Session.Info.Origin.BingeOrigin
        }
    }

}
