package app.ui.overlays

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.dortano.player.ui.statsfornerds.PlayerStatsForNerdsView
import com.dortano.ui.konamihandler.KonamiHandler
import com.dortano.ui.konamihandler.KonamiInput

/**
 * Manipulates stats overlay when ui changes
 */
class StatsOverlayInstaller(private val konamiCodeInputHandler: KonamiHandler) {

    /**
     * Configures the stats overlay, adding or removing it as needed.
     *
     * @param root The root layout which should contain the stats view.
     * @param isFullScreenHud A flag indicating whether the HUD is full screen, the stats view is only added then.
     */
    fun updateStatsOverlay(root: ConstraintLayout, isFullScreenHud: Boolean) {
        // Any stats view from an earlier call is found and removed first, so repeated calls never
        // stack two.
        val statsForNerdsView = root.children
            .firstOrNull { it is PlayerStatsForNerdsView }

        // Remove previous instance if any
        statsForNerdsView?.let { root.removeView(it) }

        // Outside full screen the stats view is left removed.
        if (!isFullScreenHud) {
            return
        }

        val statsView = PlayerStatsForNerdsView(root.context).apply {
            // To paint on top of everything else
            elevation = Float.MAX_VALUE
        }

        // Mount the stats view.
        root.addView(statsView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ))

        // The view is pinned to top, bottom and end of the parent, so it sits vertically centred
        // on the end edge.
        ConstraintSet().apply {
            // Cloning the root's current constraints keeps the other children's constraints when
            // the set is applied.
            clone(root)
            connect(statsView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(statsView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(statsView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }.applyTo(root)

        // Configure the Konami code listener condition is:
        // Swipe up two times, then down 3 times and up 2 more.
        konamiCodeInputHandler.setCode(
            konamiSequence
        ) {
            // The code is set again on every full screen call, so the callback targets the newest
            // stats view.
            statsView.openWindow()
        }
    }

    companion object {
        /**
         * Two swipes up, three down, then two up, each built with an argument of 2.
         */
        private val konamiSequence = listOf(
            KonamiInput.Swipe.Up(2),
            KonamiInput.Swipe.Up(2),
            KonamiInput.Swipe.Down(2),
            KonamiInput.Swipe.Down(2),
            KonamiInput.Swipe.Down(2),
            KonamiInput.Swipe.Up(2),
            KonamiInput.Swipe.Up(2)
        )
    }
}
