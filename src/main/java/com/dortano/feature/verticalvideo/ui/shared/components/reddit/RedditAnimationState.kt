/*
 * After Idle, Next advances through these steps in their declared order.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

enum class RedditAnimationState {
    Idle,
    Enter,
    Bounce,
    MoveToEnd,
    ColorFill,
    Expand,
    Complete
}
