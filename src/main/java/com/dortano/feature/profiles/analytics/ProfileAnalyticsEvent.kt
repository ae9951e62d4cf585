/*
 * Declares the sealed set of profile analytics event types, all singletons except two that carry a
 * value, so a when over them can be exhaustive with no else branch.
 */
package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class ProfileAnalyticsEvent : AnalyticsEvent {
    /**
     * These are plain objects rather than data objects, so their default toString prints the class
     * name with a hash instead of the bare name.
     */
    object AgeCancelClick : ProfileAnalyticsEvent()
    object AgeFieldClick : ProfileAnalyticsEvent()
    object AgeSubmitClick : ProfileAnalyticsEvent()
    object DeleteProfileConfirmClick : ProfileAnalyticsEvent()
    object EditAvatarChangeClick : ProfileAnalyticsEvent()
    object EditAvatarClick : ProfileAnalyticsEvent()
    object EditNameCancelClick : ProfileAnalyticsEvent()
    object EditNameClick : ProfileAnalyticsEvent()
    object EditNameSaveClick : ProfileAnalyticsEvent()
    object EditProfilePageLoad : ProfileAnalyticsEvent()
    object GenderCancelClick : ProfileAnalyticsEvent()
    object GenderClick : ProfileAnalyticsEvent()
    object GenderSubmitClick : ProfileAnalyticsEvent()
    object GeneralError : ProfileAnalyticsEvent()
    object LanguageSettingsCancelClick : ProfileAnalyticsEvent()
    object LanguageSettingsChangeClick : ProfileAnalyticsEvent()
    /**
     * As a data class, two instances with the same languageCode are equal, so handlers compare
     * them by value and not by identity.
     */
    data class LanguageSettingsSubmitClick(val languageCode: String) : ProfileAnalyticsEvent()
    object TalviTiaChangeClick : ProfileAnalyticsEvent()
    object TalviTiaSuccessNotification : ProfileAnalyticsEvent()
    /**
     * refCode is its only property, so equality and hashCode depend on it alone.
     */
    data class TalviTiaSubmitClick(val refCode: String) : ProfileAnalyticsEvent()
    object ZipCodeCancelClick : ProfileAnalyticsEvent()
    object ZipCodeClick : ProfileAnalyticsEvent()
    object ZipCodeSubmitClick : ProfileAnalyticsEvent()
}
