package browse.action.mapping

import collections.cta.CollectionsCtaSetUiModel.Type
import com.dortano.feature.browse.analytics.BrowseTileAction

/**
 * Null means the action produces no analytics event, namely Unknown, Remove and LorbeRio; the
 * exhaustive when forces every new Type to choose a mapping.
 */
internal fun Type.toAnalyticsAction(): BrowseTileAction? = when (this) {
    Type.Unknown, is Type.Remove, Type.LorbeRio -> null
    is Type.MoreInfo -> BrowseTileAction.MoreInfo
    is Type.MyStuff ->
        if (this.isInWatchlist) BrowseTileAction.RemoveFromMyStuff else BrowseTileAction.AddToMyStuff
    is Type.Play ->
        if (this.isResume) BrowseTileAction.Resume else BrowseTileAction.WatchNow
    is Type.Playlist, is Type.Trailer, is Type.OpenLorbeRioAndPlayChannel -> BrowseTileAction.WatchNow
    is Type.Premium -> BrowseTileAction.Premium
    is Type.Collection -> BrowseTileAction.ExploreCollection
    is Type.SubGroup -> BrowseTileAction.ExploreHub
}
