/*
 * Turns events from the profile PIN screen into analytics calls. handle sends each PinEntryEvent
 * subtype to a private handler. Each handler builds context data from the global provider's values
 * plus the same page fields, then sends it. Landing goes out through sendEvent; correct and wrong
 * PIN entries go out through sendAction with an added LinkDetails value. No state is kept between
 * calls, so every call reads the providers again.
 */
package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

public class VerifyProfilePinViewTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PinEntryEvent> {

    /**
     * Builds the landing payload without LinkDetails, so it carries only the shared page fields.
     */
    private suspend fun handleLandedVerifyProfilePin() {
        // Global context values are added before the page fields below.
        val emptyData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                analyticsInfoProvider.getIdentifier() + ":profile:pin",
            )
            put(AnalyticsField.SiteSection, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection0, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection1, PIN_CONSTANT)
            put(AnalyticsField.PageType, PROFILE_CONSTANT)
        }
        // Landing is reported as an event, unlike the two PIN outcomes, which are reported as
        // actions.
        applicationFrameworkTrackers.sendEvent(LANDED_PROFILE_PIN_EVENT, emptyData)
    }

    private suspend fun handleCorrectPinInserted() {
        val emptyData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                analyticsInfoProvider.getIdentifier() + ":profile:pin",
            )
            put(AnalyticsField.SiteSection, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection0, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection1, PIN_CONSTANT)
            put(AnalyticsField.PageType, PROFILE_CONSTANT)
            // LinkDetails is the only field that sets this payload apart from the wrong-PIN
            // payload.
            put(AnalyticsField.LinkDetails, PIN_ENTERED_PROFILE_CONSTANT)
        }
        applicationFrameworkTrackers.sendAction(PIN_ENTERED_EVENT, emptyData)
    }

    private suspend fun handleWrongPinInserted() {
        val emptyData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                analyticsInfoProvider.getIdentifier() + ":profile:pin",
            )
            put(AnalyticsField.SiteSection, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection0, PROFILE_CONSTANT)
            put(AnalyticsField.SubSection1, PIN_CONSTANT)
            put(AnalyticsField.PageType, PROFILE_CONSTANT)
            put(AnalyticsField.LinkDetails, PIN_ERROR_PROFILE_CONSTANT)
        }
        // The action name here is "error", while the correct-PIN handler uses "pinEntered".
        applicationFrameworkTrackers.sendAction(PIN_ERROR_EVENT, emptyData)
    }

    /**
     * The when is an expression with no else branch, so a new PinEntryEvent subtype needs its own
     * branch here.
     */
    override suspend fun handle(event: PinEntryEvent) = when (event) {
        is PinEntryEvent.LandedVerifyProfilePin -> handleLandedVerifyProfilePin()
        is PinEntryEvent.WrongPinInserted -> handleWrongPinInserted()
        is PinEntryEvent.CorrectPinInserted -> handleCorrectPinInserted()
    }

    private companion object {
        private const val LANDED_PROFILE_PIN_EVENT = "VerifyProfilePinView"
        private const val PIN_ENTERED_EVENT = "pinEntered"
        private const val PIN_ERROR_EVENT = "error"
        /**
         * These are the LinkDetails values for the wrong and correct PIN outcomes.
         */
        private const val PIN_ERROR_PROFILE_CONSTANT =
            "profile|profile||enter-pin-error|error"
        private const val PIN_ENTERED_PROFILE_CONSTANT =
            "profile|profile||enter-pin-success|click"
        /**
         * One value fills the SiteSection, SubSection0 and PageType fields in every payload.
         */
        private const val PROFILE_CONSTANT = "profile"
        private const val PIN_CONSTANT = "pin"
    }
}
