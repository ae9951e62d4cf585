/*
 * Writes SLE metadata into the HUD views. bindState sets the title and a subtitle joined from
 * genres and event day, then requests the channel logo. The logo goes through Coil or an image
 * loader, chosen by a feature flag. A null state leaves every view unchanged.
 */
package com.dortano.player.ui.hud.sle

import app.player.bindings.IncludedControlsBinding
import coil3.load
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.ui.PlayerStyleIds
import com.dortano.ui.core.components.logo.LogoImageView
import com.dortano.ui.core.extensions.setTextOrGone
import app.features.FeatureFlag
import app.features.FeatureFlags
import image.loading.imageLoaderFor
import app.ui.size.Dp

@Instrumented
internal class SleHudPresenter(

    /** HUD widgets. */
    private val binding: IncludedControlsBinding,

    /** Channel logo. */
    private val playerChannelLogo: LogoImageView,

    /** Feature flags. */
    private val featureFlags: FeatureFlags
) {

    /**
     * Lazy, so the string resource is read from the view's context only when a subtitle is first
     * formatted.
     */
    private val separator by lazy {
        binding.root.context.getString(PlayerStyleIds.spanishAudio)
    }

    /**
     * Returns null unless both genres and eventMonthDay are non-empty; with genres G and day D it
     * yields "G  sep  D", two spaces on each side of the separator.
     */
    private fun formatSubtitle(metadata: SleMetadata): String? =
        if (metadata.genres.isNotNullOrEmpty() && metadata.eventMonthDay.isNotNullOrEmpty()) {
            "${metadata.genres}  $separator  ${metadata.eventMonthDay}"
        } else {
            null
        }

    /**
     * Bind SLE metadata state to custom controls.
     */
    fun bindState(state: SleMetadata?) {
        state ?: return

        binding.title.text = state.assetTitle

        binding.txtSleSubtitle.setTextOrGone(formatSubtitle(state))

        with(playerChannelLogo) {

            // The logo is requested only while the view has no drawable, so later bindings keep
            // the first loaded logo even if channelLogoUrl changes.
            if (drawable == null) {

                state.channelLogoUrl?.let { channelLogoUrl ->
                    if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                        load(channelLogoUrl)
                    } else {
                        playerChannelLogo.imageLoaderFor()
                            .loadFlag(playerChannelLogo) {
                                it.setUrl(channelLogoUrl)
                                it.setSize(Dp(75))
                            }
                    }
                }
            }
        }
    }
}
