package com.dortano.player.ui.hud.preview

import app.player.hud.PreviewTextBinding

/** Binds preview title to the view. */
class PreviewTitleBinder(
    private val binding: PreviewTextBinding,
) {
    fun bind(state: PreviewMetadata?) {
        // A null metadata leaves the previous title on screen.
        state ?: return

        binding.textView.text = state.assetTitle
    }
}
