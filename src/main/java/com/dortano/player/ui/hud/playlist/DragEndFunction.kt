/*
 * Function object that forwards each Long it receives to the presenter's onDragEnd.
 */
package com.dortano.player.ui.hud.playlist

internal class DragEndFunction(private val presenter: PlaylistHudPresenterImpl) : Function1<Long, Unit> {
    public override operator fun invoke(p1: Long) {
        presenter.onDragEnd(p1)
    }
}
