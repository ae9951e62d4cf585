/*
 * Draws the app's bottom tab bar inside an XR Orbiter pinned to the bottom edge, one tab
 * composable per visible tab, with a sliding accent line under the selected tab.
 * BottomNavigationBar filters the tabs by visibility twice with the same rule, once to work out
 * the selected index and once to emit the tabs, so that index matches the tab positions that
 * TabRow hands to the indicator. Clicks go back to the caller through onTabClick, or through
 * onProfileTabClick for the profile tab when the MyProfile flag is off. Indicator only turns a
 * TabPosition into an animated horizontal offset.
 */
package bottomnavigation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.xr.compose.spatial.Orbiter
import androidx.xr.compose.spatial.OrbiterEdge
import androidx.xr.compose.spatial.OrbiterOffsetType
import bottomnav.profile.BottomNavProfileState
import bottomnav.profile.ProfileTab
import bottomnav.verticalfeed.VerticalFeedTab
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.feature.mainnavigation.ui.components.downloads.BottomNavDownloadsState
import com.dortano.feature.mainnavigation.ui.components.downloads.DownloadsTab
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.scaledDp
import com.dortano.ui.design.Theme
import sections.ContentSection
import app.features.FeatureFlag
import app.features.FeatureFlags
import androidx.xr.compose.platform.LocalSpatialCapabilities

