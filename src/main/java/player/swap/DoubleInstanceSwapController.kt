package player.swap

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import player.PlayerViews
import player.core.Player

/**
 * Swapping controller for when each player retains its own video view.
 */
class DoubleInstanceSwapController(
    videoViewProvider: PlayerViews,
    mainContentPlayer: Player,
    adContentPlayer: Player
) : BasePlayerSwapController(mainContentPlayer) {

    private val mainPlayer: Player = mainContentPlayer
    private val adPlayer: Player = adContentPlayer

    private var overlayView: View

    init {
        val mainView = videoViewProvider.subtitleView
        mainContentPlayer.setVideoView(mainView)

        // The overlay goes in the main view's parent and is reused if one with the tag already
        // exists there.
        overlayView = findOrCreateOverlay(mainView)

        // Throws if playerView is null, because the ad player needs its own view.
        val adView = videoViewProvider.playerView!!
        adContentPlayer.setVideoView(adView)

        // The ad player starts paused with its view collapsed
        adContentPlayer.pause()
        // Zero size keeps the ad view hidden until the first swap to the ad player.
        resizeView(adView, 0, 0, 0)
    }

    private fun findOrCreateOverlay(view: View): View {
        val parent = view.parent as ViewGroup
        // Tag lookup keeps one overlay per parent when several controllers share a layout.
        var overlay: View? = parent.findViewWithTag("DoubleInstanceSwapController_overlay")
        if (overlay == null) {
            overlay = View(view.context)
            overlay.setBackgroundColor(overlayColor)
            overlay.visibility = View.GONE
            overlay.tag = "DoubleInstanceSwapController_overlay"
            // The overlay is placed directly above the main view so that it covers it.
            parent.addView(
                overlay,
                parent.indexOfChild(view) + 1,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        return overlay
    }

    private fun resizeView(view: View, width: Int, height: Int, marginInDp: Int) {
        // Throws ClassCastException unless the parent gives MarginLayoutParams; reassigning the
        // params requests a new layout.
        with(view.layoutParams as ViewGroup.MarginLayoutParams) {
            this.width = width
            this.height = height
            setMargins(marginInDp, marginInDp, marginInDp, marginInDp)
            view.layoutParams = this
        }
    }

    override fun swapPlayer(nextPlayer: Player) {
        if (isActivePlayer(nextPlayer)) {
            throw IllegalArgumentException("PlayerSwapController must swap to a different player than what is currently set.")
        }
        activePlayer.pause()

        val activeView = activePlayer.getVideoView()!!
        val nextView = nextPlayer.getVideoView()!!

        // we need to move the Subtitle from Player to Player without destroying the original
        // to do that we keep a strong reference before effectively removing them from the previous
        // player.
        val oldSubtitle = activePlayer.getSubtitleViewHolder()
        // Detached before being handed on so the subtitle holder belongs to one player at a time;
        // cues are cleared so old captions do not show.
        activePlayer.removeSubtitleViewHolder(oldSubtitle)
        oldSubtitle?.clearCues()
        nextPlayer.setSubtitleViewHolder(oldSubtitle)

        val volume = activePlayer.getVolume()
        // Muting the outgoing player stops both players being heard during the switch.
        activePlayer.setVolume(0f)

        // Ad item/stream is being displayed
        if (activePlayer == adPlayer) {
            overlayView.visibility = View.GONE
            resizeView(activeView, 0, 0, 0)
            resizeView(nextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }

        // Ad item/stream will be displayed
        if (nextPlayer == adPlayer) {
            overlayView.visibility = View.VISIBLE
            resizeView(nextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1)
            resizeView(activeView, 1, 1, 0)
        }
        nextPlayer.setVolume(volume)
        nextPlayer.setPlayWhenReady(true)
        // Reassigned only after the old player is fully handled, because the steps above read
        // activePlayer as the outgoing one.
        activePlayer = nextPlayer
        activePlayer.play()
    }

    private companion object {
        private val overlayColor = Color.argb(254, 0, 0, 0)
    }
}
