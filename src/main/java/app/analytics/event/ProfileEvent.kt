package app.analytics.event

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Being sealed, every event a consumer must handle is listed in this file, so an exhaustive when
 * over ProfileEvent stops compiling until a newly added subtype is handled.
 */
@Instrumented
sealed class ProfileEvent : AnalyticsEvent {

    /**
     * Fired when Who's Watching screen loads.
     */
    @Instrumented
    data object ProfileSelectorPageLoad : ProfileEvent()

    /**
     * Fired when “+ New Profile” is clicked.
     */
    @Instrumented
    data object NewProfileClick : ProfileEvent()

    /**
     * Fired when the account entry on Who's Watching is clicked.
     */
    @Instrumented
    data object WhosWatchingAccountClick : ProfileEvent()

    /**
     * Fired when the account entry on Your Profiles is clicked.
     */
    @Instrumented
    data object YourProfilesAccountClick : ProfileEvent()

    /**
     * Fired when a profile is saved.
     */
    @Instrumented
    data class ProfileSaved(
        val personaSegments: List<String>
    ) : ProfileEvent()

    /**
     * Fired when ‘create profile’ successfully created.
     */
    @Instrumented
    data class ProfileCreated(
        val personaSegments: List<String>
    ) : ProfileEvent()

    /**
     * Fired when a General Error appears.
     */
    @Instrumented
    data class GeneralError(
        val errorLabelName: String,
    ) : ProfileEvent()

    /**
     * Fired when a profile is edited.
     */
    @Instrumented
    data object EditProfile : ProfileEvent()

    /**
     * Fired when a profile is selected.
     */
    @Instrumented
    data class ProfileSelected(
        val obfuscatedPersonaId: String,
        val isKid: Boolean,
        val personaSegments: List<String>
    ) : ProfileEvent()

    /**
     * Fired when Add a Kid Profile is clicked.
     */
    @Instrumented
    data object CreateKidsProfile : ProfileEvent()

    /**
     * Fired when Add a Teen Profile is clicked.
     */
    @Instrumented
    data object CreateTeensProfile : ProfileEvent()

    /**
     * Fired when an adult profile creation is started.
     */
    @Instrumented
    data object CreateAdultProfile : ProfileEvent()

    /**
     * Fired when ‘Finish Profile Later’ is selected.
     */
    @Instrumented
    data object FinishProfileLaterClick : ProfileEvent()

    /**
     * Fired when a birth year is entered.
     */
    @Instrumented
    data object BirthYearEntered : ProfileEvent()

    /**
     * Fired when a gender is entered.
     */
    @Instrumented
    data object GenderEntered : ProfileEvent()

    /**
     * Fired when a zip code is entered.
     */
    @Instrumented
    data object ZipCodeEntered : ProfileEvent()

    /**
     * Fired when update payment is clicked.
     */
    @Instrumented
    data object UpdatePaymentClick : ProfileEvent()

    /**
     * Fired when an invalid birth year is entered.
     */
    @Instrumented
    data object InvalidBirthYear : ProfileEvent()

    /**
     * Fired when optional information is skipped.
     */
    @Instrumented
    data class DataCaptureSkipClick(
        val step: DataCaptureStep,
    ) : ProfileEvent() {

        // The value strings, not the constant names, are what reaches analytics, so renaming a
        // constant is safe but changing a value splits the data for that step across two labels.
        @Instrumented
        enum class DataCaptureStep(val value: String) {
            /**
             * Values use lowercase hyphenated words, for example "birth-year"; new steps should
             * follow the same form so they group with the existing ones.
             */
            BirthYear("birth-year"),
            Gender("gender"),
            ZipCode("zip-code"),
        }
    }

    /**
     * Fired when a profile name is entered.
     */
    @Instrumented
    data object NameEntered : ProfileEvent()

    /**
     * Fired when an ‘Avatar’ is selected.
     */
    @Instrumented
    data object AvatarSelected : ProfileEvent()

    /**
     * Fired when content is restricted for a profile.
     */
    @Instrumented
    data class ContentRestrictedToProfile(
        val obfuscatedPersonaId: String,
    ) : ProfileEvent()

    /**
     * Fired when user clicks Delete profile button
     */
    @Instrumented
    data class DeleteProfileClick(
        val obfuscatedPersonaId: String,
        val isKid: Boolean
    ) : ProfileEvent()

    /**
     * Fired when failover mode message is loaded
     */
    @Instrumented
    data class FailoverModeNotificationShown(
        val errorLabelName: String,
    ) : ProfileEvent()

    /**
     * Fired when failover mode message is loaded and fail to refresh
     */
    @Instrumented
    data object FailoverModeFailedRefreshNotificationShown : ProfileEvent()

    /**
     * The user clicks a button link on the failover mode notification.
     */
    @Instrumented
    data class FailoverModeNotificationClick(
        val buttonLabelName: String,
    ) : ProfileEvent() {

        /**
         * FailoverModeNotificationClick takes its label as a plain String, so nothing forces
         * callers to use this enum; pass a constant's value here so reports see only these three
         * labels.
         */
        @Instrumented
        enum class FailoverNotificationButton(val value: String) {
            /**
             * Values here follow the same lowercase hyphenated form as the data capture steps, for
             * example "try-again".
             */
            TryAgain("try-again"),
            Dismiss("dismiss"),
            Ok("ok")
        }
    }

    /**
     * The user clicks 'Profile Data Settings' button
     */
    @Instrumented
    data object DataSettingsClick : ProfileEvent()

    /**
     * Fired when the update payment notification is loaded.
     */
    @Instrumented
    data class UpdatePaymentNotificationLoad(
        val state: String,
    ) : ProfileEvent()

    /**
     * Fired when the notification that failover mode has ended is shown (legacy Who's Watching).
     */
    @Instrumented
    data object FailoverModeExitedNotificationShown : ProfileEvent()

    /**
     * The user clicks Exit on the legacy Who's Watching screen.
     */
    @Instrumented
    data object ExitClick : ProfileEvent()

    /**
     * The user clicks the subscription upgrade button on the legacy Who's Watching screen.
     */
    @Instrumented
    data object SubscriptionUpgradeClick : ProfileEvent()
}
