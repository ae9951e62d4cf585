/*
 * A suspend callback that ignores its Boolean argument and always runs the swipe-start action.
 */
package com.dortano.feature.verticalvideo.ui

internal class HorizontalSwipeStartCallback(
    private val onHorizontalSwipeStart: () -> Unit,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(event: Boolean) {
        onHorizontalSwipeStart.invoke()
    }
}
