/*
 * State lives in one CaptchaUiState, which this class changes through reduce. The audio player
 * lives outside that state, in a CaptchaMediaPlayer holder shared by playAudio, its listeners,
 * releaseMediaPlayer and onCleared. Construction starts three loaders: the background, the logo
 * and the captcha flow. Refresh never writes the captcha itself; a new captcha reaches the state
 * only through the observed flow. UI actions arrive through handleEvent and go to the private
 * handlers or to the subclass hooks, and navigation happens through CaptchaPresenter destinations
 * once setSuccess has finished its checks.
 */
package com.dortano.feature.auth.ui.captcha

import android.media.MediaPlayer
import app.analytics.event.AuthEvent
import app.applogo.mapping.toAppLogo
import app.labels.toViewState
import app.report.ErrorReport
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase
import captcha2.CaptchaMediaPlayer
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetAccountUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.auth.usecase.CaptchaResetUseCase
import com.dortano.feature.auth.usecase.CaptchaUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import common.result.Result
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.catch
import logging.Log2
import logos.LogoScreen

/**
 * The captcha form shared by sign-in and sign-up: it shows the captcha the service asked for
 * (image, audio, refresh), enables submit for a non-blank answer, and after a successful submit
 * makes sure the entitlements are set before leaving for data capture or the homepage.
 * Subclasses send the answer ([submitCaptcha]) and finish their flow ([onContinue]).
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal abstract class CaptchaViewModel(
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val captchaNavArgs: BaseUiState,
    private val observeCaptchaUseCase: CaptchaUseCase,
    private val refreshCaptchaUseCase: CaptchaResetUseCase,
    private val getFirstPartyDataUseCase: GetAccountUseCase,
    protected val analytics: AnalyticsListener,
    private val inAppNotificationEvents: NotificationController,
    private val ensureEntitlementsSetUseCase: EnsureEntitlementsSetUseCase,
    private val isFirstPartyDataCollectionEnabledUseCase: IsFirstPartyDataCollectionEnabledUseCase,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<CaptchaUiState, CaptchaAction, CaptchaPresenter>(CaptchaUiState()) {

    /**
     * Holds the player and its prepared flag across taps. The holder itself is never replaced;
     * only its fields change.
     */
    private val captchaMediaPlayer = CaptchaMediaPlayer()

    /**
     * The screen-view event is sent before any loader starts, so it is reported even when a loader
     * later fails.
     */
    init {
        analytics.onEvent(AuthEvent.CaptchaScreen)
        handleAuthenticationBackground()
        loadAppLogo()
        observeCaptcha()
    }

    /** Sends the answer the user typed. */
    protected abstract fun submitCaptcha(captcha: String)

    /** Goes on once a step after the captcha (the viewing PIN) is confirmed. */
    protected abstract fun onContinue()

    private fun handleAuthenticationBackground() {
        launch {
            // A null widget becomes a null background through the safe call, which clears any
            // background shown before.
            getAuthJourneyBackgroundUrlUseCase().collect { authJourneyWidget ->
                reduce { copy(authenticationBackground = authJourneyWidget?.toViewState()) }
            }
        }
    }

    private fun loadAppLogo() {
        launch {
            // The logo is requested once for the AuthJourney location and is not observed
            // afterwards.
            val appLogo = getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(logoLocation = LogoScreen.AuthJourney))
            reduce { copy(appLogo = appLogo.toAppLogo()) }
        }
    }

    private fun observeCaptcha() {
        launch {
            // The catch sits before collect, so it handles failures of the captcha flow itself,
            // not exceptions thrown inside the collect block. Once it runs, this flow completes
            // and emits no further captchas.
            observeCaptchaUseCase()
                .catch { throwable ->
                    Log2.error(ErrorReport(), throwable) { "Error loading captcha" }
                    reduce { copy(error = true) }
                }
                .collect { captcha ->
                    // A new captcha needs its own audio; the old player is dropped.
                    releaseMediaPlayer()
                    // isMediaPrepared returns to false because the previous player was just
                    // released. error is cleared so that a captcha arriving after a failed refresh
                    // hides the error state.
                    reduce {
                        copy(
                            captchaPayload = CaptchaPayload(
                                captchaAudioUrl = captcha.captchaAudioUrl,
                                captchaImageUrl = captcha.captchaImageUrl,
                                captchaId = captcha.captchaId,
                            ),
                            isMediaPrepared = false,
                            error = false,
                        )
                    }
                }
        }
    }

    private fun refreshCaptcha() {
        launch {
            // The new captcha arrives through the observed captcha flow.
            val result = refreshCaptchaUseCase.execute()
            // Only a Failure is logged and flagged; a successful refresh writes nothing here.
            if (result is Result.Failure) {
                Log2.error(ErrorReport(), result.error) { "Error refreshing captcha" }
                reduce { copy(error = true) }
            }
        }
    }

    private fun onCaptchaFieldChanged(captcha: String) {
        // Whitespace-only input such as "   " counts as blank, so submit stays disabled until a
        // visible character is typed.
        reduce { copy(isSubmitButtonEnabled = captcha.isNotBlank()) }
    }

    private fun playAudio(audioUrl: String?) {
        // A null or empty URL returns before any player is touched, leaving an existing prepared
        // player as it is.
        if (audioUrl.isNullOrEmpty()) return
        val prepared = captchaMediaPlayer.mediaPlayer
        // Replay path: a prepared player is rewound to 0 ms and restarted instead of loading the
        // audio again.
        if (prepared != null && captchaMediaPlayer.mediaPrepared) {
            prepared.seekTo(0)
            prepared.start()
            return
        }
        // Reached when there is no player or the current one has not finished preparing. The old
        // one is released first so that a half-prepared player is not left behind.
        releaseMediaPlayer()
        val mediaPlayer = MediaPlayer()
        captchaMediaPlayer.mediaPlayer = mediaPlayer
        // The prepared callback runs later. It sets the flag and the state before starting
        // playback, so any tap after this point takes the replay path above.
        mediaPlayer.setOnPreparedListener { player ->
            captchaMediaPlayer.mediaPrepared = true
            reduce { copy(isMediaPrepared = true) }
            player.start()
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener. The player is released, and the next tap builds a new one from the
        // URL.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            captchaMediaPlayer.audioReloadAttempts++
            Log2.error(ErrorReport()) { "Error playing captcha audio: $what/$extra" }
            releaseMediaPlayer()
            true
        }
        mediaPlayer.setDataSource(audioUrl)
        // prepareAsync returns at once; playback starts from the prepared listener above, not
        // here.
        mediaPlayer.prepareAsync()
    }

    /**
     * The holder is reset completely so that playAudio treats the next tap as a first play.
     */
    private fun releaseMediaPlayer() {
        captchaMediaPlayer.mediaPlayer?.release()
        captchaMediaPlayer.mediaPlayer = null
        captchaMediaPlayer.mediaPrepared = false
    }

    /**
     * The captcha was accepted: the entitlements are made sure of, then the user goes on to
     * data capture when first-party data is collected and the account has not completed it, or
     * to the homepage. [value]: the success ends the sign-up journey.
     */
    protected fun setSuccess(value: Boolean) {
        launch {
            // The entitlement check runs before either destination is chosen.
            ensureEntitlementsSetUseCase()
            // Example: if collection is enabled and the account fetch succeeds with
            // initialDataCaptureComplete false, the user goes to data capture. If the account
            // fetch returns a Failure, the as? cast gives null, and null == false is false, so the
            // user goes to the homepage. The same happens when the flag is null or true. Because
            // && short-circuits, the account is fetched only when collection is enabled.
            val needsDataCapture = isFirstPartyDataCollectionEnabledUseCase() &&
                (getFirstPartyDataUseCase() as? Result.Success)?.value?.initialDataCaptureComplete == false
            if (needsDataCapture) {
                // The data-capture destination carries forward three values from the captcha's
                // arguments: the page name, the deeplink URL as the products card SKU, and the
                // deeplink navigation.
                navigate(
                    CaptchaPresenter.NavigateToDataCapture(
                        notification = SignUpDataCaptureNotification.None,
                        pageFrom = captchaNavArgs.ixviRixPageName,
                        productsCardSku = captchaNavArgs.deeplinkUrl,
                        deeplinkNavigation = captchaNavArgs.deeplinkNavigation,
                    ),
                )
            } else {
                navigate(CaptchaPresenter.NavigateToHomepage(notification = null, isComingFromSignUpJourney = value))
            }
        }
    }

    protected fun showErrorNotification(errorMessage: String) {
        // Subclasses report failures here as an in-app notification with the error icon and the
        // message as plain text.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(errorMessage),
                announcement = InAppNotification.Announcement.Assertive,
            ),
        )
    }

    override fun handleEvent(event: CaptchaAction, currentState: CaptchaUiState) {
        when (event) {
            is CaptchaAction.CaptchaFieldChange -> onCaptchaFieldChanged(event.captcha)
            is CaptchaAction.SubmitClick -> submitCaptcha(event.captcha)
            // Uses the URL of the captcha currently in state. The player for an earlier captcha
            // was released when the new one arrived, so after a refresh the new audio is loaded.
            CaptchaAction.AudioClick -> playAudio(currentState.captchaPayload.captchaAudioUrl)
            CaptchaAction.RefreshClick -> refreshCaptcha()
            // GarveTiaClick passes control to the subclass's onContinue.
            CaptchaAction.GarveTiaClick -> onContinue()
            CaptchaAction.BackClick -> navigate(CaptchaPresenter.NavigateBack)
        }
    }

    override fun onCleared() {
        // Releasing the player before super frees the native player once the view model is
        // cleared.
        releaseMediaPlayer()
        super.onCleared()
    }
}
