/*
 * Renders one horizontal strip of product-detail badges from a list of BadgeState values.
 * PdpBadges sorts the list into four groups: rating-system logos, age ratings and advisories,
 * accessibility, and media capabilities. It draws these groups left to right in that fixed order,
 * whatever order the badges arrived in. Each badge becomes an outlined or plain text chip, a
 * tinted bundled icon, or a remote image loaded by URL, and an image that fails to load removes
 * itself. Every badge sets its own content description from a label lookup or from the badge's
 * text.
 */
package pdp.metadata

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.content.ui.PdpUiModel.BadgeState
import app.content.ui.PdpUiModel.BadgeState.MediaCapabilities.MediaCapabilityType
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import icons.BadgeIcons
import app.coil.AsyncImage as CoilAsyncImage

/**
 * The outer row and every image badge are held to this height, and text and images are centered
 * within it.
 */
private val badgeHeight = 21.dp
private val badgeSpacing = 8.dp

@Composable
fun PdpBadges(badges: List<BadgeState>) {
    // An empty list emits nothing, not even an empty row.
    if (badges.isEmpty()) return
    // Each group is remembered with the list as its key, so filtering reruns only when a different
    // list is passed.
    val ratingSystemLogos = remember(badges) {
        badges.filterIsInstance<BadgeState.RatingSystemLogo>()
    }
    val ageRatingAndAdvisory = remember(badges) {
        badges.filter { it is BadgeState.LinkBadge || it is BadgeState.DescriptionBadge }
    }
    val accessibility = remember(badges) {
        badges.filter {
            // These are matched by equality as single values rather than by type; any BadgeState
            // outside the four groups is never drawn.
            it == BadgeState.AudioDescribed || it == BadgeState.Subtitled
        }
    }
    val mediaCapabilities = remember(badges) {
        badges.filterIsInstance<BadgeState.MediaCapabilities>()
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(badgeSpacing),
        modifier = Modifier.height(badgeHeight),
    ) {
        // Logos go straight into this row, so the outer spacedBy spaces each logo. The other three
        // groups each add one nested Row as a single child.
        ratingSystemLogoBadges(ratingSystemLogos)
        ageRatingAndAdvisoryBadges(ageRatingAndAdvisory)
        accessibilityBadges(accessibility)
        mediaCapabilitiesBadges(mediaCapabilities)
    }
}

@Composable
private fun ratingSystemLogoBadges(badges: List<BadgeState.RatingSystemLogo>) {
    badges.forEach { badge ->
        ratingSystemLogoBadge(badge)
    }
}

@Composable
private fun ratingSystemLogoBadge(badge: BadgeState.RatingSystemLogo) {
    // Falls back to a generic label when the badge has no description
    val logoDescription = badge.description.takeIf { it.isNotNullOrEmpty() }
        ?: formattedLabelComposable(labelId = LabelStringIds.ratingSystemLogo)
    imageUrlBadge(
        url = badge.url,
        modifier = Modifier
            .alpha(0.5f)
            .semantics(mergeDescendants = false) {
                contentDescription = logoDescription
            },
    )
}

@Composable
private fun ageRatingAndAdvisoryBadges(badges: List<BadgeState>) {
    // Arrangement.Start adds no gaps, so spacing in this group comes only from spacingModifier on
    // text badges. Pictograms get no padding of their own.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The index counts over the combined link and description list, so a text badge is padded
        // whenever any badge follows it, even a pictogram.
        badges.forEachIndexed { index, badge ->
            when (badge) {
                is BadgeState.LinkBadge.Text -> ageRatingTextBadge(
                    badge = badge,
                    modifier = spacingModifier(Modifier, badges, index),
                )
                is BadgeState.LinkBadge.Pictogram -> ageRatingPictogramBadge(
                    badge = badge,
                )
                is BadgeState.DescriptionBadge.Text -> advisoryTextBadge(
                    badge = badge,
                    modifier = spacingModifier(Modifier, badges, index),
                )
                is BadgeState.DescriptionBadge.Pictogram -> advisoryPictogramBadge(
                    badge = badge,
                )
                else -> Unit
            }
        }
    }
}

/**
 * Adds end padding to every item but the last. For example, with three badges, indices 0 and 1 get
 * badgeSpacing of end padding and index 2 gets none; a single badge gets none.
 */
private fun spacingModifier(modifier: Modifier, badges: List<BadgeState>, index: Int): Modifier {
    val hasSpacing = index < badges.lastIndex
    return if (hasSpacing) {
        modifier.padding(end = badgeSpacing)
    } else {
        modifier
    }
}

@Composable
private fun ageRatingTextBadge(badge: BadgeState.LinkBadge.Text, modifier: Modifier = Modifier) {
    // Passes the visible certificate text under the CERTIFICATE key so the spoken label names the
    // rating.
    val a11yLabel = formattedLabelComposable(
        labelId = LabelStringIds.ageRatingCertificate,
        *arrayOf(Pair("CERTIFICATE", badge.displayText)),
    )
    textBadge(
        text = badge.displayText,
        modifier = outlineModifier(modifier.height(badgeHeight))
            .wrapContentHeight(Alignment.CenterVertically)
            .semantics(mergeDescendants = false) {
                contentDescription = a11yLabel
            },
    )
}

@Composable
private fun ageRatingPictogramBadge(badge: BadgeState.LinkBadge.Pictogram) {
    val a11yLabel =
        formattedLabelComposable(labelId = LabelStringIds.ageRatingCertificate, "CERTIFICATE" to badge.displayText)
    imageUrlBadge(
        url = badge.url,
        modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = a11yLabel
        },
    )
}

