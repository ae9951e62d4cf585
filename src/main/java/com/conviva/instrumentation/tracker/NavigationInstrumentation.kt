package com.conviva.instrumentation.tracker

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Instrumentation class for tracking navigation events in both Compose Navigation and Fragment navigation.
 * This class provides methods to instrument NavController and Fragment navigation events for analytics.
 */
@Instrumented
class NavigationInstrumentation {
    /**
     * Interface for receiving navigation events from instrumented components.
     */
    @Instrumented
    interface NavigationCallbacks {
        /**
         * Called when the destination changes in Compose Navigation.
         *
         * @param route The route of the new destination
         */
        fun onDestinationChanged(route: String?)

        /**
         * Called when a Fragment becomes visible or hidden to the user.
         *
         * @param fragment The Fragment instance
         * @param isVisible Whether the Fragment is now visible to the user
         */
        fun onUserVisibleHint(fragment: Any?, isVisible: Boolean )
    }

    companion object {
        /**
         * Gets the route from a NavDestination using reflection.
         *
         * @param navDestination The NavDestination instance
         * @return The route as a string, or null if not available
         */
        @JvmStatic
        private fun getRouteFromMethod(navDestination:Any?): String? {
            if (navDestination != null) {
                try {
                    // getRoute is looked up by reflection, so a NavDestination class lacking the
                    // method is logged here and yields null.
                    return (navDestination.javaClass.getMethod("getRoute").invoke(navDestination))?.toString()
                } catch (e: Exception) {
                    Logger.e(TAG, "Exception in getRouteFromMethod :: ${e.localizedMessage}")
                }
            }
            return null
        }

        /**
         * Constructs the absolute route by replacing parameter placeholders with actual values.
         *
         * @param route The route template with placeholders
         * @param arguments The arguments bundle containing parameter values
         * @return The absolute route with placeholders replaced with actual values
         */
        private fun getAbsoluteRoute(route: String?,
            arguments: Bundle?): String? {
            var routeAbsolutePath: String? = route
            try {
                if (route != null) {
                    // Only segments split on "/" that are wholly wrapped in braces count as
                    // placeholders; "{id}" with argument id="42" turns "item/{id}" into "item/42".
                    val dests = route.split("/")
                    for (dest in dests) {
                        if (dest.startsWith("{") and dest.endsWith("}")) {
                            val temp = dest.replace("{", "").replace("}", "")
                            // Only String arguments are substituted; a missing or non-String
                            // argument leaves its placeholder in the route.
                            val vl = arguments?.getString(temp)
                            if (vl != null) {
                                routeAbsolutePath = routeAbsolutePath?.replace("{$temp}", vl)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in getAbsoluteRoute :: ${e.localizedMessage}")
            }
            return routeAbsolutePath
        }

        /**
         * Gets the route from a NavDestination, using multiple fallback methods if necessary.
         *
         * @param destination The NavDestination instance
         * @param bundle The arguments bundle containing parameter values
         * @return The route as a string, or a fallback value if the route cannot be determined
         */
        private fun getRoute(destination: NavDestination, bundle: Bundle?): String? {
            var route: String? = null
            try {
                route = getRouteFromMethod(destination)
                route = getAbsoluteRoute(route, bundle)
                // An empty or null result from reflection falls back to the route property, and to
                // the numeric id if that property throws.
                if (route == null || route.isEmpty()) {
                    try {
                        route = destination.route
                    } catch (t: Exception) {
                        Logger.e(
                            EventBroadcaster.TAG,
                            "Exception in getRoute getAbsoluteRoute :: " +
                                    t.localizedMessage
                        )
                        route = destination.id.toString()
                    }
                }
            } catch (t: Exception) {
                Logger.e(EventBroadcaster.TAG, "Exception in getRoute :: " + t.localizedMessage)
            }
            return route
        }

        val TAG: String = NavigationInstrumentation::class.java.simpleName
        private var composeNavigationEnabled: AtomicBoolean = AtomicBoolean(false)
        private var fragmentNavigationEnabled: AtomicBoolean = AtomicBoolean(false)

        /**
         * Callbacks for navigation events
         */
        private var navigationCallbacks: NavigationCallbacks? = null

        /**
         * Instruments a NavController to track navigation events.
         * This method adds an OnDestinationChangedListener to the NavController
         * that will track destination changes in Compose Navigation.
         *
         * @param navController The NavController instance to instrument
         */
        @SuppressLint("RestrictedApi")
        @JvmStatic
        fun instrument(navController: Any?) {
            try {
                // Tracking is checked once, when the listener is registered; turning tracking on
                // later does not attach it to this controller.
                if (ConvivaAppAnalytics.isTrackingEnabled() && navController is NavController) {
                    navController.addOnDestinationChangedListener {
                        _: NavController, navDestination: NavDestination, bundle: Bundle? ->
                        if (composeNavigationEnabled.get()) {
                            // Track Compose Navigation only if it is enabled
                            // Check if the navigation is to a composable
                            if ("composable" == navDestination.navigatorName) {
                                val route = getRoute(navDestination, bundle)
                                
                                // Only notify if we have a valid route
                                if (route != null && route.isNotEmpty()) {
                                    navigationCallbacks?.onDestinationChanged(route)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in instrument :: ${e.localizedMessage}")
            }
        }

        /**
         * Called when a Fragment becomes visible or hidden to the user.
         * This method forwards the event to the registered navigation callbacks.
         *
         * @param fragment The Fragment instance
         * @param isVisible Whether the Fragment is now visible to the user
         */
        @JvmStatic
        fun setUserVisibleHint(fragment: Any?, isVisible: Boolean) {
            // Both flags are read on every call, so fragment events stop as soon as either is
            // turned off.
            if (ConvivaAppAnalytics.isTrackingEnabled() && fragmentNavigationEnabled.get()) {
                // Notify navigation callbacks if registered
                navigationCallbacks?.let {
                    it.onUserVisibleHint(fragment, isVisible)
                }
            }
        }

        /**
         * Checks if Fragment navigation tracking is enabled.
         *
         * @return true if Fragment navigation tracking is enabled, false otherwise
         */
        @JvmStatic
        fun isFragmentNavigationEnabled(): Boolean {
            return fragmentNavigationEnabled.get()
        }

        /**
         * Sets the callbacks for navigation events.
         *
         * @param callback The callbacks to receive navigation events
         */
        @JvmStatic
        fun setNavigationCallbacks(callback: NavigationCallbacks) {
            // Only one callback is kept; a later call replaces the earlier one.
            navigationCallbacks = callback
        }

        /**
         * Enables or disables Compose Navigation tracking.
         * Call this method to start tracking Compose Navigation destinations.
         *
         * @param enabled Whether Compose Navigation tracking should be enabled
         */
        @JvmStatic
        fun setComposeNavigationEnabled(enabled: Boolean) {
            composeNavigationEnabled.set(enabled)
        }

        /**
         * Enables or disables Fragment navigation tracking.
         * Call this method to start tracking Fragment visibility changes.
         *
         * @param enabled Whether Fragment navigation tracking should be enabled
         */
        @JvmStatic
        fun setFragmentNavigationEnabled(enabled: Boolean) {
            fragmentNavigationEnabled.set(enabled)
        }
    }
}
