/*
 * Builds a Material 3 top app bar from a left element, an optional centered title and a list of
 * right-side items. The three public wrappers all call the private Toolbar, each passing a
 * different subset of its arguments. Toolbar places three full-width Boxes inside the bar's
 * actions slot, aligned to start, center and end. The left, center and right content therefore
 * overlap in one layer instead of sharing a Row. Image loading for URL icons and for the logo
 * switches between Coil and Glide based on the Coil feature flag.
 */
package com.dortano.ui.core.compose.elements

import android.graphics.drawable.Drawable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import colorres.ColorResourceIds
import drawableres.DrawableResourceIds
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import coil3.compose.AsyncImage
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.elements.ToolbarItem.Button as ButtonItem
import com.dortano.ui.core.compose.elements.ToolbarItem.ClickableText as ClickableTextItem
import com.dortano.ui.core.compose.elements.ToolbarItem.Icon as IconItem
import com.dortano.ui.core.compose.elements.ToolbarItem.Text as TextItem
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Passes the caller's modifier and the right-side items through. No centered title is shown.
 */
@Composable
fun ToolbarTopRightAction(
    leftElement: LeftElement,
    rightElements: List<ToolbarItem>,
    modifier: Modifier = Modifier,
) = Toolbar(
    modifier = modifier,
    leftElement = leftElement,
    rightElements = rightElements,
)

/**
 * Shows deviceAvailability.title centered, when given. It has no right-side items and uses the
 * default modifier.
 */
@Composable
fun ToolbarCenterTitle(
    leftElement: LeftElement,
    deviceAvailability: DeviceAvailability? = null,
) = Toolbar(
    leftElement = leftElement,
    deviceAvailability = deviceAvailability,
)

/**
 * Renders only the left back button and logo, with the default modifier.
 */
@Composable
fun ToolbarSimple(
    leftElement: LeftElement,
) = Toolbar(
    leftElement = leftElement,
)

/**
 * Bold single text in the toolbar foreground color, using the shared toolbar font size. Toolbar
 * uses it only for the device availability title.
 */
@Composable
private fun TopCenterTextElement(text: String) {
    Text(
        text = text,
        fontSize = ToolbarViewDimensions.textFontSize,
        color = colorResource(ColorResourceIds.toolbarForeground),
        style = boldStyle(),
    )
}

/**
 * The IconButton draws only the back arrow, and only when isBackVisible is true. Otherwise its Row
 * is empty but the button stays clickable, announced with the Image role. The app logo is drawn
 * separately by Toolbar on top of this button.
 */
@Composable
fun TopLeftElement(
    topLeftAction: LeftElement,
    modifier: Modifier = Modifier,
) {
    val accessibility = topLeftAction.accessibility
    // The back label is used only when the back arrow is visible, the accessibility text is null
    // or blank, and the code is not running in inspection mode. Any other case takes the
    // accessibility text if it is non-null, even when blank. Example: back visible, accessibility
    // "" in a preview gives "", not the app logo description.
    val backButtonDescription =
        if (
            topLeftAction.isBackVisible &&
            (accessibility == null || accessibility.isBlank()) &&
            !LocalInspectionMode.current
        ) {
            formattedLabelComposable(LabelStringIds.accessibilityBack)
        } else {
            accessibility ?: stringResource(LabelStringIds.appLogoContentDescription)
        }

    // mergeDescendants folds the inner icon into this node, so screen readers announce one element
    // with the role and description chosen here.
    IconButton(
        modifier = modifier
            .semantics(
                mergeDescendants = true,
            ) {
                role = if (topLeftAction.isBackVisible) {
                    Role.Button
                } else {
                    Role.Image
                }
                contentDescription = backButtonDescription
            },
        onClick = topLeftAction.action,
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (topLeftAction.isBackVisible) {
                    // The empty description keeps the arrow from being announced twice, because
                    // the merged parent semantics already describe it.
                    Icon(
                        painter = painterResource(DrawableResourceIds.backIcon),
                        contentDescription = "",
                        tint = colorResource(ColorResourceIds.toolbarForeground),
                        modifier = Modifier
                            .height(ToolbarViewDimensions.backIconHeight)
                            .width(ToolbarViewDimensions.backIconWidth)
                            .testTag("back"),
                    )
                }
            }
        },
    )
}

/**
 * Fixed 40dp height with width wrapping the text. The item's iconId is passed as the button badge
 * and its action as the click handler.
 */
@Composable
fun TopRightButtonElement(topRightButton: ButtonItem, modifier: Modifier = Modifier) {
    ButtonSecondaryDarkBadge(
        text = topRightButton.text,
        contentDescription = "${topRightButton.accessibility}",
        modifier = modifier
            .wrapContentWidth()
            .height(40.dp)
            .testTag("top-right-button-element"),
        badge = topRightButton.iconId,
        onClick = topRightButton.action,
    )
}

