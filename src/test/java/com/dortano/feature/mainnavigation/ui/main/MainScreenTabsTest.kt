package com.dortano.feature.mainnavigation.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import bottomnavigation.MainBottomTabsState
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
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
import sections.ContentSection
import standin.Backend
import java.util.concurrent.Executor

// The main screen's view model, made by the view models' component for the launcher activity: its
// bottom tabs (the app's own tab list while the menu's bottom navigation is off), home selected,
// and a tab click selecting its tab.
@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest {

    @Test
    fun theMainScreenOpensOnHomeWithItsTabs() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]

        var tabs = awaitTabs(viewModel) { it.tabs.isNotEmpty() }
        assertEquals(
            listOf(ContentSection.Home, ContentSection.Channels, ContentSection.Search, ContentSection.Downloads, ContentSection.Profile),
            tabs.tabs.map { it.section },
        )
        assertEquals(ContentSection.Home, tabs.selectedTab?.section)

        // A tab click selects that tab.
        viewModel.emitEvent(MainUiEvent.TabClicked(ContentSection.Search, 2))
        tabs = awaitTabs(viewModel) { it.selectedTab?.section == ContentSection.Search }
        assertEquals(2, tabs.selectedTab?.position)

        // The start-up runs on past the tabs: the test ends at its signed-out outcome, so no
        // bootstrap of this app is left midway (the bootstrap's lock is one per process).
        val end = System.currentTimeMillis() + 30_000
        while (current(activity) !is ImmersiveFragment) {
            check(System.currentTimeMillis() < end) { "The start-up did not reach its signed-out screen in 30 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitTabs(viewModel: MainViewModel, condition: (MainBottomTabsState) -> Boolean): MainBottomTabsState {
        val end = System.currentTimeMillis() + 30_000
        var tabs = runBlocking { viewModel.awaitState() }.bottomTabs
        while (!condition(tabs)) {
            check(System.currentTimeMillis() < end) { "The main screen's tabs did not get there in 30 s: $tabs" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            tabs = runBlocking { viewModel.awaitState() }.bottomTabs
        }
        return tabs
    }
}
