/*
 * Boots the app to the immersive entry screen and builds OpenPaywallScreen by hand. Its inputs are
 * the dispatcher provider, Configs and WebPurchaseConfig, read from the application's generated
 * component by reflection, plus a recommendations use case that always answers true. The opening
 * runs as a Deferred on the main dispatcher, and it proceeds only while awaitScreen idles the main
 * looper. The test waits for both the template fragment and the Deferred's completion, then checks
 * that some labels are present and one is absent.
 */
package com.dortano.feature.template.ui.legacy

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.root.PeacockApplication
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen
import config.WebPurchaseConfig
import configs.Configs
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import upsell.ixvirix.UpsellIxviRixIntentParams

@RunWith(RobolectricTestRunner::class)
class PaywallTemplateTest {

    /**
     * Once per class: the backend stays up for every test here.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    // Where the paywall recommendations are on, OpenPaywallScreen opens paywall.PaywallRoute: the
    // legacy template screen, whose paywall command loads the settings' paywall.products page from
    // the products paywall endpoint and keeps only its buttons that go back.
    @Test
    fun thePaywallRouteShowsTheProductsPaywallPage() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        val component = (activity.application as PeacockApplication).generatedComponent()
        // Arguments go in the opener's positional order: dispatcher provider, source fragment,
        // recommendations use case, a function giving the config, and the web purchase config.
        val open = OpenPaywallScreen(
            provided<DispatcherProvider>(component), entry, object : ShowPaywallRecommendationsUseCase {
                // Answering true every time keeps the opener on its recommendations path.
                override fun invoke() = true
            },
            provided<Configs>(component)::get, provided<WebPurchaseConfig>(component),
        )
        // async keeps a Deferred, so the test can later see both completion and cancellation. The
        // params use their defaults, and the list has a single entry.
        val opening = CoroutineScope(Dispatchers.Main).async { open(UpsellIxviRixIntentParams(), listOf("PREMIUM")) }

        // The fragment alone is not enough: the Deferred must also have completed, so the
        // cancellation check below sees the final state.
        val screen = awaitScreen(activity) { it?.javaClass?.simpleName == "LegacyTemplateFragment" && opening.isCompleted }
        // The opening (its navigation, which runs on the main thread) ends without an error.
        assertFalse(opening.isCancelled)
        val texts = Screen.await(screen.requireView()) { "Subscribe to watch" in it }
        println("PAYWALL $texts")
        assertTrue(texts.toString(), "This title needs a plan" in texts)
        assertTrue(texts.toString(), "Not now" in texts)
        // One label is expected present and one absent, so this passes only on the filtered page
        // and not on the whole one.
        assertFalse(texts.toString(), "Pick a plan" in texts)
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Finds the component field whose single generic type argument is exactly T, reads it and
     * calls its get() reflectively. The first match is used, and a missing one raises an error
     * naming T.
     */
    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }

    /**
     * The activity must hold exactly one fragment, the nav host, or single() throws. The result is
     * its primary navigation fragment, or null.
     */
    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Loops until the top fragment matches and has a view, advancing the looper 16 ms and sleeping
     * 50 ms per round. After 100 s it throws with the top fragment in the message.
     */
    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        val end = System.currentTimeMillis() + 100_000
        while (!(predicate(currentScreen(activity)) && currentScreen(activity)?.view != null)) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s: ${currentScreen(activity)}" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return currentScreen(activity)!!
    }
}
