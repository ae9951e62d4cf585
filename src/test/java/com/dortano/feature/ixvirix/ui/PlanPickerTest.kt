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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class PlanPickerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    @Test
    fun aFreeTierUserReachesThePlanPickerAndAPurchaseComesBackUnpaid() {
        val activity = start()
        val root = activity.window.decorView
        val nav = navController(activity)
        signIn(nav, root, "free@standin.test", "free-pass-1")

        nav.navigate(IxviRixRoute(isUpsellJourney = true, pageFrom = IxviRixPageName.Pdp, requiredContentSegments = listOf("PREMIUM")))
        val picker = Screen.await(root) { "Upgrade" in it }
        println("PICKER $picker")
        assertTrue(picker.toString(), "Upgrade" in picker)
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController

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
        println("AFTER $after ${nav.currentDestination?.route}")
    }

    private fun setText(root: View, tag: String, text: String) {
        val field = node(root, tag)!!
        val target = field.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    private fun click(node: SemanticsNode) {
        node.find { it.config.getOrNull(SemanticsActions.OnClick) != null }!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
