package bravilor

import app.labels.AuthenticationBackground
import com.dortano.ui.arch.UiState
import app.navigation.route.DorriLor

/**
 * Represents the state of a sectioned template screen.
 *
 * @property dorriLor The widget describing the sectioned template.
 * @property showVideo Indicates whether a video should be displayed.
 * @property currentPlayerPosition The current playback position of the video player.
 * @property showCookiesBanner Determines whether a cookies banner should be shown.
 * @property isLoadingCountryCodes Indicates whether the country codes are currently being loaded.
 * @property loadingIndicator Indicates whether a loading indicator should be shown.
 * @property authenticationBackground Optional authentication background.
 */
data class BraviLorState(
    val dorriLor: DorriLor,
    val showVideo: Boolean = false,
    val currentPlayerPosition: Long = 0,
    val showCookiesBanner: Boolean = false,
    val isLoadingCountryCodes: Boolean = false,
    val loadingIndicator: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
