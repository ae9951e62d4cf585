/*
 * Runs a password-confirmation screen: a correct account password leads on to profile editing, and
 * a wrong one shows an error. handleEvent routes the three user events to private handlers, which
 * call use cases and then emit navigation events, in-app notifications and analytics. Only the
 * title, subtitle and persona model go into UI state, through reduce; everything else is a side
 * effect. The profile-setting tag computed from navArgs.title at construction is shared by most
 * analytics events. While the screen is visible, a connectivity flow shows an offline notification
 * that can navigate away or, when dismissed, restart the watch.
 */
package com.galratec.feature.profiles.ui.account

import app.account.password.ForgotPasswordResult
import app.profile2.AuthError
import app.report.ErrorReport
import result.Result
import com.galratec.feature.profiles.ui.legacy.account.AccountPasswordStrings
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.usecase.AccountPasswordUseCase
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.AccountPasswordAnalyticsEvent
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import logging.Log2

@Suppress("TooManyFunctions", "LongParameterList")
internal class AccountPasswordViewModel(
    private val navArgs: AccountPasswordStrings,
    private val checkAccountPasswordUseCase: AccountPasswordUseCase,
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val submitForgotAccountFormUseCase: SubmitForgotAccountFormUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val getCachedPersona: GetCachedPersona,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<AccountPasswordUiState, AccountPasswordEvent, AccountPasswordNavigationEvent>(
    initialValue = AccountPasswordUiState.EMPTY,
) {
    /**
     * Kotlin initializes properties and init blocks in declaration order, so this must stay above
     * init: trackScreenView reads it there. It is null for any title that matches none of the
     * three section ids.
     */
    private val analyticsSection = toAnalyticsSection(navArgs.title)

    init {
        // Filling title and subTitle before tracking means the landing event follows the first
        // real state. Note that they come from navArgs.hint and navArgs.errorMessage.
        launch {
            reduce {
                copy(title = navArgs.hint, subTitle = navArgs.errorMessage)
            }
            trackScreenView()
        }

        // Persona loading and the network watch are started together here. getPersona opens its
        // own launchWhileVisible block inside this one.
        launchWhileVisible {
            getPersona()
            handleNetworkConnection()
        }
    }

    private fun getPersona() {
        launchWhileVisible {
            // A null persona for this id leaves uiModel as it was in AccountPasswordUiState.EMPTY.
            getCachedPersona.getCachedPersona(navArgs.subtitle)?.let { accountPersona ->
                reduce {
                    copy(uiModel = accountPersona.toProfileUiModel())
                }
            }
        }
    }

    private fun onConfirmClick(password: String) {
        launch(dispatcherProvider.main()) {
            val params = AccountPasswordUseCase.Params(password)
            // Success goes straight to navigation and failure to a notification, so a confirm
            // click always ends in exactly one of the two.
            when (val result = checkAccountPasswordUseCase.execute(params)) {
                is Result.Success -> onPasswordConfirmed()
                is Result.Failure -> showPasswordError(result.error)
            }
        }
    }

    private fun showPasswordError(error: AuthError) {
        // Each AuthError variant maps to a label and an analytics event. NetworkError and
        // UnknownError share the m4 label but log different events, and only WrongPassword carries
        // the section tag.
        val (errorMessageRes, analyticsEvent) = when (error) {
            is AuthError.WrongPassword -> LabelStringIds.Jb to AccountPasswordAnalyticsEvent.WrongAccountPasswordEvent(analyticsSection)
            is AuthError.NetworkError -> LabelStringIds.m4 to AccountPasswordAnalyticsEvent.PasswordNetworkErrorEvent
            is AuthError.OtcMaxCount -> LabelStringIds.n4 to AccountPasswordAnalyticsEvent.PasswordMaxOtcErrorEvent
            is AuthError.UnknownError -> LabelStringIds.m4 to AccountPasswordAnalyticsEvent.PasswordUnknownErrorEvent
        }

        val errorMessage = InAppNotification.Label.StringResource(errorMessageRes)
        val errorNotification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = errorMessage,
        )
        inAppNotificationEvents.showNotification(errorNotification)
        analytics.onEvent(analyticsEvent)
    }

    private fun onPasswordConfirmed() {
        analytics.onEvent(AccountPasswordAnalyticsEvent.ConfirmAccountPasswordEvent(analyticsSection))
        // The navigation event passes navArgs.subtitle, which is also the persona lookup key,
        // together with navArgs.title, the value the analytics section was derived from.
        navigate(AccountPasswordNavigationEvent.NavigateToProfileEdit(navArgs.subtitle, navArgs.title))
    }

    private fun onForgotPasswordClick() {
        launch(dispatcherProvider.main()) {
            // A null profile, missing email info or a null alias all become null here.
            val email = getPublicProfileUseCase.execute()?.emailInfo?.alias
            // A null or empty email ends the coroutine quietly: no request is sent and no
            // notification is shown.
            if (email.isNullOrEmpty()) return@launch

            val params = SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Email(email)
            when (val result = submitForgotAccountFormUseCase.execute(params)) {
                is Result.Success -> showForgotPasswordSent(email)
                is Result.Failure -> showForgotPasswordError((result.error as ForgotPasswordResult.Error).exception)
            }
        }

        // This runs as soon as the coroutine is launched, not after it finishes. The click is
        // therefore tracked even when no email is found or the request fails.
        analytics.onEvent(AccountPasswordAnalyticsEvent.ForgotPasswordClickEvent(analyticsSection))
    }

    private fun showForgotPasswordError(throwable: Throwable) {
        // The error is logged with its throwable before the user sees the generic Hb label, so the
        // cause only shows up in the log.
        Log2.e(ErrorReport(), throwable = throwable) { forgotPasswordLogMessage() }
        val message = InAppNotification.Label.StringResource(LabelStringIds.Hb)
        val errorNotification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = message,
        )
        inAppNotificationEvents.showNotification(errorNotification)
    }

    private fun forgotPasswordLogMessage(): String = "Failed to call forgot password"

    private fun showForgotPasswordSent(email: String) {
        // The masked address fills the EMAIL placeholder of the Ib label, so the full email is
        // never shown.
        val message = InAppNotification.Label.StringResource(
            LabelStringIds.Ib,
            "EMAIL" to maskEmail(email),
        )
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Success,
            message = message,
        )
        inAppNotificationEvents.showNotification(notification)
    }

    private fun handleNetworkConnection() {
        // The notification appears only when the flow emits false, while true emissions do
        // nothing. Each false emission builds a new notification.
        getNetworkConnectionUseCase()
            .onEach { isConnected ->
                if (!isConnected) {
                    val personaId = navArgs.subtitle
                    val inAppNotification = InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(LabelStringIds.m4),
                        onClick = {
                            launch {
                                navigate(AccountPasswordNavigationEvent.NavigateToWhosWatching(personaId))
                            }
                        },
                        onDismiss = {
                            launch {
                                // After a dismissal, the method waits 250 ms and then calls
                                // itself, starting a new collection under the same
                                // "OfflineNotification" tag.
                                delay(timeMillis = WAIT_AFTER_FAILURE_NETWORK_CALL)
                                handleNetworkConnection()
                            }
                        },
                    )
                    inAppNotificationEvents.showNotification(inAppNotification)
                }
            }
            .launchCollecting(jobPolicy = JobPolicy.Tagged("OfflineNotification"))
    }

    private fun maskEmail(email: String): String {
        val maskedEmail = StringBuilder(email)
        val emailDomainIndex = email.indexOf('@')

        // A string with no '@' is returned as it is.
        if (emailDomainIndex == NOT_FOUND_INDEX) {
            return email
        }

        val foundEmailDomain = email.substring(0, emailDomainIndex)

        if (foundEmailDomain.length == 2) {
            // if it is only 2 characters, replace second with *
            maskedEmail.setCharAt(1, '*')
        } else {
            // Only indices 1 through emailDomainIndex - 2 are masked. "abc@x" becomes "a*c@x",
            // while a local part of one character, or an empty one, stays as it is.
            maskedEmail.forEachIndexed { index, _ ->
                if (index > 0 && index < emailDomainIndex - 1) {
                    maskedEmail.setCharAt(index, '*')
                }
            }
        }

        return maskedEmail.toString()
    }

    private fun trackScreenView() {
        analytics.onEvent(AccountPasswordAnalyticsEvent.AccountPasswordLandingEvent(analyticsSection))
    }

    private fun handleCancel() {
        analytics.onEvent(AccountPasswordAnalyticsEvent.CancelAccountPasswordClickEvent(analyticsSection))
        navigate(AccountPasswordNavigationEvent.NavigateBack)
    }

    /**
     * Maps a section id string to an analytics tag. Only the three ids in the companion object
     * match, and null or any other value gives null.
     */
    private fun toAnalyticsSection(sectionId: String?): AccountPasswordAnalyticsEvent.ProfileSetting? {
        return when (sectionId) {
            MATURITY_RATING_SECTION_ID -> AccountPasswordAnalyticsEvent.ProfileSetting.TalviTia
            PIN_SECTION_ID -> AccountPasswordAnalyticsEvent.ProfileSetting.Pin
            AUTO_PLAY_SECTION_ID -> AccountPasswordAnalyticsEvent.ProfileSetting.AutoplayNextVideo
            else -> null
        }
    }

    /**
     * currentState is not read. Every branch works only from the event and from fields set at
     * construction.
     */
    override fun handleEvent(event: AccountPasswordEvent, currentState: AccountPasswordUiState) {
        when (event) {
            is AccountPasswordEvent.BackClick -> handleCancel()
            is AccountPasswordEvent.ConfirmClick -> onConfirmClick(event.password)
            is AccountPasswordEvent.ForgotPasswordClick -> onForgotPasswordClick()
        }
    }

    private companion object {
        private const val NOT_FOUND_INDEX = -1
        /**
         * The delay in milliseconds between dismissing the offline notification and watching
         * connectivity again.
         */
        private const val WAIT_AFTER_FAILURE_NETWORK_CALL = 250L
        private const val MATURITY_RATING_SECTION_ID = "6"
        private const val PIN_SECTION_ID = "7"
        private const val AUTO_PLAY_SECTION_ID = "14"
    }
}
