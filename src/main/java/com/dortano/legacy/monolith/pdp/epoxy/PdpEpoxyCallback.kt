package com.dortano.legacy.monolith.pdp.epoxy

/**
 * The PDP page's events that its fragment handles: the hero's image and heights, and the clicks
 * on its CTAs and collections tabs.
 */
interface PdpEpoxyCallback {
    fun onHeroImageLoaded()

    fun onHeroVisibleHeightChanged(heightVisible: Int)

    fun onHeroHeightMeasured(heroHeight: Int)

    fun onDownloadsClicked()

    fun onCollectionsTabSelected()

    fun onWatchLiveClicked()

    fun onMoreInfoClicked()

    fun onPlayClicked()

    fun onWatchlistClicked()
}
