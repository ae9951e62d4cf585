/*
 * Turns activity and fragment lifecycle events, and destination changes on each NavHostFragment's
 * NavController, into screen reports for CurrentScreenTracker. Each event resolves a
 * DestinationClass and maps it through DestinationScreenMapper. Only a ValidScreen is reported,
 * or, for a container, a screen found by walking nested primary navigation fragments. The shared
 * configChangingClasses set records mapped classes torn down by a configuration change, so their
 * recreation is not reported as a fresh screen. Fragment tracking depends on onActivityCreated
 * registering recursive fragment callbacks, whose onFragmentCreated then attaches the destination
 * listeners.
 */
package app.mirazo

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.FragmentNavigator
import app.mirazo.DestinationScreenMapper.ScreenMapping
import lifecycle.AbstractAddonServiceProvider
import logging.Log2

class NavigationScreenTracker(
    private val currentScreenTracker: CurrentScreenTracker,
    private val destinationClassToScreenMapper: DestinationScreenMapper,
) : AbstractAddonServiceProvider {
    /**
     * Classes of mapped activities and fragments destroyed during a configuration change. An entry
     * leaves on the next activity start, on fragment view creation, or on a destroy that is not a
     * configuration change. Two instances of one class share a single entry.
     */
    private val configChangingClasses = mutableSetOf<DestinationClass>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only a FragmentActivity has a support fragment manager; other activities are still
        // reported through onActivityStarted.
        if (activity !is FragmentActivity) return
        registerFragmentCallbacks(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        val activityClass = KClassResolver.resolveActivityClass(activity)

        // For example, when a mapped activity is rotated, onActivityDestroyed adds its class. The
        // recreated instance's start then consumes that entry and skips the report.
        if (activityClass in configChangingClasses) {
            configChangingClasses.remove(activityClass)
            return
        }

        val mapping = destinationClassToScreenMapper.mapDestination(activityClass)
        val screen = getScreen(mapping) ?: return
        Log2.d(tag = "CurrentScreenTracker") { "Tracking screen $screen on activity started" }
        reportScreen(screen)
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityClass = KClassResolver.resolveActivityClass(activity)

        val mapping = destinationClassToScreenMapper.mapDestination(activityClass)
        // Ignored, container and unmapped classes never enter the set.
        getScreen(mapping) ?: return

        if (activity.isChangingConfigurations) {
            configChangingClasses.add(activityClass)
        } else {
            // A normal destroy clears any stale entry, so a later fresh start is reported.
            configChangingClasses.remove(activityClass)
        }
    }

    /**
     * Extract a [Screen] from a [ScreenMapping].
     */
    private fun getScreen(mapping: ScreenMapping): Screen? {
        // Both Ignore and Container give null, which makes every caller stop.
        return (mapping as? ScreenMapping.ValidScreen)?.screen
    }

    /**
     * Registers the fragment lifecycle listener in the support fragment manager of the [activity].
     */
    private fun registerFragmentCallbacks(activity: FragmentActivity) {
        // The recursive flag also delivers events for fragments in nested child managers,
        // including NavHostFragments hosted inside other fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycleListener(), true)
    }

    /**
     * An inner class that listens for fragment lifecycle events.
     */
    private inner class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Observes the navigation back stack and reports the current screen when available.
         */
        override fun onFragmentCreated(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            savedInstanceState: Bundle?,
        ) {
            // Each NavHostFragment creation, including recreation, attaches its own destination
            // listener.
            if (fragment !is NavHostFragment) return
            observeNavHostFragment(fragment)
        }

        /**
         * Remembers fragments that are destroyed because of a configuration change.
         */
        override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
            // NavHostFragments are hosts, not destinations, so they are skipped here and in the
            // callbacks below.
            if (fragment is NavHostFragment) return
            val fragmentClass = KClassResolver.resolveFragmentClass(fragment)
            getScreen(destinationClassToScreenMapper.mapDestination(fragmentClass)) ?: return
            // The activity's flag decides, because fragments are torn down together with their
            // activity on a configuration change.
            if (fragment.requireActivity().isChangingConfigurations) {
                configChangingClasses.add(fragmentClass)
            } else {
                configChangingClasses.remove(fragmentClass)
            }
        }

        /**
         * Recover fragment from a configuration change once it has a view.
         */
        override fun onFragmentViewCreated(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            view: View,
            savedInstanceState: Bundle?,
        ) {
            if (fragment is NavHostFragment) return
            val fragmentClass = KClassResolver.resolveFragmentClass(fragment)
            getScreen(destinationClassToScreenMapper.mapDestination(fragmentClass)) ?: return
            // Only clears the marker; the report itself comes from onFragmentResumed.
            if (fragmentClass in configChangingClasses) {
                configChangingClasses.remove(fragmentClass)
            }
        }

        /**
         * Settle on current screen once the user resumes the fragment even if it didn't navigate further.
         */
        override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
            // Reports whether or not the class was marked, so a fragment that is resumed again,
            // for example after a dialog closes, becomes the current screen again.
            if (fragment is NavHostFragment) return

            val fragmentClass = KClassResolver.resolveFragmentClass(fragment)
            val mapping = destinationClassToScreenMapper.mapDestination(fragmentClass)
            val screen = getScreen(mapping) ?: return
            Log2.d(tag = "CurrentScreenTracker") { "Tracking screen $screen on fragment resumed" }
            reportScreen(screen)
        }
    }

    /**
     * Observes the navigation back stack of the [navHostFragment] and reports the current screen when available.
     */
    private fun observeNavHostFragment(navHostFragment: NavHostFragment) {
        val navController = navHostFragment.navController
        // Only fragment and dialog destinations are resolved, through Class.forName on their class
        // names; every other destination kind is ignored.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val destinationClass = when (destination) {
                is FragmentNavigator.Destination -> KClassResolver.resolveFragmentDestination(destination)
                is DialogFragmentNavigator.Destination -> KClassResolver.resolveNavigatorDestination(destination)
                else -> return@addOnDestinationChangedListener
            }

            // destinations recreated after a configuration change are not reported again
            if (destinationClass in configChangingClasses) return@addOnDestinationChangedListener

            val mapping = destinationClassToScreenMapper.mapDestination(destinationClass)
            // A Container with C() null triggers a nested search, and a ValidScreen gives its
            // screen. Ignore, or a Container with C() not null, gives null and nothing is
            // reported.
            val screen = when {
                mapping is ScreenMapping.Container && navController.C() == null -> {
                    Log2.d(tag = "CurrentScreenTracker") { "Destination is a container, searching for a nested child screen: $destination" }
                    findNestedScreen(navHostFragment)
                }

                mapping is ScreenMapping.ValidScreen -> mapping.screen

                else -> null
            } ?: return@addOnDestinationChangedListener
            Log2.d(tag = "CurrentScreenTracker") { "Tracking screen $screen on destination change: $destination" }
            reportScreen(screen)
        }
    }

    /**
     * Updates the current screen in the [CurrentScreenTracker].
     */
    private fun reportScreen(screen: Screen) {
        // This is the single hand-off to the tracker, which logs only actual changes.
        currentScreenTracker.updateScreen(screen)
    }

    /**
     * Recursively searches the primary navigation child of the [container] for a screen.
     */
    private fun findNestedScreen(container: Fragment): Screen? {
        // Keeps only the child manager's primary navigation fragment. With none set, the list is
        // empty and the search returns null.
        val primaryFragments = container.childFragmentManager.fragments
            .filter { it == container.childFragmentManager.primaryNavigationFragment }

        for (fragment in primaryFragments) {
            val destinationClass = KClassResolver.resolveFragmentClass(fragment)

            // For example, a host whose primary child is a Container, whose own primary child maps
            // to ValidScreen(Browse), yields Browse. A Container with no result moves on to the
            // next candidate.
            when (val mapping = destinationClassToScreenMapper.mapDestination(destinationClass)) {
                is ScreenMapping.Ignore -> continue
                is ScreenMapping.Container -> return findNestedScreen(fragment) ?: continue

                is ScreenMapping.ValidScreen -> {
                    return mapping.screen
                }
            }
        }

        return null
    }
}
