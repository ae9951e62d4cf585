/*
 * Turns profile-edit analytics events into tracking calls. handle matches each
 * ProfileAnalyticsEvent to one private handler, and that handler builds a context-data map and
 * passes it to the ActionSender. Every map starts with the shared values from the
 * ContextDataProvider. It then adds the same page name, site section, sub-sections and page type
 * for the edit screen, plus a LinkDetails string that names the control. The page load goes out
 * through sendEvent under the page name, and every other event goes through sendAction with an
 * action such as fieldSelect, buttonClick, error or notification. No state is kept between calls,
 * so the identifier and the shared values are read again for each event.
 */
package com.dortano.feature.profiles.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.Error
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

/**
 * Holds no mutable state: its three constructor dependencies are only read. Each call to handle
 * ends in one send on the ActionSender, made by the single handler that the event's branch picks.
 */
@Instrumented
public class ProfilesEditProfileTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ProfileAnalyticsEvent> {
    /**
     * Reports the screen being shown. Unlike the handlers below, it sets no LinkDetails and uses
     * sendEvent rather than sendAction.
     */
    private suspend fun handleEditProfilePageLoad() {
        // The identifier is read once and kept in a local so the event name and the PageName field
        // are the same string. For example, an identifier of abc gives abc:profile:edit.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:profile:edit"
        val data =
            buildContextData {
                // Shared global values go in first and the screen fields after them, and every
                // handler below keeps this same order.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                // SiteSection, SubSection0, SubSection1 and PageType hold the same four constant
                // values in every handler of this class. Changing one here without the others
                // would report the edit screen under different sections depending on the event.
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        // This is the only sendEvent call in the class. The page name serves as both the event
        // name and the PageName value.
        applicationFrameworkTrackers.sendEvent(name = pageName, data = data)
    }

    /**
     * Reports opening the name field with the fieldSelect action, the same action the age, gender
     * and zip code field handlers use.
     */
    private suspend fun handleEditNameClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // The page name is rebuilt from the identifier on every call instead of being
                // stored. It has to match the string built in handleEditProfilePageLoad so clicks
                // line up with the page load.
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                // LinkDetails has five pipe-separated parts with the third left empty. Between
                // handlers, the fourth part (the control name) always changes, and the last part
                // changes only in the notification handler.
                put(LinkDetails, "profile|profile||profile-name-edit|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        // fieldSelect marks the opening of a field, while the save and cancel handlers that follow
        // use buttonClick.
        applicationFrameworkTrackers.sendAction(action = "fieldSelect", data = data)
    }

    /**
     * Save of the name edit: its control name adds -done to the one sent when the field opened,
     * the same suffix the age, gender and zip code saves use.
     */
    private suspend fun handleEditNameSaveClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-name-edit-done|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Cancel adds -cancel to the field's control name. It is sent as buttonClick, like save, so
     * only LinkDetails separates the two.
     */
    private suspend fun handleEditNameCancelClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-name-edit-cancel|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Opening the avatar change and confirming it both use buttonClick. Only the control name
     * tells them apart: profile-avatar-change here, and profile-avatar-change-confirm in the next
     * handler.
     */
    private suspend fun handleEditAvatarClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-avatar-change|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * The confirm step repeats the avatar control name with -confirm appended.
     */
    private suspend fun handleEditAvatarChangeClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-avatar-change-confirm|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Sends the delete confirmation under the control name profile-edit-delete, with the same page
     * fields as the other edit-screen clicks.
     */
    private suspend fun handleDeleteProfileConfirmClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-edit-delete|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * This is the only handler that fills the Error field, and the only one sent with the error
     * action. It still carries a LinkDetails entry ending in click. The event carries no data, so
     * the same fixed Error value is sent whatever the failure was.
     */
    private suspend fun handleGeneralError() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-edit-general-error|click")
                put(Error, "profile|general-error:save")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "error", data = data)
    }

    /**
     * The age field uses the control name profile-yob-edit as it stands. Its save and cancel
     * handlers below add -done and -cancel to it.
     */
    private suspend fun handleAgeFieldClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-yob-edit|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "fieldSelect", data = data)
    }

    /**
     * Age save: profile-yob-edit-done, sent as buttonClick.
     */
    private suspend fun handleAgeSubmitClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-yob-edit-done|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Age cancel: profile-yob-edit-cancel, sent as buttonClick.
     */
    private suspend fun handleAgeCancelClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-yob-edit-cancel|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Gender follows the same open, save and cancel pattern, built on the control name
     * profile-gender-edit.
     */
    private suspend fun handleGenderClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-gender-edit|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "fieldSelect", data = data)
    }

    /**
     * Gender save: profile-gender-edit-done, sent as buttonClick.
     */
    private suspend fun handleGenderSubmitClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-gender-edit-done|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Gender cancel: profile-gender-edit-cancel, sent as buttonClick.
     */
    private suspend fun handleGenderCancelClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-gender-edit-cancel|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Zip code follows the same pattern as well, built on profile-zipcode-edit, with fieldSelect
     * for opening the field.
     */
    private suspend fun handleZipCodeClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-zipcode-edit|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "fieldSelect", data = data)
    }

    /**
     * Zip code save: profile-zipcode-edit-done, sent as buttonClick.
     */
    private suspend fun handleZipCodeSubmitClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-zipcode-edit-done|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Zip code cancel: profile-zipcode-edit-cancel, sent as buttonClick.
     */
    private suspend fun handleZipCodeCancelClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-zipcode-edit-cancel|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * This is the only handler not tied to a user click. It uses the notification action, and its
     * LinkDetails ends in notification instead of click.
     */
    private suspend fun handleTalviTiaSuccessNotification() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-maturity-changed|notification")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "notification", data = data)
    }

    /**
     * Reports the button that starts the change with the fixed control name
     * profile-maturity-change. The submit handler below then builds its control name from the
     * event.
     */
    private suspend fun handleTalviTiaChangeClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-maturity-change|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * The control name comes from the event: refCode is inserted unchanged and is not lowercased.
     * A refCode of R2, for example, gives profile|profile||profile-maturity-R2|click.
     */
    private suspend fun handleTalviTiaSubmitClick(event: ProfileAnalyticsEvent.TalviTiaSubmitClick) {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-maturity-${event.refCode}|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * Opens the language choice with the fixed control name profile-language.
     */
    private suspend fun handleLanguageSettingsChangeClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-language|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * The language cancel handler appends -cancel, like the other cancels.
     */
    private suspend fun handleLanguageSettingsCancelClick() {
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-language-cancel|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * This handler takes the language from the event and puts it into the control name.
     */
    private suspend fun handleLanguageSettingsSubmitClick(event: ProfileAnalyticsEvent.LanguageSettingsSubmitClick) {
        // Kotlin's lowercase() uses the invariant locale, so the result does not depend on the
        // device language. A code of EN-us becomes en-us, and the LinkDetails reads
        // profile|profile||profile-language-en-us|click.
        val languageCode = event.languageCode.lowercase()
        val data =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
                put(LinkDetails, "profile|profile||profile-language-$languageCode|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(SubSection1, "edit")
                put(PageType, "profile")
            }
        applicationFrameworkTrackers.sendAction(action = "buttonClick", data = data)
    }

    /**
     * This is the single entry point. Object events are matched by equality and call parameterless
     * handlers. TalviTiaSubmitClick and LanguageSettingsSubmitClick are matched with is, so the
     * smart-cast event can hand its refCode or languageCode to its handler. Adding a new event
     * type needs a new branch here as well as a handler above.
     */
    override suspend fun handle(event: ProfileAnalyticsEvent) {
        when (event) {
            ProfileAnalyticsEvent.EditProfilePageLoad -> handleEditProfilePageLoad()
            ProfileAnalyticsEvent.EditNameClick -> handleEditNameClick()
            ProfileAnalyticsEvent.EditNameSaveClick -> handleEditNameSaveClick()
            ProfileAnalyticsEvent.EditNameCancelClick -> handleEditNameCancelClick()
            ProfileAnalyticsEvent.EditAvatarClick -> handleEditAvatarClick()
            ProfileAnalyticsEvent.EditAvatarChangeClick -> handleEditAvatarChangeClick()
            ProfileAnalyticsEvent.DeleteProfileConfirmClick -> handleDeleteProfileConfirmClick()
            // A general error is routed here like any other event, and its handler is the one that
            // fills the Error field.
            ProfileAnalyticsEvent.GeneralError -> handleGeneralError()
            ProfileAnalyticsEvent.AgeFieldClick -> handleAgeFieldClick()
            ProfileAnalyticsEvent.AgeSubmitClick -> handleAgeSubmitClick()
            ProfileAnalyticsEvent.AgeCancelClick -> handleAgeCancelClick()
            ProfileAnalyticsEvent.GenderClick -> handleGenderClick()
            ProfileAnalyticsEvent.GenderSubmitClick -> handleGenderSubmitClick()
            ProfileAnalyticsEvent.GenderCancelClick -> handleGenderCancelClick()
            ProfileAnalyticsEvent.ZipCodeClick -> handleZipCodeClick()
            ProfileAnalyticsEvent.ZipCodeSubmitClick -> handleZipCodeSubmitClick()
            ProfileAnalyticsEvent.ZipCodeCancelClick -> handleZipCodeCancelClick()
            ProfileAnalyticsEvent.TalviTiaSuccessNotification -> handleTalviTiaSuccessNotification()
            ProfileAnalyticsEvent.TalviTiaChangeClick -> handleTalviTiaChangeClick()
            is ProfileAnalyticsEvent.TalviTiaSubmitClick -> handleTalviTiaSubmitClick(event)
            ProfileAnalyticsEvent.LanguageSettingsChangeClick -> handleLanguageSettingsChangeClick()
            ProfileAnalyticsEvent.LanguageSettingsCancelClick -> handleLanguageSettingsCancelClick()
            is ProfileAnalyticsEvent.LanguageSettingsSubmitClick -> handleLanguageSettingsSubmitClick(event)
        }
    }
}
