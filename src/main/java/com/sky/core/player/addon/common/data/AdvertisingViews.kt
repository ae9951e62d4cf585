/*
 * Bundles a player view with the views listed as friendly obstructions, and lets only a
 * constructor set them because both setters are private.
 */
package com.sky.core.player.addon.common.data

import android.view.View
import com.sky.core.player.addon.common.ads.FriendlyObstructionView

class AdvertisingViews {
    lateinit var playerView: View
        private set
    var friendlyObstructionViewList: List<FriendlyObstructionView>
        private set

    constructor(playerView: View, friendlyObstructionViewList: List<FriendlyObstructionView>) {
        this.playerView = playerView
        this.friendlyObstructionViewList = friendlyObstructionViewList
    }
    /**
     * Leaves playerView uninitialized, so reading it throws UninitializedPropertyAccessException.
     */
    constructor() {
        friendlyObstructionViewList = emptyList()
    }
}
