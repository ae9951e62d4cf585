package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.browse.ui.screens.browse.BrowseUiState
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.TextOnlyItemSelected
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.util.concurrent.Executor

// The browse menu (the home tab's sections) as its view model, made by the view models' component
// for the launcher activity, reads it from the stand-in backend's menu: the items under the
// navigation group's main sub-menu, each with the browse page it opens, and the one chosen.
@RunWith(RobolectricTestRunner::class)
class BrowseMenuTest {

    @Test
    fun theBrowseMenuListsTheServersSectionsWithTheChosenOne() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[BrowseMenuViewModel::class.java]

        // The menu shows once a section is selected (the browse page selects its first one);
        // choosing one in the menu selects it.
        viewModel.emitEvent(TextOnlyItemSelected(ItemPickerData.TextOnly("menu-movies", false, "Movies", "")))

        val menu = awaitMenu(viewModel) { it.menuItems.isNotEmpty() }
        assertEquals(listOf("Home", "Movies"), menu.menuItems.map { it.title })
        assertEquals(listOf("home", "movies"), menu.menuItems.map { it.nodeId.value })
        assertEquals(listOf("Movies"), menu.menuItemsForList.map { it.title })
        assertEquals(1, menu.selectedMenuItemPosition)
    }

    private fun awaitMenu(viewModel: BrowseMenuViewModel, condition: (BrowseUiState.Menu) -> Boolean) =
        run {
            val end = System.currentTimeMillis() + 30_000
            var menu = runBlocking { viewModel.awaitState() }.menu
            while (!condition(menu)) {
                check(System.currentTimeMillis() < end) { "The browse menu did not load in 30 s: $menu" }
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
                menu = runBlocking { viewModel.awaitState() }.menu
            }
            menu
        }
}
