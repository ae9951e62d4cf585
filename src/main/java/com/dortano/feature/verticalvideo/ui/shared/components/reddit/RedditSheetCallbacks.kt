package com.dortano.feature.verticalvideo.ui.shared.components.reddit

/**
 * Callback interface for handling RedditBottomSheet events.
 */
interface RedditSheetCallbacks {

    /**
     * Every method has an empty default body, so this object ignores all events and implementers
     * override only what they need.
     */
    companion object {
        /** Default implementation that does nothing. */
        val DEFAULT = object : RedditSheetCallbacks {}
    }

    fun onClick(clickType: DismissMode) {}

    fun onDismiss() {}

    fun onStageChanged(newStage: RedditAnimationState) {}

    fun onComplete() {}
}
