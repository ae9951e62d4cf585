/*
 * Bottom navigation tab composables built on the Material3 Tab. The channels, home and search tabs
 * each add a test tag and a lambda that supplies the icon's drawable id. They pass these to the
 * resource overload, which wraps the id in an Icon and delegates to the core overload. The core
 * overload takes its content colours from the theme's tab bar scheme, turns off ripples, and
 * writes the label and selection into semantics through the custom key declared below. isSelected
 * drives the selection state and the icon variant, while isHighlighted drives whether the tab is
 * enabled and which colours it uses.
 */
package bottomnavigation

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds
import androidx.compose.ui.res.painterResource

/**
 * Boolean semantics key that stores the value read and written through the isHighlight extension
 * property below.
 */
private val isHighlightKey = SemanticsPropertyKey<Boolean>(name = "IsHighlight")

// Custom semantics flag set on every bottom navigation tab.
var SemanticsPropertyReceiver.isHighlight by isHighlightKey

/**
 * Overload taking a supplier of a drawable resource id instead of a composable icon; the Icon gets
 * a null content description because the core overload exposes the label through semantics
 * instead.
 */
@Composable
fun BottomNavigationTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    iconResource: () -> Int,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    BottomNavigationTab(
        isSelected = isSelected,
        isHighlighted = isHighlighted,
        onClick = onClick,
        icon = {
            Icon(
                painter = painterResource(iconResource()),
                contentDescription = null,
            )
        },
        modifier = modifier,
        label = label,
    )
}

@Composable
fun BottomNavigationTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    // Providing null as the ripple configuration removes the ripple indication from the tab's
    // clicks.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        // Both tints fall back to the disabled colour when the tab is not highlighted.
        val selectedTint = if (isHighlighted) {
            Theme.colorScheme.tabBar.selectedContent
        } else {
            Theme.colorScheme.tabBar.disabledContent
        }
        val unselectedTint = if (isHighlighted) {
            Theme.colorScheme.tabBar.unselectedContent
        } else {
            Theme.colorScheme.tabBar.disabledContent
        }

        // The lambda is remembered on label and isSelected, so the same instance is reused across
        // recompositions until either changes. A null label becomes an empty content description,
        // and the IsHighlight key carries the isSelected value.
        val semantics: SemanticsPropertyReceiver.() -> Unit = remember(label, isSelected) {
            {
                contentDescription = label.orEmpty()
                this.isHighlight = isSelected
            }
        }

        // enabled follows isHighlighted, so a tab that is not highlighted ignores clicks. The
        // height is fixed at 56dp, applied after the caller's modifier.
        Tab(
            selected = isSelected,
            onClick = onClick,
            modifier = modifier.height(56.dp)
                .semantics(properties = semantics),
            enabled = isHighlighted,
            icon = icon,
            selectedContentColor = selectedTint,
            unselectedContentColor = unselectedTint,
        )
    }
}

@Composable
fun ChannelsTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    BottomNavigationTab(
        isSelected = isSelected,
        isHighlighted = isHighlighted,
        onClick = onClick,
        modifier = modifier.testTag("channels-tab"),
        iconResource = remember(isSelected) { { channelsTabLabel(isSelected) } },
        label = label,
    )
}

private fun channelsTabLabel(isSelected: Boolean) =
    if (isSelected) {
        DrawableResourceIds.channelsSelectedIcon
    } else {
        DrawableResourceIds.channelsIcon
    }

@Composable
fun HomeTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    BottomNavigationTab(
        isSelected = isSelected,
        isHighlighted = isHighlighted,
        onClick = onClick,
        modifier = modifier.testTag("home-tab"),
        iconResource = remember(isSelected) { { homeTabLabel(isSelected) } },
        label = label,
    )
}

private fun homeTabLabel(isSelected: Boolean) =
    if (isSelected) {
        DrawableResourceIds.homeSelectedIcon
    } else {
        DrawableResourceIds.homeIcon
    }

@Composable
fun SearchTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    BottomNavigationTab(
        isSelected = isSelected,
        isHighlighted = isHighlighted,
        onClick = onClick,
        modifier = modifier.testTag("search-tab"),
        iconResource = remember { { searchTabLabel() } },
        label = label,
    )
}

private fun searchTabLabel(): Int = DrawableResourceIds.searchIcon
