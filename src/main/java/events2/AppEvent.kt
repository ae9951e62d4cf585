package events2

import kotlin.time.Duration

/**
 * An event emitted by the application.
 */
sealed interface AppEvent {
    /**
     * A type of app event that indicates measured data about the application launch.
     */
    class AppLaunch internal constructor(
        val preLaunchState: PreLaunchState,
        val startElapsedRealtime: Duration,
        val startUptime: Duration,
        val duration: Duration,
    ) : AppEvent {
        /**
         * Indicates whether the app launch was perceived to be slow.
         */
        val isSlowLaunch: Boolean
            get() = duration >= preLaunchState.config.slowLaunchThreshold

        /**
         * The string includes isSlowLaunch, which is computed on each call, so the logged value
         * reflects the current threshold in the config.
         */
        override fun toString(): String {
            return "AppLaunch(preLaunchState=$preLaunchState, startElapsedRealtime=$startElapsedRealtime, startUptime=$startUptime, duration=$duration, isSlowLaunch=$isSlowLaunch)"
        }
    }
}