/**
 * The resource icon and the URL image are handled independently, so an item with both iconId and a
 * non-empty iconUrl draws two clickable images side by side. Both use clearAndSetSemantics, but
 * the resource icon gets the Image role while the URL image gets the Button role.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun TopRightIconElement(item: IconItem) {
    item.iconId?.let {
        val iconResource = painterResource(it)
        val accessibilityText = item.accessibility
        val iconTint = colorResource(ColorResourceIds.toolbarForeground)
        val modifier = Modifier
            .size(ToolbarViewDimensions.iconSize)
            .clickable(
                onClick = item.action,
            )
            .testTag("top-right-icon-element")

        Icon(
            painter = iconResource,
            contentDescription = accessibilityText,
            tint = iconTint,
            modifier = modifier
                .clearAndSetSemantics {
                    role = Role.Image
                    contentDescription = item.accessibility ?: ""
                },
        )
    }
    // takeIf drops empty URLs, so an empty iconUrl renders nothing rather than starting an image
    // load.
    item.iconUrl?.takeIf { it.isNotEmpty() }?.let {
        val modifier = Modifier
            .size(ToolbarViewDimensions.iconSize)
            .clickable(
                onClick = item.action,
            )
            .testTag("top-right-icon-element")

        // The flag is read on every composition. Flipping it switches the loader the next time
        // this element recomposes.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            AsyncImage(
                it,
                "",
                modifier
                    .clearAndSetSemantics {
                        role = Role.Button
                        contentDescription = item.accessibility ?: ""
                    },
                contentScale = ContentScale.Fit,
            )
        } else {
            // The request transform replaces Glide's default request with one that uses full disk
            // caching and a cross-fade.
            GlideImage(
                model = it,
                contentDescription = "",
                modifier = modifier
                    .clearAndSetSemantics {
                        role = Role.Button
                        contentDescription = item.accessibility ?: ""
                    },
                contentScale = ContentScale.Fit,
                requestBuilderTransform = provideRequestBuilder(it),
            )
        }
    }
}

/**
 * The text becomes clickable with the Button role only when an action is present. Because padding
 * is applied before clickable, the 10dp end padding lies outside the touch area.
 */
@Composable
fun TopRightTextElement(topRightText: TextItem, modifier: Modifier = Modifier) {
    val baseModifier = modifier
        .padding(end = 10.dp)
        .testTag("top-right-text-element")
    val modifierWithClick = topRightText.action?.let { action ->
        baseModifier
            .clickable(
                role = Role.Button,
                onClick = { action() },
            )
    } ?: baseModifier

    Text(
        text = topRightText.text,
        modifier = modifierWithClick,
        fontSize = ToolbarViewDimensions.textFontSize,
        color = colorResource(ColorResourceIds.toolbarForeground),
        style = mediumStyle(),
    )
}

/**
 * Returns a transform for GlideImage that starts a fresh Glide request bound to the current view.
 * The lambda is remembered against the view, the URL and the fade factory.
 */
@Composable
private fun provideRequestBuilder(
    urlString: String,
): (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    // Enabling cross-fade makes the previous drawable fade out while the new one fades in, rather
    // than the new image simply appearing over it.
    val crossFadeFactory = DrawableCrossFadeFactory.Builder()
        .setCrossFadeEnabled(true)
        .build()
    val context = LocalView.current

    return remember(context, urlString, crossFadeFactory) {
        {
            // The incoming builder is ignored; a new request is started from the view.
            Glide.with(context)
                .load(urlString)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
        }
    }
}

/**
 * Previews show PreviewIcon instead of loading a real logo. At runtime the logo has a fixed width
 * and height and uses Coil or Glide according to the Coil flag.
 */
@Composable
private fun LogoElement(
    appLogoUiModel: AppLogoUiModel?,
    isBackVisible: Boolean,
) {
    if (LocalInspectionMode.current) {
        PreviewIcon()
    } else {
        val startPadding = if (isBackVisible) {
            ToolbarViewDimensions.appLogoHeightCompact
        } else {
            0.dp
        }

        AppLogoImage(
            logo = appLogoUiModel,
            modifier = Modifier
                .padding(start = startPadding)
                .width(ToolbarViewDimensions.appLogoWidth)
                .height(ToolbarViewDimensions.appLogoHeight)
                .testTag("app-logo"),
            useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Toolbar(
    modifier: Modifier = Modifier,
    leftElement: LeftElement? = null,
    deviceAvailability: DeviceAvailability? = null,
    rightElements: List<ToolbarItem>? = null,
) {
    // When the back arrow is shown, the start padding is removed so the arrow sits at the bar's
    // edge. The end padding is always the standard horizontal padding.
    val startPadding = if ((leftElement)?.isBackVisible == true) 0.dp else ToolbarViewDimensions.toolbarHorizontalPadding
    val endPadding = ToolbarViewDimensions.toolbarHorizontalPadding

    // The title slot is left empty. All content lives in actions so the three overlapping Boxes
    // can span the full bar width.
    TopAppBar(
        modifier = modifier
            .padding(
                start = startPadding,
                end = endPadding,
            )
            .height(ToolbarViewDimensions.toolbarHeight),
        title = {},
        actions = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The back button and the logo are drawn in the same start-aligned Box. The logo
                // is offset with padding so it does not overlap the arrow.
                leftElement?.let {
                    TopLeftElement(it)

                    // This offset is added on top of the padding LogoElement applies itself. With
                    // the back arrow visible, the logo therefore starts 2 × appLogoHeightCompact
                    // from the button's start.
                    val logoStartPadding = if (it.isBackVisible) {
                        ToolbarViewDimensions.appLogoHeightCompact
                    } else {
                        0.dp
                    }

                    Box(
                        modifier = Modifier
                            .padding(start = logoStartPadding),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        LogoElement(it.appLogoUiModel, it.isBackVisible)
                    }
                }
                // The title Box fills the full width and centers its text, so the title is
                // centered on the whole bar regardless of what is drawn on the left or right.
                deviceAvailability?.let {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        TopCenterTextElement(it.title)
                    }
                }
                // The right-side Row is pushed to the end of a full-width Box, so it can overlap a
                // long centered title.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Items render from left to right in list order. A null or empty list
                        // leaves the right side empty.
                        rightElements?.forEach {
                            when (it) {
                                is ButtonItem -> TopRightButtonElement(it)
                                is ClickableTextItem -> TopRightActionElement(it)
                                is IconItem -> TopRightIconElement(it)
                                is TextItem -> TopRightTextElement(it)
                            }
                        }
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(ColorResourceIds.toolbarBackground),
        ),
    )
}