@Composable
private fun audioVideoBadge(badge: BadgeState.MediaCapabilities) {
    val labelId = when (badge.type) {
        MediaCapabilityType.UHD -> LabelStringIds.uhd
        MediaCapabilityType.HDR -> LabelStringIds.hdr
        MediaCapabilityType.DolbyVision -> LabelStringIds.dolbyVision
        MediaCapabilityType.DolbyAtmos -> LabelStringIds.dolbyAtmos
        MediaCapabilityType.DolbyVisionAtmos -> LabelStringIds.dolbyVisionAtmos
    }
    val description = formattedLabelComposable(labelId)
    imageUrlBadge(
        url = badge.url,
        modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = description
        },
    )
}

@Composable
private fun imageUrlBadge(url: String, modifier: Modifier = Modifier) {
    // Remembered per url, so a failure hides the badge until the url changes.
    val loadFailed = remember(url) { mutableStateOf(false) }
    if (loadFailed.value) return // no badge if image fails to load

    val baseModifier = modifier
        .height(badgeHeight)
        .wrapContentSize()

    // In previews the image gets a white circular border and a square size, so the badge stays
    // visible there.
    val size = if (LocalInspectionMode.current) {
        baseModifier.border(1.dp, Color.White, CircleShape)
            .size(badgeHeight)
    } else baseModifier

    // The flag chooses which image loader draws the badge. Both loaders write failures into the
    // same loadFailed state, so hiding works the same either way.
    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        CoilAsyncImage(
            model = url,
            contentDescription = null,
            modifier = size,
            contentScale = ContentScale.Fit,
            onError = { loadFailed.value = true },
        )
    } else {
        // This loader also receives a width argument, which the other branch does not pass.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = size,
            width = Dp(24),
            contentScale = ContentScale.Fit,
            onFailure = {
                loadFailed.value = true
            },
        )
    }
}

@Composable
private fun imageResourceBadge(@DrawableRes drawable: Int, modifier: Modifier = Modifier) {
    // Bundled icons are tinted with the primary content color so they match the text badges.
    val icon = painterResource(drawable)
    Image(
        painter = icon,
        colorFilter = ColorFilter.tint(Theme.colorScheme.content.primary),
        contentDescription = null,
        modifier = modifier
            .height(badgeHeight)
            .wrapContentSize(),
    )
}

@Composable
private fun advisoryTextBadge(badge: BadgeState.DescriptionBadge.Text, modifier: Modifier = Modifier) {
    // Unlike the age-rating text badge, this one has no outline and no fixed height.
    textBadge(
        text = badge.text,
        modifier = modifier.semantics(mergeDescendants = false) {
            // The badge's own description is announced in place of the short visible text.
            contentDescription = badge.description
        },
    )
}

@Composable
private fun advisoryPictogramBadge(badge: BadgeState.DescriptionBadge.Pictogram) {
    imageUrlBadge(
        url = badge.url,
        modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = badge.description
        },
    )
}

@Composable
private fun accessibilityBadges(badges: List<BadgeState>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(badgeSpacing),
    ) {
        // Each badge is checked against both values, so the input order decides whether AD or
        // subtitles comes first.
        badges.forEach { badge ->
            if (badge == BadgeState.AudioDescribed) {
                audioDescribedBadge()
            }
            if (badge == BadgeState.Subtitled) {
                subtitledBadge()
            }
        }
    }
}

@Composable
private fun mediaCapabilitiesBadges(badges: List<BadgeState.MediaCapabilities>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(badgeSpacing),
    ) {
        // The capability type picks only the spoken label; the picture always comes from the
        // badge's url.
        badges.forEach { badge ->
            audioVideoBadge(badge)
        }
    }
}

@Composable
private fun subtitledBadge() {
    val subtitledLabel = formattedLabelComposable(labelId = LabelStringIds.subtitles)
    imageResourceBadge(
        drawable = BadgeIcons.subtitled,
        modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = subtitledLabel
        },
    )
}

@Composable
private fun audioDescribedBadge() {
    val audioDescriptionLabel = formattedLabelComposable(labelId = LabelStringIds.audioDescribed)
    // The AD text and icon share one outline. mergeDescendants = true makes them a single
    // accessibility node read with the audio-description label, whereas the other badges keep
    // mergeDescendants = false.
    val baseModifier = outlineModifier(Modifier)
        .semantics(mergeDescendants = true) {
            contentDescription = audioDescriptionLabel
        }
    Row(
        modifier = baseModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // This text has no description of its own and is covered by the merged label above.
        textBadge(text = "AD")
        imageResourceBadge(BadgeIcons.audioDescribed)
    }
}

@Composable
private fun textBadge(text: String, modifier: Modifier = Modifier) {
    // Limited to one line with an ellipsis, so long text is cut off instead of wrapping beyond the
    // badge height.
    Text(
        text = text,
        color = Theme.colorScheme.content.primary,
        style = Theme.typography.badge,
        modifier = modifier,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * This is composable because it reads Theme colors. The border is applied before the padding, so
 * the padding sits inside the 8dp rounded outline.
 */
@Composable
private fun outlineModifier(modifier: Modifier): Modifier =
    modifier
        .border(1.dp, Theme.colorScheme.content.primary, RoundedCornerShape(8.dp))
        .padding(
            vertical = 2.dp,
            horizontal = 6.dp,
        )
