/*
 * Defines the closed set of app-load signals that AppLoadTracker receives: visibility, network
 * loss, app start, browse and persona screen progress, restriction reasons, validation and screen
 * changes. Signals without parameters are data objects, while timed ones carry Duration uptimes.
 * Because the interface is sealed, a when over it can be exhaustive.
 */
package com.galratec.telemetry.blended.appload

import kotlin.time.Duration
import app.mirazo.Screen

sealed interface AppLoadState {
    data object LostNetworkConnection : AppLoadState

    data object AppVisible : AppLoadState

    data object AppInvisible : AppLoadState

    data class UserInteraction(
        val uptime: Duration,
    ) : AppLoadState

    data class AppStart(
        val uptime: Duration,
        val duration: Duration,
        val type: StartType,
    ) : AppLoadState {
        /**
         * Computed on each read as uptime minus duration; for example, an uptime of 5s with a
         * duration of 2s gives 3s.
         */
        val endUptime get() = uptime - duration

        enum class StartType {
            Cold,
            Warm,
            Hot,
        }
    }

    data object BrowseScreenFullyRendered : AppLoadState

    data class BrowseScreenPartiallyRendered(
        val renderUptime: Duration,
        val imagesLoadedUptime: Duration?,
        val isDataValid: Boolean,
    ) : AppLoadState {
        /**
         * Returns true only when the images-loaded time was recorded, because a null
         * imagesLoadedUptime means it was absent.
         */
        fun hasImagesLoadedUptime() = imagesLoadedUptime != null
    }

    data object BrowseRefreshFailed : AppLoadState

    data class WhosWatchingScreenRendered(
        val uptime: Duration,
    ) : AppLoadState

    data class PersonaSelected(
        val uptime: Duration,
    ) : AppLoadState

    sealed class UnavailableState : AppLoadState {
        override fun toString(): String {
            return "${UnavailableState::class.simpleName}.${super.toString()}"
        }

        data object ContentNotAvailableForKids : UnavailableState()

        data object MissingUserEntitlements : UnavailableState()

        data object Other : UnavailableState()
    }

    data class PersonaValidation(
        val isValid: Boolean,
    ) : AppLoadState

    data class ScreenOpened(
        val screen: Screen,
    ) : AppLoadState
}
