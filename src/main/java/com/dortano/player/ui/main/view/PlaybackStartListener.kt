/*
 * Runs the presenter's subtitle analytics step when invoked.
 */
package com.dortano.player.ui.main.view

private class PlaybackStartListener(private val presenter: PlayerViewPresenterImpl) {

    suspend operator fun invoke() {
        presenter.subtitleAnalytics.execute()
    }
}
