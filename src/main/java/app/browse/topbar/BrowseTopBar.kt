/*
 * Builds the browse screen's top bar from a UI-state model: an app logo, either a menu list or a
 * dropdown for the selected item, and a row of action buttons. BrowseTopBar passes the model's
 * fields and the click callbacks into slot lambdas. BrowseTopBarLayout then measures those slots
 * one at a time through subcomposition, so where each one goes can depend on sizes measured before
 * it. The menu slot and the selected-menu slot both key on the same selectedItem, so once a fade
 * has finished only one of them shows content.
 */
package app.browse.topbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.galratec.feature.browsecomposable.ui.BrowseUiState
import com.dortano.feature.applogo.ui.AppLogoImage
import kotlin.math.max
import navigation.components.getTopNavHeight

/**
 * Key named "Alpha" that backs the alpha semantics property declared below.
 */
private val AlphaKey = SemanticsPropertyKey<Float>("Alpha")

// Semantics property carrying a node's alpha.
var SemanticsPropertyReceiver.alpha: Float by AlphaKey

/**
 * The modifier chain caps the bar's height at the top nav height and adds 4dp of start padding and
 * 16dp of end padding; the chromecast button comes before the shared actions lambda in the button
 * row.
 */
@Composable
fun BrowseTopBar(
    model: BrowseUiState.TopBar,
    onMenuItemClick: (itemId: String) -> Unit,
    onMenuMoreClick: () -> Unit,
    onAppLogoClick: () -> Unit,
    onChromecastButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) = BrowseTopBarLayout(
    appLogo = { AppLogoButton(topBar = model, onClick = onAppLogoClick) },
    menu = {
        BrowseMenuContent(
            topBar = model,
            onMenuItemClick = onMenuItemClick,
            onMenuMoreClick = onMenuMoreClick
        )
    },

    selectedMenu = {
        SelectedMenuContent(
            topBar = model,
            onMenuItemClick = onMenuItemClick
        )
    },

    buttons = listOf(
        { ChromecastButton(model.chromecastButtonConnectionState, onChromecastButtonClick) },
        BrowseTopBarSingletons.actionsLambda
    ),
    modifier = modifier
        .heightIn(max = getTopNavHeight())
        .padding(start = 4.dp, end = 16.dp)
)

/**
 * Places the app logo at the start, the menu centred where there is room (otherwise right after
 * the logo), the selected menu after the logo and the buttons at the end.
 */
