/*
 * Builds the browse screen's top bar: a logo button at the start, then either the menu list or the
 * selected item's dropdown button, and a row of trailing buttons at the end. BrowseTopBar wraps
 * each piece in a composable slot. TopBarLayout hands the slots to a SubcomposeLayout whose
 * measure policy, measureTopBar, composes and measures them in the order logo, menu, selected
 * menu, buttons, each keyed by a TopBarItem. The menus get only the width left after the logo, and
 * the buttons get what the wider menu leaves, dropping below the bar when they do not fit. Which
 * menu slot shows content follows menu.selectedMenuItem, and the two crossfade when it changes.
 */
package browse.topbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuAlignmentLine
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuList
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemDropdownButton
import com.dortano.feature.browse.ui.screens.browse.BrowseUiState.Menu
import app.browse.topbar.ChromecastButton
import chromecast.ConnectionState
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.animatePlacement
import com.dortano.ui.core.compose.featureflags.isEnabled
import navigation.components.getTopNavHeight

/**
 * Maps the screen's state and callbacks onto the bar's slots; the minimum height comes from
 * getTopNavHeight, and the 4dp start and 16dp end padding reduce the width the layout can give its
 * slots.
 */
@Composable
internal fun BrowseTopBar(
    appLogo: AppLogoUiModel?,
    onAppLogoClick: () -> Unit,
    menu: Menu,
    onMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    onMenuMoreClick: () -> Unit,
    onSelectedMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    chromecastButtonConnectionState: ConnectionState,
    onChromecastButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Slots are passed as lambdas so the layout can compose each one on its own during
    // measurement.
    TopBarLayout(
        appLogo = { renderAppLogoButton(onAppLogoClick, appLogo) },
        menu = { renderMenu(menu, onMenuItemClick, onMenuMoreClick) },
        selectedMenu = { renderSelectedMenu(menu, onSelectedMenuItemClick) },
        buttons = listOf(
            { renderChromecastButton(chromecastButtonConnectionState, onChromecastButtonClick) },
            {},
        ),
        modifier = modifier
            .defaultMinSize(minHeight = getTopNavHeight())
            .padding(
                start = 4.dp,
                end = 16.dp,
            ),
    )
}

@Composable
private fun TopBarLayout(
    appLogo: @Composable () -> Unit,
    menu: @Composable () -> Unit,
    selectedMenu: @Composable () -> Unit,
    buttons: List<@Composable () -> Unit>,
    modifier: Modifier = Modifier,
) {
    // The measure policy is remembered, so it is rebuilt only when a slot lambda or the buttons
    // list changes; SubcomposeLayout supplies the SubcomposeMeasureScope receiver it needs.
    val topBarLayout: SubcomposeMeasureScope.(Constraints) -> MeasureResult =
        remember(appLogo, menu, selectedMenu, buttons) {
            { constraints ->
                measureTopBar(
                    appLogo,
                    menu,
                    selectedMenu,
                    buttons,
                    constraints,
                )
            }
        }
    SubcomposeLayout(
        // Registers an empty pointer input handler on the bar
        modifier = modifier.pointerInput(Unit) {},
        measurePolicy = topBarLayout,
    )
}

/**
 * The slots are measured in a fixed order because each width limit depends on earlier results: the
 * logo first, then both menus in the space after it, then the buttons in whatever the wider menu
 * leaves.
 */
