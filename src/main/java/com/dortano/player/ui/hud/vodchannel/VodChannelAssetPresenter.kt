/*
 * Renders the playing VOD channel item's metadata into the HUD: the channel logo goes into a
 * LogoImageView, and a title or series label goes into the binding's metadataTitleDescription.
 * bind is the only entry point. It reloads the logo only when the URL differs from the one
 * remembered in lastUrl, using Coil or the older loader depending on a feature flag. It then
 * rewrites the text and content description on every non-null state.
 */
package com.dortano.player.ui.hud.vodchannel

import app.accessibility.AccessibilityLabels
import coil3.load
import com.dortano.ui.core.components.logo.LogoImageView
import app.ui.size.Dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import ui.image2.ImageFrameworkParams
import imageloader.imageLoaderFor
import imagerequest.LogoImageRequestBuilder
import logging.Logger
import vodchannelbinding.VodChannelBinding

internal class VodChannelAssetPresenter(
    private val seriesFormatter: AccessibilityLabels,
    private val featureFlags: FeatureFlags,
    private val binding: VodChannelBinding,
    private val channelLogo: LogoImageView
) {
    interface Factory {
        fun create(
            binding: VodChannelBinding,
            channelLogo: LogoImageView
        ): VodChannelAssetPresenter
    }

    /**
     * Starts null, so a first state whose logo URL is also null triggers no load at all.
     */
    private var lastUrl: String? = null

    private fun mapText(state: VodChannelAssetMetadataState): Pair<String, String> {
        val seriesName = state.seriesName
        val seasonNumber = state.seasonNumber
        val episodeNumber = state.episodeNumber
        // The series label is used only when all three series fields are present; for example, a
        // series name and season 2 with no episode number falls back to the title.
        return if (seriesName != null && seasonNumber != null && episodeNumber != null) {
            seriesFormatter.seriesLabel(
                seriesName = seriesName,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber
            ) to
                seriesFormatter.accessibilityLabel(
                    title = seriesName,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber
                )
        } else {
            // Both the visible text and the content description become the title, or an empty
            // string when the title is null.
            state.title.orEmpty() to state.title.orEmpty()
        }
    }

    fun bind(state: VodChannelAssetMetadataState?) {
        // A null state leaves the logo and text exactly as they were.
        if (state == null) return

        val url = state.channelLogoImageUrl
        // Skipping an unchanged URL avoids reloading the same logo on every state emission.
        if (lastUrl != url) {
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                channelLogo.load(url)
            } else {
                val builder = LogoImageRequestBuilder(channelLogo)
                builder.data(url)
                // Caps the requested logo size at 75 dp.
                builder.maxSize(Dp(75))
                val imageLoader = imageLoaderFor(channelLogo)
                val imageUrl = builder.imageUrl
                // When the builder yields no image URL, nothing is loaded and only an error is
                // logged.
                if (imageUrl != null) {
                    val params = ImageFrameworkParams(
                        builder.placeholder,
                        builder.errorImage,
                        builder.fallbackImage,
                        builder.transformations
                    )
                    imageLoader.load(channelLogo, builder.options, imageUrl, params)
                } else {
                    Logger.error { "Invalid builder ${builder.javaClass}" }
                }
            }
            // The URL is recorded even after a failed builder, so that URL is not tried again
            // until a different one arrives.
            lastUrl = url
        }

        val text = mapText(state)
        binding.metadataTitleDescription.apply {
            this.text = text.first
            contentDescription = text.second
        }
    }
}
