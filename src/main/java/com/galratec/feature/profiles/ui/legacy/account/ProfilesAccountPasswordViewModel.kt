/*
 * Runs an account-password gate in front of a profile settings section. On creation it loads the
 * cached persona whose id comes from the nav args into the screen state, or asks the screen to go
 * back if none is found. A confirm click checks the password: success emits a navigation event to
 * profile editing, and failure shows an error notification and records an analytics event. The
 * forgot-password flow looks up the account email, submits a reset form, then shows a
 * masked-address confirmation or an error. State reaches the screen as LiveData over a StateFlow,
 * and one-shot navigation events arrive through a buffered channel.
 */
package com.galratec.feature.profiles.ui.legacy.account

import app.profile2.AuthError
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.AccountPasswordUseCase
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.AccountPasswordAnalyticsEvent
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.labels.LabelStringIds
import app.provider.Provider2
import appconfig.AppConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import livedata.toLiveData
import logging.Log2
import inappnotifications.NotificationController
import common.result.Result

@Instrumented
class ProfilesAccountPasswordViewModel(
    private val navArgs: AccountPasswordStrings,
    private val checkAccountPasswordUseCase: AccountPasswordUseCase,
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val submitForgotAccountFormUseCase: SubmitForgotAccountFormUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    private val obfuscateEmailHelper: EmailMasker,
    private val configs: Provider2<AppConfig>,
    private val getCachedPersona: GetCachedPersona,
) : ViewModel() {

    /**
     * Computed once from navArgs.title, so "14" gives AutoplayNextVideo. Any unmapped or null
     * title gives null, and every analytics event built from it then carries a null section.
     */
    private val analyticsSection = navArgs.title.toAnalyticsSection()

    /**
     * Avatar and persona stay null until init resolves the cached persona. Handlers that run
     * before then put a null persona into their navigation events.
     */
    private val state = MutableStateFlow(
        ProfileAccountPasswordState(
        avatar = null,
        persona = null,
        labelTitle = navArgs.hint,
        labelSubtitle = navArgs.errorMessage,
        ),
    )

    /**
     * Buffered so that trySend from non-suspending handlers succeeds, unless the buffer is full,
     * even while nothing is collecting yet. Events queue until the LiveData from getEvents is
     * observed.
     */
    private val events = Channel<ProfileNavigationEvent>(Channel.BUFFERED)

    init {
        viewModelScope.launch(dispatcherProvider.main()) {
            // navArgs.subtitle serves as the persona id here.
            val cachedPersona = getCachedPersona.getCachedPersona(personaId = navArgs.subtitle)
            val personaModel = cachedPersona?.toPersonaModel(configs.get())
            if (personaModel != null) {
                state.value = state.value.copy(
                    avatar = personaModel.avatar,
                    persona = personaModel,
                )
            } else {
                // When the cache has no persona, or it maps to null, the screen closes rather than
                // showing empty persona fields.
                events.trySend(ProfileNavigationEvent.NavigateBack)
            }
        }
    }

    fun handleGoToDownloads() {
        viewModelScope.launch {
            // Uses suspending send inside a coroutine, so the event waits for buffer space instead
            // of being dropped the way a failed trySend would be.
            events.send(ProfileNavigationEvent.NavigateToWhosWatching(state.value.persona))
        }
    }

    fun onBackClick() {
        // Only records analytics; the actual back navigation is left to the caller.
        analytics.onEvent(AccountPasswordAnalyticsEvent.AccountPasswordLanding(analyticsSection))
    }

    fun onCancel() {
        events.trySend(ProfileNavigationEvent.NavigateBack)
        analytics.onEvent(AccountPasswordAnalyticsEvent.CancelAccountPasswordClick(analyticsSection))
    }

    fun getEvents(): LiveData<ProfileNavigationEvent> = events.toLiveData()

    fun getState(): LiveData<ProfileAccountPasswordState> = state.asLiveData()

    fun onConfirmButtonClick(accountPassword: String) {
        viewModelScope.launch(
            dispatcherProvider.main(),
        ) {
            val result = checkAccountPasswordUseCase.execute(AccountPasswordUseCase.Params(accountPassword))

            // Two independent checks, so a result that is neither Success nor Failure leaves the
            // screen unchanged.
            if (result is Result.Success) {
                onPasswordVerified()
            }

            if (result is Result.Failure) {
                showPasswordError(result.error)
            }
        }
    }

    fun onForgotPassword() {
        viewModelScope.launch(
            dispatcherProvider.main(),
        ) {
            // A missing profile, email info or alias, or a blank alias, ends the flow silently
            // with no notification. The ForgotPasswordClick event below still fires in that case.
            val emailAddress = getPublicProfileUseCase.execute()?.emailInfo?.alias

            if (emailAddress.isNullOrBlank()) {
                return@launch
            }

            val forgotAccountFormResult = submitForgotAccountFormUseCase.execute(
                params = SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Email(emailAddress),
            )

            if (forgotAccountFormResult is Result.Success) {
                showEmailSentNotification(emailAddress)
            }

            if (forgotAccountFormResult is Result.Failure) {
                showForgotPasswordError(forgotAccountFormResult.error.exception)
            }
        }
        // Sent right after launching the coroutine, before the reset request finishes, so it is
        // counted on every click whatever the outcome.
        analytics.onEvent(AccountPasswordAnalyticsEvent.ForgotPasswordClick(analyticsSection))
    }

    private fun onPasswordVerified() {
        // Clears the back stack and passes navArgs.title as the section to unlock, so the gate is
        // not revisited on back.
        events.trySend(
            ProfileNavigationEvent.NavigateToProfileEdit(
                persona = state.value.persona,
                clearStack = true,
                profileSettingsSectionToUnlockId = navArgs.title,
            ),
        )
        analytics.onEvent(AccountPasswordAnalyticsEvent.ConfirmAccountPassword(analyticsSection))
    }

    private fun showForgotPasswordError(throwable: Throwable?) {
        // A function reference is passed, so the message string is produced by the logger only
        // when it needs it.
        Log2.error(message = ::forgotPasswordFailedMessage, throwable = throwable)
        val state =
            InAppNotification(
                message = InAppNotification.Label.StringResource(LabelStringIds.accountPasswordForgotError),
                icon = InAppNotification.Icon.Error,
            )
        inAppNotificationEvents.showNotification(state)
    }

    private fun showEmailSentNotification(emailAddress: String) {
        // The address is masked before display and substituted into the label through the "EMAIL"
        // placeholder pair.
        val obscuredEmail = obfuscateEmailHelper.maskEmail(emailAddress)
        val state =
            InAppNotification(
                message = InAppNotification.Label.StringResource(LabelStringIds.accountPasswordEmailSent, "EMAIL" to obscuredEmail),

                icon = InAppNotification.Icon.Success,
            )
        inAppNotificationEvents.showNotification(state)
    }

    private fun forgotPasswordFailedMessage(): String = "Failed to call forgot password"

    private fun showPasswordError(error: AuthError) {
        // With no else branch, this when must cover every AuthError subtype to compile. Only
        // WrongPassword carries the analytics section, and NetworkError and UnknownError share the
        // generic message but log different events.
        val (messageId, event) = when (error) {
            is AuthError.WrongPassword -> {
                LabelStringIds.accountPasswordWrong to
                    AccountPasswordAnalyticsEvent.WrongAccountPassword(analyticsSection)
            }

            is AuthError.NetworkError -> LabelStringIds.genericError to AccountPasswordAnalyticsEvent.PasswordNetworkError
            is AuthError.OTCMaxCount -> LabelStringIds.otcMaxCountError to AccountPasswordAnalyticsEvent.PasswordMaxOTCError
            is AuthError.UnknownError -> LabelStringIds.genericError to AccountPasswordAnalyticsEvent.PasswordUnknownError
        }

        val notification =
            InAppNotification(
                message = InAppNotification.Label.StringResource(messageId),
                icon = InAppNotification.Icon.Error,
            )

        // The notification is shown before the analytics event, and the screen stays open so the
        // user can retry.
        inAppNotificationEvents.showNotification(notification)
        analytics.onEvent(event)
    }

    // Maps the profile settings section id from the nav args to its analytics section.
    private fun String?.toAnalyticsSection(): AccountPasswordAnalyticsEvent.ProfileSetting? = when (this) {
        "7" -> AccountPasswordAnalyticsEvent.ProfileSetting.Pin
        "6" -> AccountPasswordAnalyticsEvent.ProfileSetting.TalviTia
        "14" -> AccountPasswordAnalyticsEvent.ProfileSetting.AutoplayNextVideo
        else -> null
    }
}