private fun SubcomposeMeasureScope.measureTopBar(
    appLogo: @Composable () -> Unit,
    menu: @Composable () -> Unit,
    selectedMenu: @Composable () -> Unit,
    buttons: List<@Composable () -> Unit>,
    constraints: Constraints,
): MeasureResult {
    // Measure each slot with loosened constraints
    val loosenConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    val logoMeasurables = subcompose(TopBarItem.AppLogo, appLogo)
    // The logo slot must emit exactly one root layout; an empty or multi-root slot makes check
    // throw IllegalStateException during measure.
    check(logoMeasurables.size == 1) { "Only supports one appLogo composable." }
    val logoPlaceable = logoMeasurables.single().measure(loosenConstraints)
    // The menus may only use the width left beside the logo
    val menuConstraints =
        loosenConstraints.copy(maxWidth = loosenConstraints.maxWidth - logoPlaceable.width)
    val menuMeasurables = subcompose(TopBarItem.Menu, menu)
    check(menuMeasurables.size <= 1) { "Only supports one menu composable." }
    // An empty menu slot gives a null placeable and counts as zero width, so the selected-menu
    // width alone decides the space used.
    val menuPlaceable = menuMeasurables.singleOrNull()?.measure(menuConstraints)
    val menuWidth = menuPlaceable?.width ?: 0
    val selectedMenuMeasurables = subcompose(TopBarItem.SelectedMenu, selectedMenu)
    check(selectedMenuMeasurables.size <= 1) { "Only supports one selected menu composable." }
    val selectedMenuPlaceable = selectedMenuMeasurables.singleOrNull()?.measure(menuConstraints)
    val selectedMenuWidth = selectedMenuPlaceable?.width ?: 0
    // If either menus is measured then report back this measured width
    val sizeIncludingDropdown = maxOf(menuWidth, selectedMenuWidth)
    // The menu is placed right after the logo instead of centred when its alignment line lies inside its width
    val alignMenuToStart =
        (menuPlaceable?.get(BrowseMenuAlignmentLine) ?: AlignmentLine.Unspecified) < menuWidth
    val buttonsPlaceable =
        subcompose(TopBarItem.Buttons) {
            // All button lambdas are emitted into one Row, so the slot yields a single measurable
            // whose width already includes the 8dp gaps.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                buttons.forEach { it.invoke() }
            }
        }.singleOrNull()?.measure(loosenConstraints)
    // Example: maxWidth 1000 and a 120px logo give menuConstraints.maxWidth 880; with a 600px menu
    // the buttons have 280px, so a 200px row fits and finalWidth is 120 + 600 + 200 = 920 unless
    // minWidth is larger.
    val availableButtonsWidth = menuConstraints.maxWidth - sizeIncludingDropdown
    val buttonsWidth = buttonsPlaceable?.width ?: 0
    val buttonsFit = buttonsWidth <= availableButtonsWidth
    // Measure the width of the app bar, at least the specified min width
    val finalWidth = maxOf(
        constraints.minWidth,
        logoPlaceable.width + sizeIncludingDropdown + if (buttonsFit) buttonsWidth else 0,
    )
    // The height of the app bar is the specified minimum height
    val finalHeight = constraints.minHeight
    // The bar's height ignores the slots' heights, so a slot taller than finalHeight gets a
    // negative y and extends equally past the top and bottom.
    return layout(finalWidth, finalHeight) {
        // Place each slot
        logoPlaceable.placeRelative(x = 0, y = (finalHeight - logoPlaceable.height) / 2)
        // If menu then place it, this is with the logo as a priority
        if (menuPlaceable != null) {
            // A menu without the alignment line reads AlignmentLine.Unspecified, which is
            // Int.MIN_VALUE and so always below its width, which pins the menu to the start.
            // Otherwise, with a 1000px bar, a 120px logo and a 600px menu, centeredMenuX is (1000
            // - 600) / 2 = 200, past the logo, so the menu is centred on the whole bar rather than
            // on the space after the logo.
            val centeredMenuX = (loosenConstraints.maxWidth - menuPlaceable.width) / 2
            menuPlaceable.placeRelative(
                x = if (alignMenuToStart || centeredMenuX < logoPlaceable.width) logoPlaceable.width else centeredMenuX,
                y = (finalHeight - menuPlaceable.height) / 2,
            )
        }
        // Place the selected menu right after the logo
        selectedMenuPlaceable?.placeRelative(
            x = logoPlaceable.width,
            y = (finalHeight - selectedMenuPlaceable.height) / 2,
        )
        // Buttons that don't fit beside the menu are placed below the bar
        buttonsPlaceable?.placeRelative(
            x = loosenConstraints.maxWidth - buttonsWidth,
            y = if (buttonsFit) {
                (finalHeight - buttonsPlaceable.height) / 2
            } else {
                // Example: finalHeight 56 and a 48px row give y = 112 - 48 = 64, so the row's
                // bottom meets the bottom of a second bar-height band under the bar; either way
                // the row stays right-aligned at maxWidth - buttonsWidth.
                finalHeight * 2 - buttonsPlaceable.height
            },
        )
    }
}

/**
 * Crossfades the dropdown; passing null to using turns off the size animation, so the slot's size
 * changes at once instead of animating.
 */
