package com.dortano.player.ui.hud.linear

import androidx.core.view.isVisible
import coil3.imageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.dortano.ui.core.components.logo.LogoImageView
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import player.hud.binding.HudTextPairBinding
import app.ui.size.Dp
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.accessibility.AccessibilityLabels
import ui.image2.ImageFrameworkParams
import image.loading.imageLoaderFor
import imagerequest.LogoImageRequestBuilder
import logging.Log2

/**
 * Binds [LinearAssetMetadataState] to the provided [binding], [channelLogo], and [isPvrEnabled] limit.
 *
 * @param binding Provides access to the individual views in the compound metadata view that need to be updated.
 * @param channelLogo the image view displaying channel logo
 * @param isPvrEnabled the property determine whether to change visibility of [HudTextPairBinding.txtProgramSlot]
 * */
class LinearAssetMetadataBinder @AssistedInject constructor(
    private val seriesFormatter: AccessibilityLabels,
    private val featureFlags: FeatureFlags,
    @Assisted
    private val binding: HudTextPairBinding,
    @Assisted
    private val channelLogo: LogoImageView,
    @Assisted
    private val isPvrEnabled: Boolean,
) {

    /**
     * Holds the last logo URL sent for loading, used to skip duplicate requests.
     */
    private var lastLogoUrl: String? = null

    @AssistedFactory
    interface Factory {
        /**
         * Creates a [LinearAssetMetadataBinder] instance with the provided UI bindings.
         *
         * @param binding Holds references to the text views to update.
         * @param channelLogo Image view for the channel logo.
         * @param isPvrEnabled define whether to show [HudTextPairBinding.txtProgramSlot] used as a program slot.
         * @return A new instance of [LinearAssetMetadataBinder].
         */
        fun create(
            binding: HudTextPairBinding,
            channelLogo: LogoImageView,
            isPvrEnabled: Boolean,
        ): LinearAssetMetadataBinder
    }

    /**
     * Binds the [state] to the views, updating the channel logo, text and accessibility labels.
     *
     * If [state] is null, no updates are performed.
     *
     * @param state The linear asset metadata to display, or null to do nothing.
     */
    fun bind(state: LinearAssetMetadataState?) {
        // A null state leaves whatever was bound before on screen, including the logo.
        if (state == null) return
        with(binding) {
            // Only a changed URL triggers a new request, so rebinding the same state on every HUD
            // update does not reload the logo. A null URL counts as a value, so going from a URL
            // to null is treated as a change.
            if (lastLogoUrl != state.channelLogoImageUrl) {
                if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
                    val url = state.channelLogoImageUrl
                    channelLogo.context.imageLoader.enqueue(
                        ImageRequest.Builder(channelLogo.context)
                            .data(url)
                            .target(channelLogo)
                            .build(),
                    )
                } else {
                    val builder = LogoImageRequestBuilder(channelLogo).apply {
                        url(state.channelLogoImageUrl)
                        // The legacy path requests a fixed 75 dp logo; the Coil path lets the
                        // target view decide the size.
                        size(Dp(LOGO_REQUEST_SIZE))
                    }
                    val loader = channelLogo.imageLoaderFor()
                    val url = builder.imageUrl
                    if (url != null) {
                        val params = ImageFrameworkParams(
                            builder.width,
                            builder.height,
                            builder.placeholder,
                            builder.fallback,
                        )
                        loader.load(channelLogo, builder.imageType, url, params)
                    } else {
                        Log2.warn { "Invalid builder ${builder.javaClass}" }
                    }
                }
                // Recorded even when the legacy builder yields no URL and nothing is loaded, so
                // the same value is not retried on the next bind.
                lastLogoUrl = state.channelLogoImageUrl
            }
            val (displayText, accessibilityText) = buildDisplayTexts(state)
            // Applied on every bind, so the slot row follows the flag passed at creation even when
            // the text is null.
            txtProgramSlot.isVisible = isPvrEnabled
            txtProgramSlot.text = state.programSlot
            secondaryText.text = displayText
            secondaryText.contentDescription = accessibilityText
        }
    }

    private fun buildDisplayTexts(state: LinearAssetMetadataState): Pair<String, String> {
        // All three series fields must be non-null for the series label; if any one is missing,
        // the plain title is used instead.
        return if (state.seriesName != null && state.seasonNumber != null && state.episodeNumber != null) {
            val seriesLabel = seriesFormatter.seriesLabel(
                name = state.seriesName,
                season = state.seasonNumber,
                episode = state.episodeNumber,
            )
            val accessibility = seriesFormatter.accessibilityLabel(
                name = state.seriesName,
                season = state.seasonNumber,
                episode = state.episodeNumber,
            )
            seriesLabel to accessibility
        } else {
            // A null title becomes an empty string, which also clears any previous secondary text
            // and description.
            val fallback = state.title.orEmpty()
            // With no series data, the spoken description is the same as the visible text.
            fallback to fallback
        }
    }

    private companion object {
        private const val LOGO_REQUEST_SIZE = 75
    }
}