@Composable
fun BottomNavigationBar(
    bottomTabs: MainBottomTabsState,
    downloadsTabState: BottomNavDownloadsState,
    profileTabState: BottomNavProfileState?,
    onTabClick: (section: ContentSection, position: Int) -> Unit,
    onProfileTabClick: (profileAvatarView: ProfileAvatarView?) -> Unit,
    onAvatarLoad: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flag is read once per composition, and the profile tab's click handler picks its
    // callback from this value.
    val isMyProfileEnabled = FeatureFlags.isEnabled(FeatureFlag.MyProfile).value
    Orbiter(
        position = OrbiterEdge.Bottom,
        offset = scaledDp(16),
        offsetType = OrbiterOffsetType.OuterEdge,
        alignment = Alignment.CenterHorizontally,
    ) {
        // Min intrinsic height keeps the Box as tall as the TabRow, so the full-size gradient
        // Canvas below covers exactly the bar's height and no more.
        Box(
            modifier = modifier.height(IntrinsicSize.Min),
            contentAlignment = Alignment.Center,
        ) {
            // Gradient behind the bar when spatial UI is off
            if (!LocalSpatialCapabilities.current.isSpatialUiEnabled) {
                // The gradient runs from transparent at the top to the given color at the bottom.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to Color.Transparent,
                            1f to Color(0xCC000000),
                        ),
                    )
                }
            }

            // The index counts visible tabs only. For example, with tabs at positions 0, 1 and 2,
            // where 1 is hidden and 2 is selected, the visible list is [0, 2] and the index is 1.
            // A null or hidden selection gives -1, which is clamped to 0 because TabRow needs a
            // valid index.
            val selectedTab = bottomTabs.tabs
                .filter { it.isVisible }
                .indexOfFirst { it.position == bottomTabs.selectedTab?.position }
                .coerceAtLeast(0)

            // The modifier order sets the layout. The outer 16dp padding sits outside the rounded
            // clip, the 78% alpha background fills only the clipped 56dp pill, and the inner 24dp
            // horizontal padding insets the tabs within it. Width is capped at 344dp.
            TabRow(
                selectedTabIndex = selectedTab,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    )
                    .height(56.dp)
                    .widthIn(max = 344.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Theme.colorScheme.screen.background.copy(alpha = 0.78f))
                    .clickable(enabled = false, onClick = {})
                    .padding(horizontal = 24.dp),
                containerColor = Color.Transparent,
                indicator = { tabPositions ->
                    val tabPosition = tabPositions.getOrNull(selectedTab)
                    if (tabPosition != null && bottomTabs.selectedTab?.isVisible == true) {
                        // The clamp above can leave index 0 when nothing visible is selected. The
                        // isVisible check stops the line from then being drawn under the first
                        // tab.
                        Indicator(tabPosition = tabPosition)
                    }
                },
                divider = {},
            ) {
                // This must use the same filter as the selectedTab calculation, or the indicator
                // would land under the wrong tab.
                bottomTabs.tabs
                    .filter { it.isVisible }
                    .forEach { tab ->
                        when (tab.section) {
                            ContentSection.Home -> HomeTab(
                                isSelected = tab.isSelected,
                                isHighlighted = tab.isEnabled,
                                onClick = { onTabClick(tab.section, tab.position) },
                                label = tab.description,
                            )

                            ContentSection.Channels -> ChannelsTab(
                                isSelected = tab.isSelected,
                                isHighlighted = tab.isEnabled,
                                onClick = { onTabClick(tab.section, tab.position) },
                                label = tab.description,
                            )

                            ContentSection.Search -> SearchTab(
                                isSelected = tab.isSelected,
                                isHighlighted = tab.isEnabled,
                                onClick = { onTabClick(tab.section, tab.position) },
                                label = tab.description,
                            )

                            // Progress and the finished flag are passed as lambdas, so
                            // downloadsTabState is read only when DownloadsTab calls them. Here
                            // isEnabled maps to isRestart rather than a highlight.
                            ContentSection.Downloads -> DownloadsTab(
                                isSelected = tab.isSelected,
                                isRestart = tab.isEnabled,
                                progress = { downloadsTabState.progress },
                                displayDownloadsFinishedIndicator = { downloadsTabState.finishedIndicatorVisible },
                                onClick = { onTabClick(tab.section, tab.position) },
                                label = tab.description,
                            )

                            ContentSection.ZentaBex -> VerticalFeedTab(
                                isSelected = tab.isSelected,
                                isHighlighted = tab.isEnabled,
                                onClick = { onTabClick(tab.section, tab.position) },
                                label = tab.description,
                            )

                            ContentSection.Profile -> ProfileTab(
                                selected = tab.isSelected,
                                highlighted = tab.isEnabled,
                                personaState = { profileTabState },
                                onClick = {
                                    when {
                                        // With the flag on, the profile tab acts like any other
                                        // section. Otherwise the avatar view that ProfileTab
                                        // passes in goes to onProfileTabClick.
                                        isMyProfileEnabled -> onTabClick(tab.section, tab.position)
                                        else -> onProfileTabClick(it)
                                    }
                                },
                                onAvatarLoad = onAvatarLoad,
                                labelContent = tab.description,
                            )
                        }
                    }
            }
        }
    }
}

@Composable
private fun Indicator(
    tabPosition: TabPosition,
    modifier: Modifier = Modifier,
) {
    val indicatorSize = 40.dp
    // The target centres the 40dp bar on the tab: left + width/2 - 20dp. For example, a tab with
    // left 100dp and width 80dp gives 100 + 40 - 20 = 120dp. Any change of selection slides the
    // bar there linearly over 250ms.
    val indicatorOffset by animateDpAsState(
        targetValue = tabPosition.left + (tabPosition.width / 2 - indicatorSize / 2),
        animationSpec = tween(durationMillis = 250, easing = LinearEasing),
    )

    // wrapContentSize(BottomStart) pins the 3dp bar to the bottom-left of the indicator area, and
    // the animated offset then moves it only horizontally.
    Box(
        modifier
            .wrapContentSize(Alignment.BottomStart)
            .offset {
                // The offset is set in the lambda form, so each animation frame reads the value
                // during layout as it changes.
                IntOffset(x = indicatorOffset.roundToPx(), y = 0)
            }
            .width(indicatorSize)
            .height(3.dp)
            .background(
                brush = Theme.colorScheme.accent.brush,
                shape = RoundedCornerShape(8.dp),
            ),
    )
}
