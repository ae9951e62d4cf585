/*
 * Renders the profile-editing screen from an EditProfileState and reports every user action as a
 * ProfileEditEvent through the single onEvent callback. EditProfileScreen draws EditProfileView
 * and, when the state asks for it, adds a dimmed loading layer. EditProfileView paints a radial
 * gradient whose centre can come from the persona's avatar colour. On top of it sits a Scaffold
 * with a back-button top bar and a lazy list of up to three groups of setting rows. A group with
 * no entries adds nothing to the list, not even its heading or spacer.
 */
package com.galratec.feature.profiles.ui.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galratec.feature.profiles.ui.components.Badge
import com.galratec.feature.profiles.ui.components.PersonaBadge
import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.core.compose.loading.LoadingSpinner
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.design.components.RadialGradientDefaults
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.profileSettingItems
import navigation.components.BackButtonStyle
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import adaptive.adaptiveValue
import responsive.grid.whenWindowWidthSizeClass

/**
 * Entry point for the screen. The state is read fresh on each recomposition, so toggling
 * showFullScreenLoading adds or removes the overlay without touching the view beneath.
 */
@Composable
fun EditProfileScreen(
    state: EditProfileState,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    EditProfileView(state, onEvent)

    // The overlay is emitted after the view, so in a stacking parent it is drawn above it. The 0.7
    // alpha black background dims the screen behind the spinner.
    if (state.showFullScreenLoading) {
        LoadingSpinner(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.7f))
                .testTag("loading-worm"),
            showLoading = false,
        )
    }
}

/**
 * The top bar takes the tertiary gradient colour so it matches the gradient's edge. Status-bar
 * padding keeps the back button below the system bar. adaptiveValue chooses both the side padding
 * (6dp or 14dp) and the button scale (0.65 or 1.0). The trailing slot is left empty.
 */
@Composable
private fun EditProfileTopBar(onEvent: (ProfileEditEvent) -> Unit) {
    SubNav(
        Modifier
            .background(Theme.colorScheme.gradient.tertiary)
            .statusBarsPadding()
            .padding(horizontal = adaptiveValue(6.dp, 14.dp)),
        {
            SubNavBackButton(
                onClick = { onEvent(ProfileEditEvent.BackClick) },
                modifier = Modifier
                    .testTag("back-button")
                    .scale(adaptiveValue(0.65f, 1.0f)),
                style = BackButtonStyle.Filled,
            )
        },
        {},
    )
}

