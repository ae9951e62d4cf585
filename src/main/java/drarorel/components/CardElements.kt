/*
 * Composables that draw the parts of a card: headline, subtitle, description, title and logo. Each
 * text composable passes its nullable text to TextElementWithVisibility and draws a themed Text
 * inside it. CardLogo shows an image URL with either Coil or Glide, chosen by a feature flag. On
 * the Glide path, provideRequestBuilder supplies the request, built from the view taken from the
 * composition.
 */
package drarorel.components

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import app.coil.AsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.TextElementWithVisibility
import com.dortano.ui.design.Theme
import dimensions.bodyTextSize
import dimensions.cardHeight
import dimensions.extraSmallTextSize
import dimensions.sectionTextSize
import dimensions.titleTextSize

@Composable
fun CardBillingHeadlineInfo(
    text: String?,
    modifier: Modifier = Modifier
) {
    // Inside the block the text is still nullable, so it falls back to an empty string. The
    // modifier goes to Text only, not to the visibility wrapper.
    TextElementWithVisibility(text = text) {
        Text(
            text = text ?: "",
            modifier = modifier,
            style = mediumStyle(),
            color = Theme.colorScheme.text.primary,
            fontSize = titleTextSize,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CardBillingSubtitleInfo(
    text: String?,
    modifier: Modifier = Modifier
) {
    // Same shape as CardBillingHeadlineInfo, but with the secondary colour at extraSmallTextSize.
    // Both billing texts are centred.
    TextElementWithVisibility(text = text) {
        Text(
            text = text ?: "",
            modifier = modifier,
            style = mediumStyle(),
            color = Theme.colorScheme.text.secondary,
            fontSize = extraSmallTextSize,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun CardDescription(
    text: String?,
    modifier: Modifier = Modifier
) {
    // Unlike the billing texts, no textAlign is set, so Text's default alignment applies.
    TextElementWithVisibility(text = text) {
        Text(
            text = text ?: "",
            modifier = modifier,
            style = bookStyle(),
            color = Theme.colorScheme.text.secondary,
            fontSize = bodyTextSize
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CardLogo(
    text: String?
) {
    // When this check fails, nothing is emitted, so no square space is reserved for the logo.
    if (text.isNotNullOrEmpty()) {
        // The flag is read on each composition of CardLogo: true takes Coil's AsyncImage, false
        // takes the Glide path with a custom request.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            // Both branches size a cardHeight-by-cardHeight square, and ContentScale.Fit keeps the
            // image's aspect ratio inside it.
            AsyncImage(
                model = text,
                modifier = Modifier
                    .width(cardHeight)
                    .height(cardHeight),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )
        } else {
            GlideImage(
                model = text,
                contentDescription = "",
                modifier = Modifier
                    .width(cardHeight)
                    .height(cardHeight),
                requestBuilderTransform = provideRequestBuilder(text),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
fun CardTitle(
    text: String?,
    modifier: Modifier = Modifier
) {
    // Only this text uses boldStyle, and like CardDescription it leaves alignment to the default.
    TextElementWithVisibility(text = text) {
        Text(
            text = text ?: "",
            modifier = modifier,
            style = boldStyle(),
            color = Theme.colorScheme.text.primary,
            fontSize = sectionTextSize
        )
    }
}

@Composable
private fun provideRequestBuilder(text: String?): (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    // With cross-fade disabled, the new drawable fades in over the previous one rather than both
    // blending.
    val transitionOptions = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false).build()
    // LocalView is read here in the composable scope because the returned lambda is not composable
    // and cannot read composition locals.
    val view = LocalView.current

    // The incoming builder is replaced by a fresh request for the same url.
    return {
        // Glide.with(view) ties the request to the view's lifecycle, and DiskCacheStrategy.ALL
        // keeps both the source and the transformed image on disk.
        Glide.with(view)
            .load(text)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .transition(DrawableTransitionOptions.with(transitionOptions))
    }
}
