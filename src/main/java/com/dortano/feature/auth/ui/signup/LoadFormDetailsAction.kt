/*
 * Loads the sign-up form by first asking the marketing opt-in use case. A false result shows an
 * error notification and tracks the display as an error. A true result marks the form ready, loads
 * the consent list and tracks a successful display.
 */
package com.dortano.feature.auth.ui.signup

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds

internal object LoadFormDetailsAction {

    suspend fun SignUpViewModel.loadFormDetails() {
        val marketingOptInValue = fetchMarketingOptInUseCase.invoke()
        if (!marketingOptInValue) {
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(LabelStringIds.signUpFormLoadError),
                ),
            )
            userTrackingHelper.trackDisplay(
                isError = true,
            )
        } else {
            // State is set before loadConsentListFor, so formReady is already true while the
            // consent list loads.
            setStateFor {
                with(it) {
                    withFormDetailsLoaded()
                }
            }
            loadConsentListFor()
            userTrackingHelper.trackDisplay(
                isError = false,
            )
        }
    }

    private fun SignUpUiState.withFormDetailsLoaded() = copy(
        formReady = true,
    )
}
