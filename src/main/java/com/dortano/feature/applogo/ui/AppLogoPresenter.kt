package com.dortano.feature.applogo.ui

import androidx.lifecycle.LiveData
import com.dortano.feature.applogo.entity.AppLogoLocation

/**
 * onStart must run before location updates can produce a logo, and onStop cancels that work.
 */
interface AppLogoPresenter {

    fun onStart()

    fun setLocation(location: AppLogoLocation)

    fun setLogoUrl(url: String)

    fun onStop()

    val state: LiveData<AppLogoState>
}
