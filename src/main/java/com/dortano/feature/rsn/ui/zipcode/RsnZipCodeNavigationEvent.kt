/*
 * Navigation intents for the zip-code screen: going back, or opening the add-on picker with the
 * entered zip code and its reuse flag.
 */
package com.dortano.feature.rsn.ui.zipcode

import com.dortano.ui.arch.NavigationIntent

sealed interface RsnZipCodeNavigationEvent : NavigationIntent {
    data object GoBack : RsnZipCodeNavigationEvent

    data class OpenRSNAddonPicker(
        val zipCode: String,
        val isReuseZipCode: Boolean,
    ) : RsnZipCodeNavigationEvent
}
