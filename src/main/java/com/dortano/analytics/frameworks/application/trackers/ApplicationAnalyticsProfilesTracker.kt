/*
 * Turns each profile-flow event into one analytics call, sent through
 * ApplicationFrameworkTrackers. handle picks a private handler for the event's subtype. Each
 * handler builds a context-data map in the same order: first the shared global values from the
 * ContextDataProvider, then a page name made of the IdentifierProvider's value plus ":profile",
 * then a pipe-separated link-details string, the section and page-type fields, and any fields
 * taken from the event. It then passes the map, with an event name, to sendEvent or sendAction.
 * The class keeps no mutable state, so each call depends only on the event and on what the two
 * providers return at that moment.
 */
package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.CoppaFlag
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.OptDmp
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.PersonaId
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import app.analytics.event.ProfileEvent
import frameworks.ApplicationFrameworkTrackers
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.PageNameProvider

/**
 * Used only by the handlers that set fields with the infix set form (the failover, finish-later
 * and gender handlers). It supplies the page-name suffix, both leading link segments, the section
 * fields and the page type.
 */
private const val PAGE_TYPE_PROFILE = "profile"

/**
 * Handles ProfileEvent as a TypedEventHandler. Its only state is the three constructor
 * collaborators, which are read on every call. Because nothing is cached, two handle calls for the
 * same event can produce different payloads if the providers' values change in between.
 */
@Instrumented
internal class ApplicationAnalyticsProfilesTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ApplicationFrameworkTrackers,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ProfileEvent> {

    /**
     * Joins the segments with "|" and then lowercases the whole result. For example, ["Kids",
     * "Teen"] gives "kids|teen", and an empty list gives an empty string. The created, saved and
     * selected handlers use it for PersonaSegment.
     */
    private fun List<String>.joinLowercase(): String {
        return joinToString("|").lowercase()
    }

    /**
     * This handler and handleBirthYearEntered call sendEvent with the name "buttonClick", where
     * most other click handlers call sendAction. They also read the page-name base from
     * getPageName() rather than getIdentifier().
     */
    private suspend fun handleAvatarSelected() {
        applicationFrameworkTrackers.sendEvent(
            "buttonClick",
            buildContextData {
                // The global values go into the map before any profile-specific key, the same
                // order every handler follows.
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                // If getPageName() returns "home", PageName becomes "home:profile".
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                // Split on "|", this value gives five segments: "profile", "profile", an empty
                // third segment, the control name, and the interaction kind "click". Every
                // link-details value in this class has the same five-part shape.
                put(LinkDetails, "profile|profile||profile-avatar|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
            }
        )
    }

    /**
     * Same payload as handleAvatarSelected; only the fourth link segment differs
     * ("profile-birth-year-entered").
     */
    private suspend fun handleBirthYearEntered() {
        applicationFrameworkTrackers.sendEvent(
            "buttonClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                put(LinkDetails, "profile|profile||profile-birth-year-entered|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
            }
        )
    }

