/*
 * Copies a VodAssetMetadataState's title, TV show subtitle and accessibility label into the
 * NextUpInfoBinding views.
 */
package com.dortano.player.ui.hud.vod

import playerbinding.NextUpInfoBinding

internal class VodAssetMetadataBinder(
    private val binding: NextUpInfoBinding,
) {
    fun bind(state: VodAssetMetadataState?) {
        // A null state leaves the previous text in place.
        if (state == null) return

        binding.primaryText.text = state.title
        binding.secondaryText.text = state.tvShowSubtitle
        binding.root.contentDescription = state.assetTitleAccessibilityLabel
    }
}