@Composable
private fun EditProfileView(
    state: EditProfileState,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    val centerColor = Theme.colorScheme.gradient.secondary
    val edgeColor = Theme.colorScheme.gradient.tertiary

    // ambientHex is read here only to key remember below, so the colour is parsed again only when
    // the hex string or the theme's centre colour changes.
    val ambientHex = state.persona?.avatar?.ambientColor
    // The persona's ambient colour, when present, replaces the default gradient centre
    val ambientColor = remember(ambientHex, centerColor) {
        // The hex must be in a format android.graphics.Color.parseColor accepts, such as "#RRGGBB"
        // or "#AARRGGBB". Otherwise parseColor throws IllegalArgumentException during composition.
        val hex = state.persona?.avatar?.ambientColor
        if (hex != null) {
            Color(android.graphics.Color.parseColor(hex))
        } else {
            centerColor
        }
    }

    // The colours are passed as lambdas, so the background reads the remembered values when it
    // draws.
    RadialGradientBackground(
        { ambientColor },
        { edgeColor },
        Modifier.fillMaxWidth(),
        radius = RadialGradientDefaults.radius,
    ) {
        // Side padding is 6% of the window width
        val horizontalPadding = pxToDp(LocalWindowInfo.current.containerSize.width) * 0.06f

        // The container is transparent so the gradient shows through. The content insets cover
        // only the display cutout, so paddingValues carry the top bar and cutout. The list below
        // applies navigation-bar padding itself and adds 100dp of extra bottom space.
        Scaffold(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("edit-profile-screen"),
            topBar = { EditProfileTopBar(onEvent) },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.displayCutout,
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .testTag("edit-profile-screen-lazy-column")
                    .navigationBarsPadding()
                    .padding(horizontal = horizontalPadding),
                contentPadding = PaddingValues(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding() + 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The title, subtitle and section header are shown only with the main group. The
                // persona type becomes the header badge, and a null persona shows no badge.
                if (state.sections.mainSections.isNotEmpty()) {
                    item {
                        Column {
                            Title(formattedLabelComposable(LabelStringIds.editProfileTitle))
                            Subtitle(formattedLabelComposable(LabelStringIds.editProfileSubtitle))
                            Spacer(modifier = Modifier.height(40.dp))
                            SectionHeader(
                                text = formattedLabelComposable(LabelStringIds.editProfileSectionHeader),
                                badge = state.persona?.type,
                            )
                        }
                    }
                    // The whole state and onEvent are passed along with the group, so each row can
                    // read shared state and send its own events.
                    profileSettingItems(state.sections.mainSections, state, onEvent)
                }

                // Each later group gets its own spacer item. Combined with the 2dp spacedBy gap on
                // both sides of that item, the space between groups is 2 + 8 + 2 = 12dp.
                if (state.sections.autoplaySections.isNotEmpty()) {
                    item {
                        Spacer(modifier = Modifier.height(sectionSpacing))
                    }
                    profileSettingItems(state.sections.autoplaySections, state, onEvent)
                }

                if (state.sections.dataCaptureSections.isNotEmpty()) {
                    item {
                        Spacer(modifier = Modifier.height(sectionSpacing))
                    }
                    profileSettingItems(state.sections.dataCaptureSections, state, onEvent)
                }
            }
        }
    }
}

/**
 * Height of the spacer item placed before the autoplay and data-capture groups.
 */
val sectionSpacing: Dp = 8.dp

/**
 * Lays out the text, an optional subtitle and an optional persona badge in one vertically centred
 * row. Each optional piece is indented 8dp from the one before it. The 40dp top and 16dp bottom
 * padding separate the header from the content above and below.
 */
@Composable
fun SectionHeader(
    text: String,
    subtitle: String? = null,
    badge: PersonaType? = null,
) {
    Row(
        modifier = Modifier
            .padding(top = 40.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = Theme.colorScheme.text.primary,
            maxLines = 2,
            style = Theme.typography.titleMedium,
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(start = 8.dp),
                color = Theme.colorScheme.text.secondary,
                maxLines = 2,
                style = Theme.typography.bodyMedium,
            )
        }
        if (badge != null) {
            Badge(
                badge = PersonaBadge.Badge(badge, false),
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}

/**
 * The style is chosen by window width size class: headlineSmall for the first size class argument
 * and headlineMedium for the other two.
 */
@Composable
private fun Title(text: String) {
    Text(
        text = text,
        modifier = Modifier.testTag("edit-profile-title"),
        color = Theme.colorScheme.text.primary,
        maxLines = 2,
        style = whenWindowWidthSizeClass(
            Theme.typography.headlineSmall,
            Theme.typography.headlineMedium,
            Theme.typography.headlineMedium,
        ),
    )
}

/**
 * The size-class rule matches Title's, using bodyMedium and bodyLarge, and 8dp top padding
 * separates it from the title.
 */
@Composable
private fun Subtitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        color = Theme.colorScheme.text.secondary,
        maxLines = 2,
        style = whenWindowWidthSizeClass(
            Theme.typography.bodyMedium,
            Theme.typography.bodyLarge,
            Theme.typography.bodyLarge,
        ),
    )
}

/**
 * Converts using the current density. For example, a 1080px-wide window at density 2.625 is about
 * 411dp, so the 6% side padding comes to about 24.7dp.
 */
@Composable
private fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