private fun selectedMenuTransition(
    scope: AnimatedContentTransitionScope<BrowseMenuItemUiModel?>,
) = with(scope) { fadeIn() togetherWith fadeOut() using null }

/**
 * Applies the same crossfade without size animation to the menu list, so both slots fade together
 * when the selection changes.
 */
private fun menuTransition(
    scope: AnimatedContentTransitionScope<BrowseMenuItemUiModel?>,
) = with(scope) { fadeIn() togetherWith fadeOut() using null }

@Composable
private fun renderAppLogoButton(
    onClick: () -> Unit,
    appLogo: AppLogoUiModel?,
) {
    // A transparent Surface with the button shape makes the logo clickable without painting a
    // background, and the semantics mark it as a button with a fixed content description.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .semantics {
                role = Role.Button
                contentDescription = "browse-app-logo"
            },
        shape = ButtonDefaults.shape,
        color = Color.Transparent,
    ) {
        renderAppLogo(appLogo)
    }
}

@Composable
private fun renderAppLogo(appLogo: AppLogoUiModel?) {
    // The 32dp image plus 12dp padding on each side makes the logo 56dp tall; unbounded
    // wrapContentWidth lets a wide logo measure past the incoming max width instead of being
    // squeezed. The Coil flag is passed through as useCoil.
    AppLogoImage(
        logo = appLogo,
        modifier = Modifier
            .padding(12.dp)
            .wrapContentWidth(unbounded = true)
            .height(32.dp),
        contentScale = ContentScale.Fit,
        useCoil = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
    )
}

@Composable
private fun renderMenu(
    menu: Menu,
    onMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    onMenuMoreClick: () -> Unit,
) {
    // AnimatedContent keys on selectedMenuItem, so selecting or clearing an item crossfades the
    // old and new content; the content lambda receives that item, or null when nothing is
    // selected.
    AnimatedContent(
        targetState = menu.selectedMenuItem,
        transitionSpec = { menuTransition(this) },
        label = "BrowseMenu",
    ) { hasSelectedItem ->
        renderMenuContent(menu, onMenuItemClick, onMenuMoreClick, this, hasSelectedItem)
    }
}

@Composable
private fun renderMenuContent(
    menu: Menu,
    onMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    onMenuMoreClick: () -> Unit,
    scope: AnimatedContentScope,
    hasSelectedItem: BrowseMenuItemUiModel?,
) {
    // The list shows only while no item is selected; otherwise this slot is empty and the dropdown
    // in the SelectedMenu slot appears in its place.
    if (hasSelectedItem == null) {
        BrowseMenuList(
            menuItems = menu.menuItemsForList,
            onMenuItemClick = onMenuItemClick,
            onMoreClick = onMenuMoreClick,
        )
    }
}

@Composable
private fun renderSelectedMenu(
    menu: Menu,
    onSelectedMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
) {
    AnimatedContent(
        targetState = menu.selectedMenuItem,
        transitionSpec = { selectedMenuTransition(this) },
        label = "BrowseSelectedMenu",
    ) { hasSelectedItem ->
        renderSelectedMenuContent(onSelectedMenuItemClick, this, hasSelectedItem)
    }
}

@Composable
private fun renderSelectedMenuContent(
    onMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    scope: AnimatedContentScope,
    hasSelectedItem: BrowseMenuItemUiModel?,
) {
    // Mirrors renderMenuContent: the dropdown appears only for a selected item, shows its title,
    // and passes that same item back on click.
    if (hasSelectedItem != null) {
        BrowseMenuItemDropdownButton(
            text = hasSelectedItem.title,
            onClick = { onMenuItemClick(hasSelectedItem) },
        )
    }
}

@Composable
private fun renderChromecastButton(
    connectionState: ConnectionState,
    onClick: () -> Unit,
) {
    // The Chromecast button is hidden only in the Unavailable state; all other states show it,
    // with 500ms fades when it appears and disappears.
    AnimatedVisibility(
        visible = connectionState != ConnectionState.Unavailable,
        enter = fadeIn(animationSpec = tween(durationMillis = 500)),
        exit = fadeOut(animationSpec = tween(durationMillis = 500)),
    ) {
        ChromecastButton(
            state = connectionState,
            onClick = onClick,
            modifier = Modifier.animatePlacement(),
        )
    }
}
