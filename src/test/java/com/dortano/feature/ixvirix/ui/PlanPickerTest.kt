/*
 * Drives the app under Robolectric through one flow: a free-tier account signs in on MainActivity,
 * opens the upsell plan picker, buys a plan and is still free afterwards. Screen elements are
 * reached through Compose semantics. roots collects the root node of each visible Compose view
 * under the decor view, and node, find and clickableWith search those trees. click and setText
 * fire a node's action and then run the main looper. provided pulls objects out of the
 * application's generated component, and await runs suspend code while the main looper keeps
 * moving. The backend must be started before start builds the activity, and signIn must finish
 * before the route is opened.
 */
package com.dortano.feature.ixvirix.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.navigation.SignInRoute
import app.ixvirix.IxviRixRoute
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.legacy.monolith.main.MainActivity
import java.util.concurrent.Executor
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertEquals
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
import app.root.PeacockApplication
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCaseImpl
import com.dortano.feature.account.usecase.IsAccountFreeUseCaseImpl
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class PlanPickerTest {

    companion object {
        /**
         * Runs once, before any test of the class, so the backend and the key store exist before
         * the activity is built.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    @Test
    fun aFreeTierUsersPaywallRouteOpensThePlanPickerAndAPurchaseComesBackUnpaid() {
        val activity = start()
        val root = activity.window.decorView
        val nav = navController(activity)
        signIn(nav, root, "free@standin.test", "free-pass-1")

        // The paywall route as the app's navigators choose it (OpenPaywallScreen): the stand-in's
        // products cards drive the upsell, so it is the upsell plan picker, not the paywall template.
        val component = (activity.application as PeacockApplication).generatedComponent()
        // Each argument is fetched by provided, with its type inferred from the constructor
        // parameter it fills.
        assertFalse(ShowPaywallRecommendationsUseCaseImpl(provided(component), provided(component))())
        nav.navigate(IxviRixRoute(isUpsellJourney = true, pageFrom = IxviRixPageName.Pdp, requiredContentSegments = listOf("PREMIUM")))
        val picker = Screen.await(root) { "Upgrade" in it }
        println("PICKER $picker")
        assertTrue(picker.toString(), "\$7.99/month" in picker && "\$79.99/year" in picker)

        // A plan's purchase goes to the store, which takes no payment: the picker closes, unpaid.
        click(clickableWith(root, "Upgrade")!!)
        val after = Screen.await(root, 20_000) { node(root, "plan-picker-screen") == null }
        println("AFTER PURCHASE $after ${nav.currentDestination?.route}")
        // Read through await, so main-thread work that the use case needs can still run while the
        // first emission is awaited.
        val user = await { provided<ObserveUserDetailsUseCase>(component).invoke().first() }
        // The account must hold exactly one segment, named FREE, so a purchase that added any
        // segment fails here.
        assertEquals(listOf("FREE"), user?.segmentation?.account?.map { it.name })
        // The app's own free-account check still reads the account as free: nothing was unlocked.
        assertTrue(await { IsAccountFreeUseCaseImpl(GetAccountSegmentsUseCaseImpl(provided(component)))() })
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Only the lookup matters: the client is closed at once, and ?. skips a null client.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        // An executor that drops every task, so Lottie loads nothing in the background during the
        // test.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs block on Dispatchers.Default and advances the main looper in 20 ms steps, with 10 ms
     * sleeps between them, until the job completes. Without this, work the block posts to the main
     * thread would never run. Fails after 60 s. runBlocking on the finished job returns its value
     * or rethrows what the block threw.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    /**
     * Scans the component's declared fields for the first whose generic type has exactly one type
     * argument equal to T, and returns what that object's get method gives. With several matches,
     * the first in declaredFields order wins. With none, it fails with an error that names T.
     */
    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }

    private fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController

    /**
     * Waits for the sign-in button first, because setText takes the fields by tag, and a tag not
     * yet on screen makes its !! throw.
     */
    private fun signIn(nav: NavController, root: View, email: String, password: String) {
        nav.navigate(SignInRoute(email = "", deeplinkNavigation = DeeplinkNavigation.None))
        val form = Screen.await(root) { node(root, "sign-in-button") != null }
        println("SIGNIN $form")
        setText(root, "email-edit-text-element", email)
        setText(root, "password-edit-text-element", password)
        // The button turns enabled once the form's state has both fields, on a later frame.
        Screen.await(root) { _ -> node(root, "sign-in-button")!!.find { SemanticsActions.OnClick in it.config }!!.config.let { SemanticsProperties.Disabled !in it } }
        click(node(root, "sign-in-button")!!)
        val after = Screen.await(root, 20_000) { node(root, "sign-in-screen") == null }
        // The signed-in start (start-up, then who's watching) replaces a screen opened before it lands.
        Screen.await(root, 20_000) { _ -> nav.currentDestination?.route.orEmpty().let { "SignInRoute" !in it && "LegacyStartupRoute" !in it } }
        println("AFTER $after ${nav.currentDestination?.route}")
    }

    /**
     * Targets the first node, depth-first from the tagged one, that has a SetText action. It then
     * runs the looper so the new text reaches the form's state.
     */
    private fun setText(root: View, tag: String, text: String) {
        val field = node(root, tag)!!
        val target = field.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /**
     * The given node may only wrap the clickable one, so the first node at or under it that has
     * OnClick is clicked.
     */
    private fun click(node: SemanticsNode) {
        node.find { it.config.getOrNull(SemanticsActions.OnClick) != null }!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** The innermost clickable node whose texts include the given one (a plan card's button). */
    private fun clickableWith(root: View, text: String): SemanticsNode? {
        fun SemanticsNode.texts(): List<String> =
            (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + children.flatMap { it.texts() }
        // Lists in pre-order each clickable node whose subtree has a text equal to text, so a
        // parent always comes before its matching children.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.OnClick) != null && text in texts()) listOf(this) else emptyList()) +
                children.flatMap { it.clickables() }
        // The last match is never an ancestor of another match. For example, a card and its button
        // that both match give [card, button], and the button is returned.
        return roots(root).flatMap { it.clickables() }.lastOrNull()
    }

    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    /**
     * An invisible view hides its whole subtree. A Compose root yields its unmerged root node, so
     * merged children stay separate, and its child views are not walked.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
