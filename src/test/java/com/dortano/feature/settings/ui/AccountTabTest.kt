/*
 * Drives MainActivity by navigating its nav controller straight to routes, then reads the screen's
 * texts with launch.Screen.await and acts on nodes found in the unmerged semantics tree of each
 * Compose root. Because the tree is unmerged, a text or tag can sit below the node that holds the
 * action, so click walks up and setText walks down to reach it. The account test needs the
 * backend, network and process lifecycle started before start(), then a completed sign-in before
 * it opens the account route.
 */
package com.dortano.feature.settings.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.auth.navigation.SignInRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.licenses.ui.LicensesFragment
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import licenses.navigation.LicensesRoute
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import navigation.routes.MyAccountRoute
import com.dortano.feature.myaccount.ui.MyAccountFragment
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import standin.Backend
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Robolectric's native graphics mode gives the Compose screens real rendering instead of the
 * default stubs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTabTest {

    // The licences screen, opened on the launcher's graph with its title, lists the libraries of the
    // bundled licences file, each with its version and licence.
    @Test
    fun theLicencesScreenListsTheBundledLibraries() {
        // Only start()'s setup runs first; no backend is started and no sign-in is done, since the
        // route is navigated to directly.
        val activity = start()
        navHost(activity).navController.navigate(LicensesRoute(title = "Licences"))

        val texts = Screen.await(activity.window.decorView) { "Activity Compose" in it }
        assertTrue(texts.containsAll(listOf("Licences", "Activity Compose", "1.10.1", "The Apache Software License, Version 2.0")))
    }

    // The account screen (as the profile flows open it) shows its plans and settings
    // tabs; its settings list shows the stand-in menu's account items (licences, sign out, help); the
    // licences item opens the licences screen and the help item the help articles.
    @Test
    fun theAccountScreenListsItsItemsAndOpensTheLicencesAndHelp() {
        // These must run before start() builds the activity, unlike the first test, which needs
        // none of them.
        val app = RuntimeEnvironment.getApplication()
        Backend.start()
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = start()
        val root = activity.window.decorView
        val nav = navHost(activity).navController
        // An empty email and no deeplink open a plain sign-in screen.
        nav.navigate(SignInRoute(email = "", deeplinkNavigation = DeeplinkNavigation.None))
        Screen.await(root) { node(root, "sign-in-button") != null }
        setText(root, "email-edit-text-element", "paid@standin.test")
        setText(root, "password-edit-text-element", "paid-pass-1")
        // Waits until the tagged node's clickable descendant has lost its Disabled property, so
        // the click lands on an enabled button.
        Screen.await(root) { _ -> node(root, "sign-in-button")!!.find { SemanticsActions.OnClick in it.config }!!.config.let { SemanticsProperties.Disabled !in it } }
        click(node(root, "sign-in-button")!!)
        // The sign-in screen disappearing only shows that the request left it; the next wait
        // covers the redirects that follow.
        Screen.await(root, 20_000) { node(root, "sign-in-screen") == null }
        // The signed-in start (start-up, then who's watching) replaces a screen opened before it lands.
        Screen.await(root, 20_000) { _ -> nav.currentDestination?.route.orEmpty().let { "SignInRoute" !in it && "LegacyStartupRoute" !in it } }

        // Navigates to the account screen with its Settings tab selected.
        nav.navigate(MyAccountRoute(MyAccountTabOptions.Settings))
        val tabs = Screen.await(root) { "Licences" in it }
        assertTrue(tabs.toString(), current(activity) is MyAccountFragment)
        // The texts are given as the failure message, so a miss shows everything that was on
        // screen.
        assertTrue(tabs.toString(), tabs.containsAll(listOf("Plans & Payment", "Settings", "Licences", "Sign out", "Help")))
        // The matched text node itself need not be clickable; click climbs to the nearest ancestor
        // that is.
        click(text(root, "Licences"))
        Screen.await(root) { _ -> current(activity) is LicensesFragment }
        assertTrue("Activity Compose" in Screen.await(root) { "Activity Compose" in it })

        // Back on the account screen's settings, its help item opens the help page's articles.
        nav.popBackStack()
        // Popping returns to the account screen; its texts must be back before the help item can
        // be found.
        Screen.await(root) { "Help" in it }
        click(text(root, "Help"))
        val help = Screen.await(root) { "Changing your plan" in it }
        assertTrue(help.toString(), help.containsAll(listOf("Signing in", "Changing your plan")))
    }

    /**
     * Finds the first node in any root whose text list holds exactly this string; firstNotNullOf
     * throws when no root has one.
     */
    private fun text(root: View, text: String): SemanticsNode =
        roots(root).firstNotNullOf { it.find { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true } }

    /**
     * Runs the startup provider, key store and Lottie setup, then builds and sets up the activity;
     * the Lottie executor drops every task given to it.
     */
    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

    private fun current(activity: MainActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment

    /**
     * The tagged node can be a container, so the first node at or below it with a SetText action
     * is the one written to; the looper then runs everything queued.
     */
    private fun setText(root: View, tag: String, text: String) {
        val target = node(root, tag)!!.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns null instead of throwing, so waits can test for a node's absence as well as its
     * presence.
     */
    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    /**
     * generateSequence stops at the root, whose parent is null; first throws if no node on the way
     * up has OnClick.
     */
    private fun click(node: SemanticsNode) {
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Depth-first, the node before its children, returning the first match.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    /**
     * A Compose root ends the walk down that branch, and its unmerged tree keeps each node's own
     * config and action; invisible views contribute nothing.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
