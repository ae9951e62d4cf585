/*
 * Names the two horizontal directions a swipe can take.
 */
package com.galratec.feature.courtsidelive.ui

internal enum class SwipeDirection {
    LeftToRight,
    RightToLeft
}