    /**
     * Sent under the name "notification", though the link's last segment is "error". CoppaFlag is
     * fixed at true and OptDmp at "N" here, whatever the event holds. handleProfileSelected and
     * handleDeleteProfileClick instead derive both values from event.isKid.
     */
    private suspend fun handleContentRestrictedToProfile(event: ProfileEvent.ContentRestrictedToProfile) {
        applicationFrameworkTrackers.sendEvent(
            "notification",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                put(LinkDetails, "profile|profile||profile-restricted-error|error")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
                // The persona id is copied from the event as given.
                put(PersonaId, event.obfuscatedPersonaId)
                put(CoppaFlag, true)
                put(OptDmp, "N")
            }
        )
    }

    /**
     * From here on, handlers read global values through collectContextValues() and the page-name
     * base through getIdentifier(), and send through sendAction.
     */
    private suspend fun handleYourProfilesAccountClick() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsInfoProvider.getIdentifier()}:profile",
            )
            put(AnalyticsField.LinkDetails, "profile|profile||profile-account|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        // Passed positionally, so the argument order (name first, then data) matters.
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun handleZipCodeEntered() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsInfoProvider.getIdentifier()}:profile",
            )
            put(AnalyticsField.LinkDetails, "profile|profile||profile-zip-code-entered|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    /**
     * Each listed ProfileEvent subtype maps to exactly one private handler. Handlers that need the
     * event's fields receive the smart-cast event; the rest take no arguments. handle suspends
     * until that handler's send call returns.
     */
    override suspend fun handle(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.ProfileSelectorPageLoad -> handleProfileSelectorPageLoad()
            is ProfileEvent.EditProfile -> handleEditProfile()
            is ProfileEvent.CreateAdultProfile -> handleCreateAdultProfile()
            is ProfileEvent.CreateTeensProfile -> handleCreateTeensProfile()
            is ProfileEvent.CreateKidsProfile -> handleCreateKidsProfile()
            is ProfileEvent.FinishProfileLaterClick -> handleFinishProfileLaterClick()
            is ProfileEvent.AvatarSelected -> handleAvatarSelected()
            is ProfileEvent.NameEntered -> handleNameEntered()
            is ProfileEvent.BirthYearEntered -> handleBirthYearEntered()
            is ProfileEvent.InvalidBirthYear -> handleInvalidBirthYear()
            is ProfileEvent.GenderEntered -> handleGenderEntered()
            is ProfileEvent.ZipCodeEntered -> handleZipCodeEntered()
            is ProfileEvent.DataCaptureSkipClick -> handleDataCaptureSkipClick(event)
            is ProfileEvent.ContentRestrictedToProfile -> handleContentRestrictedToProfile(event)
            is ProfileEvent.DeleteProfileClick -> handleDeleteProfileClick(event)
            is ProfileEvent.ProfileSelected -> handleProfileSelected(event)
            is ProfileEvent.WhosWatchingAccountClick -> handleWhosWatchingAccountClick()
            is ProfileEvent.YourProfilesAccountClick -> handleYourProfilesAccountClick()
            is ProfileEvent.NewProfileClick -> handleNewProfileClick()
            is ProfileEvent.ProfileSaved -> handleProfileSaved(event)
            is ProfileEvent.ProfileCreated -> handleProfileCreated(event)
            is ProfileEvent.GeneralError -> handleGeneralError(event)
            is ProfileEvent.DataSettingsClick -> handleDataSettingsClick()
            is ProfileEvent.UpdatePaymentNotificationLoad ->
                handleUpdatePaymentNotificationLoad(event)

            is ProfileEvent.UpdatePaymentClick -> handleUpdatePaymentClick()
            is ProfileEvent.FailoverModeNotificationShown -> handleFailoverModeNotificationShown(
                event,
            )

            is ProfileEvent.FailoverModeNotificationClick -> handleFailoverModeNotificationClick(
                event,
            )

            is ProfileEvent.FailoverModeFailedRefreshNotificationShown ->
                handleFailoverModeFailedRefreshNotificationShown()
        }
    }

    /**
     * The three create handlers send the same link ("profile-new") and differ only in
     * PersonaSegment: "standard" here, "kids" and "teen" below. That field alone tells the profile
     * types apart in the payload. Being expression-bodied, each returns whatever sendAction
     * returns.
     */
    private suspend fun handleCreateAdultProfile() = applicationFrameworkTrackers.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            // This group of handlers copies the global values with putAll(getContextData()) rather
            // than addValues.
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            // The page-name base here comes from the pageNamePrefix property, not from a getter
            // call.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "standard")
        }
    )

    /**
     * Same payload as handleCreateAdultProfile, except that PersonaSegment is "kids".
     */
    private suspend fun handleCreateKidsProfile() = applicationFrameworkTrackers.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "kids")
        }
    )

    /**
     * Same payload as handleCreateAdultProfile, except that PersonaSegment is "teen".
     */
    private suspend fun handleCreateTeensProfile() = applicationFrameworkTrackers.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "teen")
        }
    )

    /**
     * The skipped step goes into the link through its trackingName. If that is "gender",
     * LinkDetails is "profile|profile||profile-skip-gender|click".
     */
    private suspend fun handleDataCaptureSkipClick(event: ProfileEvent.DataCaptureSkipClick) = applicationFrameworkTrackers.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-skip-${event.step.trackingName}|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
    )

    /**
     * This handler and the next three take their link, section, page-type and event-name values
     * from the nested Trackers constants instead of inline literals.
     */
    private suspend fun handleDataSettingsClick() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
            // Expands to "profile|profile||profile-data-settings|click".
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_DATA_SETTINGS)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        // Called with the named parameters name and contextData.
        applicationFrameworkTrackers.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    /**
     * CoppaFlag copies event.isKid, and OptDmp is chosen from it. For isKid true the payload has
     * CoppaFlag true and OptDmp "N"; for false it has CoppaFlag false and OptDmp "Y".
     */
    private suspend fun handleDeleteProfileClick(event: ProfileEvent.DeleteProfileClick) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
            // Expands to "profile|profile||delete|click". Unlike most links here, its fourth
            // segment has no "profile-" prefix.
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_DELETE)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
            put(AnalyticsField.PersonaId, event.obfuscatedPersonaId)
            put(AnalyticsField.CoppaFlag, event.isKid)
            put(AnalyticsField.OptDmp, if (event.isKid) "N" else "Y")
        }
        applicationFrameworkTrackers.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    private suspend fun handleEditProfile() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
            // Expands to "profile|profile||profile-edit|click".
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_EDIT)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        applicationFrameworkTrackers.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    /**
     * Takes no event data. It sends the fixed PROFILE_FAILOVER link under the NOTIFICATION event
     * name.
     */
    private suspend fun handleFailoverModeFailedRefreshNotificationShown() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_FAILOVER)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        applicationFrameworkTrackers.sendAction(
            name = Trackers.EventName.NOTIFICATION,
            contextData = contextData,
        )
    }

    /**
     * Groups string constants by role. The Link values are built at compile time from one private
     * prefix, and PageType.PROFILE and Section.PROFILE are both "profile". This object is not
     * private, unlike the companion object further down.
     */
    object Trackers {
        object EventName {
            const val BUTTON_CLICK = "buttonClick"
            const val NOTIFICATION = "notification"
        }

        object Link {
            /**
             * Shared by all four links below, so changing it changes every one of them. For
             * example, PROFILE_FAILOVER becomes "profile|profile||failover|notification".
             */
            private const val PROFILE = "profile|profile"

            const val PROFILE_EDIT = "$PROFILE||profile-edit|click"
            const val PROFILE_DELETE = "$PROFILE||delete|click"
            const val PROFILE_FAILOVER = "$PROFILE||failover|notification"
            const val PROFILE_DATA_SETTINGS = "$PROFILE||profile-data-settings|click"
        }

        object PageType {
            const val PROFILE = "profile"
        }

        object Section {
            const val PROFILE = "profile"
        }
    }

    /**
     * This handler and the next three call both providers in invoke form (provider()) and assign
     * fields with the infix set. They send through sendAction using the named parameters
     * interactionEvent and analyticsContext. Here the event name is "Link Click", with a space,
     * unlike the camel-case names elsewhere.
     */
    private suspend fun handleFailoverModeNotificationClick(
        event: ProfileEvent.FailoverModeNotificationClick,
    ) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider())
            AnalyticsField.PageName set "${analyticsInfoProvider()}:$PAGE_TYPE_PROFILE"
            // The fourth link segment is the clicked button's label. A buttonLabelName of "ok"
            // gives "profile|profile||ok|click".
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||${event.buttonLabelName}|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        applicationFrameworkTrackers.sendAction(
            interactionEvent = "Link Click",
            analyticsContext = contextData,
        )
    }

    private suspend fun handleFailoverModeNotificationShown(
        event: ProfileEvent.FailoverModeNotificationShown,
    ) {
        // The page name and sections are set before LinkDetails here. That is only an ordering of
        // puts into the map, not a different payload shape.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider())
            AnalyticsField.PageName set "${analyticsInfoProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||failover|error"
            // An errorLabelName of "timeout" gives the Error value
            // "profile:general-error:timeout". The event goes out under the name "error".
            AnalyticsField.Error set "$PAGE_TYPE_PROFILE:general-error:${event.errorLabelName}"
        }

        applicationFrameworkTrackers.sendAction(
            interactionEvent = "error",
            analyticsContext = contextData,
        )
    }

    /**
     * Fourth link segment is "profile-finish-later-avatar"; the event name is "buttonClick".
     */
    private suspend fun handleFinishProfileLaterClick() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider())
            AnalyticsField.PageName set "${analyticsInfoProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||profile-finish-later-avatar|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        applicationFrameworkTrackers.sendAction(
            interactionEvent = "buttonClick",
            analyticsContext = contextData,
        )
    }

    /**
     * Fourth link segment is "profile-gender-entered"; the event name is "buttonClick".
     */
    private suspend fun handleGenderEntered() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider())
            AnalyticsField.PageName set "${analyticsInfoProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||profile-gender-entered|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        applicationFrameworkTrackers.sendAction(
            interactionEvent = "buttonClick",
            analyticsContext = contextData,
        )
    }

    /**
     * This handler and the next three build their strings from the companion constants PAGE_ID and
     * PAGE_SECTION. Both are "profile", so the output matches the literal-built handlers. The
     * event name is "error".
     */
    private suspend fun handleGeneralError(event: ProfileEvent.GeneralError) {
        val contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PAGE_SECTION")
            // PAGE_ID fills the first link segment and PAGE_SECTION the second. Giving either
            // constant a new value changes only its own position.
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||general-error|error")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
            // Error uses the same "profile:general-error:<label>" pattern as
            // handleFailoverModeNotificationShown, taken here from the GeneralError event.
            put(AnalyticsField.Error, "$PAGE_ID:general-error:${event.errorLabelName}")
        }
        applicationFrameworkTrackers.sendAction("error", contextData)
    }

    /**
     * Sent under the name "error" with an error-type link. Unlike handleGeneralError, it sets no
     * Error field.
     */
    private suspend fun handleInvalidBirthYear() {
        val contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PAGE_SECTION")
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-birth-year-error|error")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        applicationFrameworkTrackers.sendAction("error", contextData)
    }

    private suspend fun handleNameEntered() {
        val contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PAGE_SECTION")
            // Fourth link segment is "profile-name-entered"; the event name is "buttonClick".
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-name-entered|click")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }

    /**
     * Its link segment "profile-new-cta" is distinct from the "profile-new" sent by the three
     * create handlers.
     */
    private suspend fun handleNewProfileClick() {
        val contextData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.getContextData())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PAGE_SECTION")
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-new-cta|click")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }

    /**
     * Private to the class. The two constants share the value "profile", and only the
     * general-error, invalid-birth-year, name-entered and new-profile handlers read them.
     */
    private companion object {
        const val PAGE_SECTION = "profile"
        const val PAGE_ID = "profile"
    }

    /**
     * Sent under the event name "profileCreated", and the persona segments are flattened with
     * joinLowercase.
     */
    private suspend fun handleProfileCreated(event: ProfileEvent.ProfileCreated) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-created|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            // A personaSegments of ["Standard"] gives "standard"; an empty list gives an empty
            // string.
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        applicationFrameworkTrackers.sendAction("profileCreated", data)
    }

    /**
     * Same payload shape as handleProfileCreated, with the link segment "profile-saved" and the
     * event name "profileSaved".
     */
    private suspend fun handleProfileSaved(event: ProfileEvent.ProfileSaved) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-saved|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        applicationFrameworkTrackers.sendAction("profileSaved", data)
    }

    /**
     * Carries the fullest payload in the class: persona id, CoppaFlag and OptDmp derived from
     * isKid as in handleDeleteProfileClick, plus the joined persona segments. For isKid false with
     * segments ["Teen"], the payload has CoppaFlag false, OptDmp "Y" and PersonaSegment "teen".
     */
    private suspend fun handleProfileSelected(event: ProfileEvent.ProfileSelected) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||choose-profile|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaId, event.obfuscatedPersonaId)
            put(AnalyticsField.CoppaFlag, event.isKid)
            put(AnalyticsField.OptDmp, if (event.isKid) "N" else "Y")
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun handleProfileSelectorPageLoad() {
        // Computed once so that the PageName field and the sendEvent name below are always the
        // same string. An identifier of "app" yields "app:profile" for both.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:profile"
        // This is the only handler that sets no LinkDetails.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        applicationFrameworkTrackers.sendEvent(pageName, contextData)
    }

    /**
     * Its first link segment is "billing-update" rather than "profile". PartnerStatus is copied
     * from event.state. The event name is "notification".
     */
    private suspend fun handleUpdatePaymentNotificationLoad(event: ProfileEvent.UpdatePaymentNotificationLoad) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.PageType, "profile")
            put(
                key = AnalyticsField.LinkDetails,
                value = "billing-update|profile||update-payment|notification",
            )
            put(AnalyticsField.PartnerStatus, event.state)
        }
        applicationFrameworkTrackers.sendAction("notification", contextData)
    }

    /**
     * PartnerStatus is fixed at "active" here rather than taken from an event. The event name is
     * "updateClick".
     */
    private suspend fun handleUpdatePaymentClick() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.PageType, "profile")
            put(
                key = AnalyticsField.LinkDetails,
                value = "billing-update|profile||update|click",
            )
            put(AnalyticsField.PartnerStatus, "active")
        }
        applicationFrameworkTrackers.sendAction("updateClick", contextData)
    }

    /**
     * Fourth link segment is "choose-account", next to "choose-profile" in handleProfileSelected;
     * the event name is "buttonClick".
     */
    private suspend fun handleWhosWatchingAccountClick() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||choose-account|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }
}
