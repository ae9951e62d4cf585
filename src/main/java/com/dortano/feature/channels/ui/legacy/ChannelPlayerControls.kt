/*
 * Pushes a PlayerHudState onto the view-based player buttons, gradient and lorbeRio views.
 * applyState is the only entry point. It first returns early with the buttons hidden when the HUD
 * is hidden or the CTA blocks playback. Otherwise it sets the chromecast and sound buttons, then
 * picks the fullscreen layout or the inline layout.
 */
package com.dortano.feature.channels.ui.legacy

import android.view.View
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.chromecast.ui.button.ChromecastButton
import com.dortano.player.ui.soundbutton.LegacySoundButton
import collections.cta.CollectionsCtaSetUiModel
import animation.hideAll
import animation.ignoreView
import animation.showAllOnStart
import animation.showView

/**
 * Applies player state to the view-based player controls.
 */
@Instrumented

class ChannelPlayerControls(
    private val btnSound: LegacySoundButton,
    private val btnFullscreen: View,
    private val btnPlayOnChromecast: View,
    private val btnChromecast: ChromecastButton,
    private val gradientView: View,
    private val lorbeRioViews: List<View>
) {
    private val allControls: List<View>
        get() = lorbeRioViews + listOf(btnSound, btnFullscreen, btnPlayOnChromecast, btnChromecast, gradientView)

    /**
     * Blocked means a CTA type is present and is not Play; a null model or a null type counts as
     * not blocked.
     */
    private val CollectionsCtaSetUiModel?.isBlocked: Boolean
        get() = this?.type != null && this.type !is CollectionsCtaSetUiModel.Type.Play

    fun applyState(state: PlayerHudState) {
        if (state.isHidden || state.cta.isBlocked) {
            // The gradient and lorbeRio views are not in this list, so they keep whatever
            // visibility they already had.
            listOf(btnSound, btnFullscreen, btnPlayOnChromecast, btnChromecast).hideAll()

            return
        }

        btnChromecast.setState(state.chromecast)

        if (state.isSoundOn) {
            btnSound.showOn()
        } else {
            btnSound.showOff()
        }

        if (state.isFullscreen) {
            allControls.showAllOnStart()
        } else {
            // Hide channel-specific controls and gradient
            (lorbeRioViews + listOf(gradientView)).hideAll()
            val toShow = listOf<View>(btnSound, btnFullscreen)
            // In the inline layout, sound and fullscreen are shown together only while the
            // chromecast state is visible, and are hidden together otherwise.
            if (state.chromecast.isVisible) {
                toShow.showAllOnStart()
            } else {
                toShow.hideAll()
            }
            btnFullscreen.isEnabled = state.isFullscreenEnabled

            if (state.isCasting) {
                btnPlayOnChromecast.showView()
            } else {
                btnPlayOnChromecast.ignoreView()
            }
        }
    }
}
