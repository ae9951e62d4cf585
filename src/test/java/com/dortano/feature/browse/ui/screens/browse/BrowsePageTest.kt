package com.dortano.feature.browse.ui.screens.browse

import androidx.lifecycle.ViewModelProvider
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import app.collections.ui.CollectionUiModel
import app.tiles3.VodTile169UiModel
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.arch.DataState
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Executor

// The home tab's browse page as its view model, made by the view models' component, shows it: the
// menu's first section (Home) is loaded from the stand-in's browse page, its rails and their tiles
// stored in the browse cache and read back. A page the server fails shows the error state, and its
// retry loads the page once the server answers; pull to refresh refreshes the page (for a
// signed-in user, as the home page is: its refresh awaits the user's My Stuff).
@RunWith(RobolectricTestRunner::class)
class BrowsePageTest {

    @Test
    fun theHomePageShowsTheServersRailsAndTiles() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val signIn = provided<SignInUseCase>((app as PeacockApplication).generatedComponent())
        val signedIn = await { signIn.execute(SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1")) }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        val viewModel = browseViewModel()

        val group = awaitGroup(viewModel) { it is DataState.Success }.current!!.uiModel
        assertEquals("Home", group.title)
        val rails = group.rails.filterIsInstance<CollectionUiModel>()
        assertEquals(listOf("Featured", "Movies", "Live TV"), rails.map { it.title })
        val featured = rails[0].tiles.map { (it as LazyItem.LoadedItem).value }
        assertEquals(listOf("The Long Night", "Harbour Lights"), featured.filterIsInstance<VodTile169UiModel>().map { it.title })

        // Pull to refresh shows the refresh indicator until the page is refreshed and shown again.
        viewModel.emitEvent(PerformAction)
        assertTrue(runBlocking { viewModel.awaitState() }.isRefreshing)
        awaitGroup(viewModel) { it is DataState.Success && !runBlocking { viewModel.awaitState() }.isRefreshing }
    }

    @Test
    fun aPageTheServerFailsShowsTheErrorStateAndItsRetryLoadsIt() {
        Backend.start()
        val viewModel = browseViewModel()
        awaitGroup(viewModel) { it is DataState.Success }
        val movies = runBlocking { viewModel.awaitState() }.menu.menuItems.single { it.title == "Movies" }

        // The Movies page, not yet cached, is asked for while the server does not answer.
        Backend.stop()
        try {
            viewModel.emitEvent(TopBarClick(movies))
            awaitGroup(viewModel) { it is DataState.Failure }
        } finally {
            Backend.start()
        }
        viewModel.emitEvent(BrowseEvent.BrowseClickEvent.RetryClick)
        val group = awaitGroup(viewModel) { it is DataState.Success && it.current!!.uiModel.title == "Movies" }.current!!.uiModel
        assertEquals(listOf("Movies"), group.rails.map { (it as CollectionUiModel).title })
    }

    private fun browseViewModel(): BrowseViewModel {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return ViewModelProvider(activity)[BrowseViewModel::class.java]
    }

    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 30_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "still waiting after 30 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }

    private fun awaitGroup(viewModel: BrowseViewModel, condition: (DataState<BrowseUiState.Group>) -> Boolean) =
        run {
            val end = System.currentTimeMillis() + 30_000
            var group = runBlocking { viewModel.awaitState() }.group
            while (!condition(group)) {
                check(System.currentTimeMillis() < end) { "The browse page did not get there in 30 s: $group" }
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
                group = runBlocking { viewModel.awaitState() }.group
            }
            group
        }
}
