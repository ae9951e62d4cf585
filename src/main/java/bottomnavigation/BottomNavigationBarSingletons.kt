/*
 * Renders a bottom navigation bar from fixed data inside two Compose lambda instances held by this
 * object. The first lambda keeps a remembered selected index. It builds six tabs and a downloads
 * state from that index and passes them to BottomNavigationBar. That bar reports a tapped position
 * back into the index, so the tabs and downloads state are rebuilt on the next recomposition. The
 * second lambda emits nothing.
 */
package bottomnavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import bottomnavigation.MainBottomTabsState.Tab
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.ui.components.downloads.BottomNavDownloadsState
import sections.ContentSection

@Instrumented
object BottomNavigationBarSingletons {
    // Lambda 1: Bottom Navigation Bar
    private val `lambda-1`: ComposableLambda = composableLambdaInstance(
        key = 1944497207,
        tracked = false,
        block = @Composable {

            // remember keeps the index across recompositions. Starting at 0 makes Home the
            // selected tab on first display. Each tab below compares this index with its own
            // position, so for values 0 to 5 exactly one tab has isSelected set.
            val selectedIndex = remember { mutableIntStateOf(0) }

            // Create placeholder tabs
            val tabs = listOf(
                Tab(
                    section = ContentSection.Home,
                    description = "Home",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 0,
                    position = 0
                ),
                Tab(
                    section = ContentSection.Channels,
                    description = "Channels",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 1,
                    position = 1
                ),
                Tab(
                    section = ContentSection.Search,
                    description = "Search",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 2,
                    position = 2
                ),
                Tab(
                    section = ContentSection.Downloads,
                    description = "Downloads",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 3,
                    position = 3
                ),
                Tab(
                    section = ContentSection.Profile,
                    description = "Profile",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 4,
                    position = 4
                ),
                Tab(
                    section = ContentSection.ZentaBex,
                    description = "Vertical Feed",
                    isEnabled = true,
                    isSelected = selectedIndex.intValue == 5,
                    position = 5
                )
            )

            // previousSelectedTabPosition stays 0 whatever the index is. The state's selectedTab
            // resolves to the tab whose position equals the current index.
            val bottomTabsState = MainBottomTabsState(
                isVisible = true,
                tabs = tabs,
                previousSelectedTabPosition = 0
            )

            // Create placeholder downloads state
            val downloadsState = BottomNavDownloadsState(
                progress = 0.5f,
                isAnimationVisible = selectedIndex.intValue != 3,
                showName = false
            )

            // Writing the tapped position into the int state triggers recomposition of this block.
            // For example, tapping position 3 sets the index to 3, which marks Downloads as
            // selected and sets the downloads isAnimationVisible to false. The third argument is
            // passed as null, and the avatar and default-action callbacks do nothing.
            BottomNavigationBar(
                bottomTabsState,
                downloadsState,
                null,
                onTabSelected = { _, position ->
                    selectedIndex.intValue = position
                },
                onAvatarViewLoaded = { },
                onDefaultAction = {}
            )

            // The block ends with Unit as its last expression, so the lambda yields no value.
            Unit
        }
    )

    // Lambda 2: Empty content placeholder
    val `lambda-2`: ComposableLambda = composableLambdaInstance(
        key = -1869910248,
        tracked = false,
        block = @Composable {
            // Empty composable
            Unit
        }
    )

}
