package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.ProfileEvent
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

// Sends the profile-related analytics actions for data settings, deletion, editing and
// failover notifications.
internal class ApplicationAnalyticsProfilesTracker(
    private val attributesProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
) :
    TypedEventHandler<ProfileEvent> {

    override suspend fun handle(event: ProfileEvent) {
        // Only these four events are sent; every other ProfileEvent is ignored without sending
        // anything.
        when (event) {
            is ProfileEvent.DataSettings.Click -> handleDataSettingsClick()
            is ProfileEvent.DeleteProfileClick -> handleDeleteProfileClick(event)
            // EditProfile and the failover notice are matched by equality because they carry no
            // data of their own.
            ProfileEvent.EditProfile -> handleEditProfile()
            ProfileEvent.FailoverModeFailedRefreshNotificationShown -> {
                handleFailoverModeFailedRefreshNotificationShown()
            }
            else -> Unit
        }
    }

    private suspend fun handleDataSettingsClick() {
        val contextData = buildContextData {
            // Provider values go in first, so the page, link and section fields put after them
            // take precedence if a key repeats.
            addValues(attributesProvider.collectContextValues())
            // The page name is the current identifier with ":profile" appended, e.g. "home"
            // becomes "home:profile".
            put(AnalyticsField.PageName, pageNameProvider.getIdentifier() + ":profile")
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_DATA_SETTINGS)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            // The site section and first sub-section both hold "profile".
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        eventSender.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    private suspend fun handleDeleteProfileClick(event: ProfileEvent.DeleteProfileClick) {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameProvider.getIdentifier() + ":profile")
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_DELETE)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
            // Only the delete action carries persona and kid data; the other profile actions send
            // the shared fields alone.
            put(AnalyticsField.PersonaId, event.obfuscatedPersonaId)
            put(AnalyticsField.CoppaFlag, event.isKid)
            // OptDmp is the inverse of the kid flag: "N" for a kid profile, "Y" otherwise, so kid
            // profiles are never opted in.
            put(AnalyticsField.OptDmp, if (event.isKid) "N" else "Y")
        }
        eventSender.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    private suspend fun handleEditProfile() {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameProvider.getIdentifier() + ":profile")
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_EDIT)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        eventSender.sendAction(
            name = Trackers.EventName.BUTTON_CLICK,
            contextData = contextData,
        )
    }

    private suspend fun handleFailoverModeFailedRefreshNotificationShown() {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameProvider.getIdentifier() + ":profile")
            put(AnalyticsField.LinkDetails, Trackers.Link.PROFILE_FAILOVER)
            put(AnalyticsField.SiteSection, Trackers.Section.PROFILE)
            put(AnalyticsField.SubSection0, Trackers.Section.PROFILE)
            put(AnalyticsField.PageType, Trackers.PageType.PROFILE)
        }
        // The failover notice is reported as a notification, not a button click, though its
        // context fields match the others.
        eventSender.sendAction(
            name = Trackers.EventName.NOTIFICATION,
            contextData = contextData,
        )
    }

    object Trackers {
        object EventName {
            const val BUTTON_CLICK = "buttonClick"
            const val NOTIFICATION = "notification"
        }

        object Link {
            private const val PROFILE = "profile|profile"

            /**
             * Each link joins "profile|profile", an empty slot, the action and the interaction
             * kind, e.g. "profile|profile||profile-edit|click".
             */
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
}
