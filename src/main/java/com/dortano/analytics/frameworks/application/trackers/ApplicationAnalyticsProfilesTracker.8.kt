package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import app.analytics.event.ProfileEvent

// Builds analytics data for profile events and sends it through the event sender.
internal class ApplicationAnalyticsProfilesTracker(
    private val attributesProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
) : TypedEventHandler<ProfileEvent> {

    private suspend fun handleYourProfilesAccountClick() {
        val data = buildContextData {
            // Shared context values go in first; the screen-specific fields below are put
            // afterwards for each event.
            addValues(attributesProvider.collectContextValues())
            // The page name is the provider's identifier with ":profile" appended, e.g. an
            // identifier of "app" gives "app:profile".
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:profile",
            )
            // The pipe-separated link details keep an empty fourth field, so the segment count
            // stays fixed; only the fifth-from-last label differs from the zip-code event.
            put(AnalyticsField.LinkDetails, "profile|profile||profile-account|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        // Sent as a "buttonClick" action, the same action name the zip-code event uses, so the two
        // are told apart only by their link details.
        eventSender.sendAction("buttonClick", data)
    }

    private suspend fun handleZipCodeEntered() {
        val data = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:profile",
            )
            // Identical to the account-click payload except this link-details label, so both
            // events share the same page name, section and page type.
            put(AnalyticsField.LinkDetails, "profile|profile||profile-zip-code-entered|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        // Uses the same "buttonClick" action as the account click.
        eventSender.sendAction("buttonClick", data)
    }

    /**
     * Routes each profile event to its own handler; only the events whose handlers take the event
     * as an argument pass their contents along, the rest send fixed data.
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
}
