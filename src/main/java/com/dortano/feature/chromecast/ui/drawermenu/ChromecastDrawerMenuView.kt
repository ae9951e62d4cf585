/*
 * Shows a Chromecast drawer menu whose content is driven by a Compose state that holds the current
 * menu item or None. A launched effect fills that state from the view helper at start and on each
 * Open action from the handler's event flow, and clears it on Close. A snapshot flow then reports
 * each switch between None and a shown item to the helper's expanded flag.
 */
package com.dortano.feature.chromecast.ui.drawermenu

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.compose.LocalLifecycleOwner
import drawermenuapi.ChromecastDrawerMenuHandler
import drawermenuapi.DrawerMenuAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

@Instrumented
internal class ChromecastDrawerMenuView(context: Context) : DrawerMenuBaseScreen(context) {

    /**
     * Both lateinit fields must be injected before Render runs, or reading them throws.
     */
    @Inject
    internal lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler
    @Inject
    internal lateinit var chromecastDrawerMenuViewHelper: ChromecastDrawerMenuViewHelper

    @Composable
    override fun Render() {
        val drawerMenuMenuItem = rememberDrawerMenuItem(chromecastDrawerMenuHandler, chromecastDrawerMenuViewHelper)

        ChromecastDrawerMenu(
            drawerMenuItem = drawerMenuMenuItem.readDrawerMenuItem(),
            onClose = {
                drawerMenuMenuItem.resetDrawerMenuItem()
            },
        )
    }

    @Composable
    private fun rememberDrawerMenuItem(handler: ChromecastDrawerMenuHandler, viewHelper: ChromecastDrawerMenuViewHelper) = handler.run {
        val lifeCycleOwner = LocalLifecycleOwner.current
        // Kept across recompositions and starts at None.
        val drawerMenuItem = remember { mutableStateOf<DrawerMenuItem>(DrawerMenuItem.None) }

        // The Unit key starts this effect once when the view enters composition, not again on
        // recomposition.
        LaunchedEffect(Unit) {
            eventFlow
                .onStart {
                    // Seeds the item before any event arrives, so the menu can show without an
                    // Open action.
                    drawerMenuItem.value = viewHelper.getDrawerMenu()
                }.collectWithLifecycle(lifeCycleOwner) {
                    drawerMenuItem.value = when (it) {
                        DrawerMenuAction.Open -> viewHelper.getDrawerMenu()
                        DrawerMenuAction.Close -> DrawerMenuItem.None
                    }
                }

            // Keep the helper's expanded state in sync with whether an item is shown
            snapshotFlow { drawerMenuItem.readDrawerMenuItem() }
                .map { it.isNone }
                .distinctUntilChanged()
                .onEach { isNone ->
                    viewHelper.setDialogExpanded(!isNone)
                }
                .collect()
        }

        drawerMenuItem
    }

    /**
     * Reading value inside Render makes Render recompose whenever the item changes.
     */
    private fun MutableState<DrawerMenuItem>.readDrawerMenuItem() = value

    private fun MutableState<DrawerMenuItem>.writeDrawerMenuItem(item: DrawerMenuItem) {
        value = item
    }

    private fun MutableState<DrawerMenuItem>.resetDrawerMenuItem() {
        writeDrawerMenuItem(DrawerMenuItem.None)
    }
}