@Composable
private fun BrowseTopBarLayout(
    appLogo: @Composable () -> Unit,
    menu: @Composable () -> Unit,
    selectedMenu: @Composable () -> Unit,
    buttons: List<@Composable () -> Unit>,
    modifier: Modifier = Modifier
) = SubcomposeLayout(
    // Pointer input node whose handler does nothing.
    modifier = modifier.pointerInput(Unit) {}
) { incomingConstraints ->
    val constraints = incomingConstraints.copy(minHeight = 0, minWidth = 0)
    val appLogoMeasurables = subcompose(TopBarSection.AppLogo, appLogo)
    // The logo slot must emit exactly one node, or check throws IllegalStateException; the menu
    // slots below allow zero or one.
    check(appLogoMeasurables.size == 1) { "Only supports one appLogo composable." }
    val appLogoPlaceable = appLogoMeasurables.first().measure(constraints)
    // Menu slots only get the width left after the logo; for example, a 400 px bar with a 56 px
    // logo leaves them 344 px.
    val menuConstraints = constraints.copy(maxWidth = constraints.maxWidth - appLogoPlaceable.width)

    val menuMeasurables = subcompose(TopBarSection.Menu, menu)
    check(menuMeasurables.size <= 1) { "Only supports one menu composable." }
    val menuPlaceable = menuMeasurables.firstOrNull()?.measure(menuConstraints)
    val menuWidth = menuPlaceable?.width ?: 0

    val selectedMenuMeasurables = subcompose(TopBarSection.SelectedMenu, selectedMenu)
    check(selectedMenuMeasurables.size <= 1) { "Only supports one selected menu composable." }
    val selectedMenuPlaceable = selectedMenuMeasurables.firstOrNull()?.measure(menuConstraints)
    val maxMenuWidth = max(menuWidth, selectedMenuPlaceable?.width ?: 0)
    // Compose reports a missing alignment line as Int.MIN_VALUE, so the menu goes after the logo
    // unless it reports an items-end line at or beyond its own width.
    val placeMenuAfterLogo = (menuPlaceable?.get(BrowseMenuItemsEndAlignmentLine) ?: Int.MIN_VALUE) < menuWidth

    // The buttons are measured against the full width rather than the space the menu leaves, so
    // whether they fit is worked out separately below.
    val buttonsPlaceable = subcompose(TopBarSection.Buttons) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            buttons.forEach { it() }
        }
    }.firstOrNull()?.measure(constraints)
    // The space left for buttons is the post-logo width minus the wider of the two menus; for
    // example, 344 px minus a 200 px menu leaves 144 px, so a 96 px row fits.
    val availableButtonsWidth = menuConstraints.maxWidth - maxMenuWidth
    val buttonsWidth = buttonsPlaceable?.width ?: 0
    val buttonsFit = buttonsWidth <= availableButtonsWidth
    val height = incomingConstraints.maxHeight

    layout(incomingConstraints.maxWidth, height) {
        appLogoPlaceable.placeRelative(0, (height - appLogoPlaceable.height) / 2)
        if (menuPlaceable != null) {
            // This centres the menu across the whole bar, falling back to the logo's right edge on
            // overlap; with a 400 px bar and 56 px logo, a 200 px menu lands at x = 100 and a 320
            // px menu (centred at 40) lands at 56.
            val centredX = (constraints.maxWidth - menuPlaceable.width) / 2
            menuPlaceable.placeRelative(
                if (placeMenuAfterLogo || centredX < appLogoPlaceable.width) appLogoPlaceable.width else centredX,
                (height - menuPlaceable.height) / 2
            )
        }
        if (selectedMenuPlaceable != null) {
            // The selected-item dropdown always starts right at the logo's edge and is never
            // centred.
            selectedMenuPlaceable.placeRelative(appLogoPlaceable.width, (height - selectedMenuPlaceable.height) / 2)
        }
        if (buttonsPlaceable != null) {
            // Buttons sit flush with the end edge; when they fit they are centred vertically,
            // otherwise they are pushed fully below the bar, e.g. height 56 and a 40 px row gives
            // y = 8 when they fit and y = 72 when they don't.
            buttonsPlaceable.placeRelative(
                constraints.maxWidth - buttonsWidth,
                if (buttonsFit) (height - buttonsPlaceable.height) / 2 else height * 2 - buttonsPlaceable.height
            )
        }
    }
}

@Composable
private fun AppLogoButton(
    topBar: BrowseUiState.TopBar,
    onClick: () -> Unit
) = Surface(
    onClick = onClick,
    color = Color.Transparent,
    shape = ButtonDefaults.shape,
    modifier = Modifier.semantics(mergeDescendants = false) {
        role = Role.Button
        testTag = "browse-app-logo"
    }
) { appLogoContent(topBar) }

/**
 * The logo is drawn at 32dp, and the 12dp padding on each side makes the touch area 56dp.
 */
@Composable
private fun appLogoContent(topBar: BrowseUiState.TopBar) =
    AppLogoImage(
        topBar.appLogo,
        Modifier
            .padding(all = 12.dp)
            .size(size = 32.dp),
        ContentScale.Fit
    )

@Composable
private fun BrowseMenuContent(
    topBar: BrowseUiState.TopBar,
    onMenuItemClick: (itemId: String) -> Unit,
    onMenuMoreClick: () -> Unit,

    ) {
    // Because `using null` gives no SizeTransform, the container jumps to its new size while the
    // list fades out when an item gets selected.
    AnimatedContent(
        targetState = topBar.selectedItem,
        transitionSpec = { fadeIn() togetherWith fadeOut() using null },
        label = "BrowseMenu"
    ) { selectedItem ->
        if (selectedItem == null) {
            BrowseMenuList(
                menuItems = topBar.items,
                onMenuMoreClick = onMenuMoreClick,
                onMenuItemClick = onMenuItemClick
            )
        }
    }
}

@Composable
private fun SelectedMenuContent(
    topBar: BrowseUiState.TopBar,
    onMenuItemClick: (itemId: String) -> Unit
) {
    AnimatedContent(
        targetState = topBar.selectedItem,
        transitionSpec = { fadeIn() togetherWith fadeOut() using null },
        label = "BrowseSelectedMenu"
    ) { selectedItem ->
        if (selectedItem != null) {
            // Clicking the dropdown reports the selected item's own id through the same callback
            // the menu list uses.
            BrowseMenuItemDropdownButton(
                selectedItem.title,
                { onMenuItemClick(selectedItem.id) }
            )
        }
    }
}
