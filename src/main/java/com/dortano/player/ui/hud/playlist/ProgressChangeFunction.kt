/*
 * Function object that forwards each Long it receives to the presenter's drag-to-scrub progress
 * handler.
 */
package com.dortano.player.ui.hud.playlist

internal class ProgressChangeFunction(private val presenter: PlaylistHudPresenterImpl) : Function1<Long, Unit> {
    public override operator fun invoke(p1: Long) {
        presenter.onProgressChangedWithDragToScrub(p1)
    }
}
