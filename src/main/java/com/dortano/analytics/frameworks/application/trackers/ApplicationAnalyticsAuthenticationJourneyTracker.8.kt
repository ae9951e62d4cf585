package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlags
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

@Suppress("TooManyFunctions")
class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val featureFlags: FeatureFlags,
    private val userTracker: AnalyticsTracker,
    private val eventSender: ActionSender,
    private val contextDataProvider: ContextDataProvider,
    private val journeyState: ApplicationEventTracker,
    private val pageNameProvider: IdentifierProvider,
) : TypedEventHandler<AuthEvent> {

    /**
     * Assigned only by trackAuthStart; a SwitchTheme event handled before any Start reads it while
     * uninitialized and throws UninitializedPropertyAccessException.
     */
    private lateinit var journeyName: String

    override suspend fun invoke(event: AuthEvent) {
        when (event) {
            is AuthEvent.Start -> trackAuthStart(event)
            is AuthEvent.SignIn -> trackAuthSignIn(event)
            is AuthEvent.SwitchTheme -> trackSwitchTheme(event)

            is AuthEvent.FlexFormInputEmailScreen -> trackFlexFormInputEmailScreen()
            is AuthEvent.FlexFormInputEmailError -> trackFlexFormInputEmailError(event)
            is AuthEvent.FlexFormInputEmailSuccess -> trackFlexFormInputEmailSuccess()

            is AuthEvent.FlexFormInputTermsScreen -> trackFlexFormInputTermsScreen()
            is AuthEvent.FlexFormInputTermsError -> trackFlexFormInputTermsError(event)
            is AuthEvent.FlexFormInputTermsSuccess -> trackFlexFormInputTermsSuccess()

            is AuthEvent.FlexFormInputMobileScreen -> trackFlexFormInputMobileScreen()
            is AuthEvent.FlexFormInputMobileError -> trackFlexFormInputMobileError(event)
            is AuthEvent.FlexFormInputMobileSuccess -> trackFlexFormInputMobileSuccess()

            is AuthEvent.FlexFormInputPasswordScreen -> trackFlexFormInputPasswordScreen()
            is AuthEvent.FlexFormInputPasswordError -> trackFlexFormInputPasswordError(event)
            is AuthEvent.FlexFormInputPasswordSuccess -> trackFlexFormInputPasswordSuccess()

            is AuthEvent.FlexFormInputSignInScreen -> trackFlexFormInputSignInScreen()
            is AuthEvent.FlexFormInputSignInError -> trackFlexFormInputSignInError(event)
            is AuthEvent.FlexFormInputSignInWelcomeSuccess -> trackFlexFormInputSignInWelcomeSuccess(event)
            is AuthEvent.FlexFormInputSignInOptInSuccess -> trackFlexFormInputSignInOptInSuccess(event)

            is AuthEvent.FlexFormLoginError -> trackLoginError(event)
        }
    }

    // Track when the journey starts
    private suspend fun trackAuthStart(event: AuthEvent.Start) {
        // The journey is opened with the event's tracking identifier before the start action is
        // sent, so the send already happens inside the open journey.
        journeyState.startJourney(trackingIdentifier = event.trackingIdentifier)

        // Kept so later events such as SwitchTheme can rebuild the same page name and SubSection0
        // without carrying the journey themselves.
        journeyName = event.journeyName

        // Provider context values are added first, so any of the same fields put below replace
        // them for this action.
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // The page name is the provider identifier joined to the journey name with a colon,
            // for example identifier "auth" and journey "signin" give "auth:signin".
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:${event.journeyName}")
            // These fields are sent as empty strings rather than left out, so no value from the
            // collected context survives in them.
            put(AnalyticsField.LinkDetails, "")
            put(AnalyticsField.SiteSection, "")
            put(AnalyticsField.SubSection0, "${event.journeyName}")
            put(AnalyticsField.SubSection1, "")
            put(AnalyticsField.PageType, PageType.START)
            put(AnalyticsField.Error, "")
            // We need to fire createAccount event for click based processes
            // flag event is temporary and needs to be removed once the decision is made on how to handle visibility on all journeys
            if (featureFlags.isEnabled(FeatureFlags.Authentication.ImmersiveAuth) || event.journeyName == AuthJourney.CREATE_ACCOUNT) {
                // Set when the ImmersiveAuth flag is on for every journey, otherwise only when the
                // journey is CREATE_ACCOUNT.
                put(AnalyticsField.Ga4Events, Ga4Events.CREATE_ACCOUNT)
            }
        }
        // An empty action trigger goes with this start action, unlike the named triggers used for
        // clicks and errors.
        eventSender.sendAction(
            actionTrigger = "",
            contextData = contextData,
        )
    }

    // Track when the user submits credentials
    private suspend fun trackAuthSignIn(event: AuthEvent.SignIn) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // Unlike the start action, every field here comes from the event itself, apart from
            // the provider identifier prefix.
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:${event.pageName}")
            put(AnalyticsField.LinkDetails, event.linkDetails)
            put(AnalyticsField.SiteSection, event.siteSection)
            put(AnalyticsField.SubSection0, event.subSection0)
            put(AnalyticsField.SubSection1, event.subSection1)
            put(AnalyticsField.PageType, event.pageType)
            put(AnalyticsField.Error, "")
        }
        eventSender.sendAction(
            actionTrigger = event.actionTrigger,
            contextData = contextData,
        )
    }

    // Track when the user switches the theme
    private suspend fun trackSwitchTheme(event: AuthEvent.SwitchTheme) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:$journeyName")
            // The target suffix appears twice, separated by a pipe, for example suffix "dark"
            // gives "switch+screen-dark|dark".
            put(AnalyticsField.LinkDetails, "switch+screen-${event.target.suffix}|${event.target.suffix}")
            put(AnalyticsField.SiteSection, "")
            put(AnalyticsField.SubSection0, "$journeyName")
            put(AnalyticsField.SubSection1, "")
            put(AnalyticsField.PageType, PageType.START)
            // The chosen theme suffix is also reported in its own field besides the link details.
            put(AnalyticsField.UiThemeChanger, event.target.suffix)
            put(AnalyticsField.Error, "")
        }
        eventSender.sendAction(
            actionTrigger = "buttonClick",
            contextData = contextData,
        )
    }

    private suspend fun trackFlexFormInputEmailError(event: AuthEvent.FlexFormInputEmailError) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // The immersive form screens use fixed sections, so only the last page name segment
            // and SubSection1 differ between steps, here "email".
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            // Pipe-separated link details; the fourth slot names the action, here "email-error",
            // and the last slot its kind.
            put(AnalyticsField.LinkDetails, "immersive|immersive||email-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
            // The error is reported as code and message joined by a colon, for example code 400
            // with message "invalid" gives "400:invalid".
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction(
            actionTrigger = "error",
            contextData = contextData,
        )
    }

    /**
     * The screen view sets neither LinkDetails nor Error, so those fields keep whatever the
     * collected context supplies.
     */
    private suspend fun trackFlexFormInputEmailScreen() {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
        }
        // The screen view is sent with an empty trigger, while the success and error actions use
        // "buttonClick" and "error".
        eventSender.sendAction(
            actionTrigger = "",
            contextData = contextData,
        )
    }

    private suspend fun trackFlexFormInputEmailSuccess() {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            // A successful email step is reported as a "continue" click on the same email page.
            put(AnalyticsField.LinkDetails, "immersive|immersive||continue|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction(
            actionTrigger = "buttonClick",
            contextData = contextData,
        )
    }

    @Suppress("UnusedPrivateMember")
    private suspend fun trackFlexFormInputMobileError(event: AuthEvent.FlexFormInputMobileError) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
            // Mirrors the email error action, with "mobile" in the page name, link details and
            // SubSection1.
            put(AnalyticsField.LinkDetails, "immersive|immersive||mobile-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "mobile")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction(
            actionTrigger = "error",
            contextData = contextData,
        )
    }

}
