/*
 * Analytics events for the zip-code popup and dialog: shown and closed are plain singletons, while
 * the two dialog click events carry a zip code that defaults to empty.
 */
package com.dortano.feature.rsn.analytics.zipcode

import com.dortano.analytics.api.AnalyticsEvent

sealed class ZipCodeAnalyticsEvent : AnalyticsEvent {

    object PopupShown : ZipCodeAnalyticsEvent()
    object PopupClosed : ZipCodeAnalyticsEvent()

    object DialogShown : ZipCodeAnalyticsEvent()
    object DialogClosed : ZipCodeAnalyticsEvent()

    data class DialogBackToMyAccountClick(val zipCode: String = "") : ZipCodeAnalyticsEvent()

    data class DialogChangeZipClick(val zipCode: String = "") : ZipCodeAnalyticsEvent()
}
