/*
 * Lifecycle-bound contract: give it a location or URL between onStart and onStop, then observe the
 * resulting logo state.
 */
package com.dortano.feature.applogo.ui

import androidx.lifecycle.LiveData
import logos.LogoScreen

interface AppLogoPresenter {

    fun onStart()

    fun setLocation(location: LogoScreen)

    fun setLogoUrl(url: String)

    fun onStop()

    val state: LiveData<AppLogoState>
}
