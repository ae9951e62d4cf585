/*
 * A fixed set of browse tile actions; any exhaustive when over it must handle each new constant.
 */
package com.dortano.feature.browse.analytics

enum class BrowseTileAction {
    WatchNow,
    Resume,
    Premium,
    MoreInfo,
    ExploreCollection,
    ExploreHub,
    AddToMyStuff,
    RemoveFromMyStuff
}
