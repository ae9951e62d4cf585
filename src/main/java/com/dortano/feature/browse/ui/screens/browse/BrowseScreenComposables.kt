/*
 * Holds a shared bottom-nav spacer lambda and two Compose previews that render BrowseScreen with a
 * full, ready BrowseState built from preview providers. The two previews differ only in the menu's
 * selected index (the last item versus none) and in the group's isMyStuff flag, so together they
 * show both menu selection states. Both give BrowseScreen an empty trailing lambda.
 */
package com.dortano.feature.browse.ui.screens.browse

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.collections.group.GroupListSource
import browse.ui.components.bottomNavSpacer
import chromecast.ConnectionState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemsProvider
import com.dortano.ui.arch.DataState
import previews.BrowseItemsProvider

@Instrumented
internal object BrowseScreenComposables {

    /**
     * Kept as one lambda value on the object, so every reader gets the same instance.
     */
    val bottomNavSpacerContent: @Composable () -> Unit = {
        bottomNavSpacer()
    }

    @Preview
    @Composable
    private fun MenuPreview() {
        // Used below as the menu items, with selectedIndex set to their lastIndex; an empty
        // provider would give -1.
        val previewItems = BrowseMenuItemsProvider().values.toList()

        // The trailing lambda is left empty, so any call it receives does nothing.
        BrowseScreen(
            state = BrowseState(
                BrowseItemsProvider().values.toList(),
                menu = BrowseState.Menu(
                    menuItems = previewItems,
                    selectedIndex = previewItems.lastIndex,
                ),
                ConnectionState.Disconnected,
                group = DataState.Success(
                    BrowseState.Group(
                        uiModel = GroupListSource().items.toList(),
                        isMyStuff = true,
                    ),
                ),
                isReady = true,
            ),
        ) {
        }
    }

    @Preview
    @Composable
    private fun MenuPreviewAlt() {
        // Same items as the first preview, but selectedIndex is null, so no entry is selected.
        val previewItems = BrowseMenuItemsProvider().values.toList()

        BrowseScreen(
            state = BrowseState(
                BrowseItemsProvider().values.toList(),
                menu = BrowseState.Menu(
                    menuItems = previewItems,
                    selectedIndex = null,
                ),
                ConnectionState.Disconnected,
                group = DataState.Success(
                    BrowseState.Group(
                        uiModel = GroupListSource().items.toList(),
                        isMyStuff = false,
                    ),
                ),
                isReady = true,
            ),
        ) {
        }
    }
}
