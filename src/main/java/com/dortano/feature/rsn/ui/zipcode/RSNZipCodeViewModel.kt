/*
 * Runs a zip-code entry screen. On creation it sends a shown event, preloads the account holder's
 * zip code unless the saved-state flag "isReuseZipCode" is true, loads background images and
 * clears loading in one state update. UI events reach handleEvent, which dispatches them to
 * private handlers. Those handlers change state through reduce, send analytics events and emit
 * navigation events. A search either raises a popup for an empty zip or opens the add-on picker
 * with the zip and the reuse flag.
 */
package com.dortano.feature.rsn.ui.zipcode

import androidx.lifecycle.SavedStateHandle

import com.newrelic.agent.android.instrumentation.Instrumented

import config.ConfigProvider

import app.report.ErrorReport

import com.dortano.analytics.api.AnalyticsListener

import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase

import com.dortano.feature.rsn.analytics.zipcode.ZipCodeAnalyticsEvent

import com.dortano.ui.arch.BaseViewModel

import com.dortano.ui.core.compose.elements.BackgroundImage

import logging.Log

import onboarding.usecase.OnboardingUseCase

import rsn.RSNBackgroundImage

/**
 * The screen starts with loading set to true and a delay time read from the config's
 * loadingViewDelay, and stays loading until the init coroutine finishes.
 */
@Instrumented
internal class RSNZipCodeViewModel(
    getAccountHolderUseCase: GetAccountHolderUseCase,
    getRSNBackgroundImagesUseCase: OnboardingUseCase,
    private val savedStateHandle: SavedStateHandle,
    configs: ConfigProvider,
    private val analytics: AnalyticsListener,
) : BaseViewModel<RSNZipCodeState, RsnZipCodeUiEvent, RsnZipCodeNavigationEvent>(
    RSNZipCodeState(
        loading = true,
        delayTime = configs.get().loadingViewDelay()
    )
) {

    private val accountHolderUseCase = getAccountHolderUseCase
    private val backgroundImagesUseCase = getRSNBackgroundImagesUseCase
    /**
     * This is null when the key is absent. Every check compares it with true, so a missing key
     * acts like false.
     */
    private val reuseZipCode = savedStateHandle.get<Boolean>("isReuseZipCode")

    init {
        launch {
            analytics.onEvent(ZipCodeAnalyticsEvent.PopupShown)
            // When reusing, the field starts empty. Otherwise it uses the captured zip, or empty
            // if any link in the nullable chain is null.
            val zipCode = if (reuseZipCode == true) "" else {
                accountHolderUseCase.execute()?.dataCapture?.zipCode.orEmpty()
            }
            val images = getBackgroundImages()
            // One reduce runs after both loads, so loading stays true until the zip and the images
            // are both ready. A prefilled "12345" enables search and hides the keyboard, while an
            // empty value shows it.
            reduce {
                copy(
                    zipCodeValue = zipCode,
                    isSearchEnabled = isZipCodeValid(zipCode),
                    shouldShowKeyboard = zipCode.isEmpty(),
                    backgroundImages = images,
                    loading = false,
                )
            }
        }
    }

    /**
     * A null result from the use case is logged and becomes an empty list, so init still reaches
     * its reduce.
     */
    private suspend fun getBackgroundImages(): List<BackgroundImage> =
        backgroundImagesUseCase.execute()?.images?.map(::toBackgroundImageElement) ?: run {
            Log.info(ErrorReport()) { "Failed to retrieve RSN zip code background images" }
            emptyList()
        }

    private fun onBackPressed() {
        trackBackClick()
        navigate(RsnZipCodeNavigationEvent.GoBack)
    }

    private fun onClosePressed() {
        trackCloseClick()
        navigate(RsnZipCodeNavigationEvent.GoBack)
    }

    /**
     * Only the length is checked: "1234" is false, "12345" is true and "123456" is false.
     * Non-digit characters are not rejected.
     */
    private fun isZipCodeValid(zipCode: String): Boolean = zipCode.length == DEFAULT_SIZE

    /**
     * This records the back-to-account analytics event, hides the popup and then navigates back,
     * the same as the back button.
     */
    private fun onNextClicked() {
        trackNextClick()
        reduce { clearError() }
        navigate(RsnZipCodeNavigationEvent.GoBack)
    }

    private fun RSNZipCodeState.clearError(): RSNZipCodeState =
        copy(showPopup = false)

    /**
     * The popup's change-zip choice tracks the click, then empties the field, hides the popup and
     * shows the keyboard.
     */
    private fun onSkipClicked() {
        trackSkipClick()
        resetInput()
    }

    /**
     * Loading is set before the coroutine starts. Inside it, loading is cleared again before the
     * result handler is registered through subscribe.
     */
    private fun onSearchClicked() {
        analytics.onEvent(ZipCodeAnalyticsEvent.DialogShown)
        reduce { setSearchingState() }
        launch {
            reduce { clearSearchingState() }
            subscribe { handleSearchResult(it) }
        }
    }

    private fun RSNZipCodeState.setSearchingState(): RSNZipCodeState =
        copy(loading = true)

    private fun onZipCodeChanged(input: String) {
        launch {
            reduce {
                copy(zipCodeValue = input, isSearchEnabled = isZipCodeValid(input))
            }
        }
    }

    private fun resetInput() {
        reduce { resetZipCodeState() }
    }

    /**
     * isZipCodeValid("") is false because the length is 0, not 5, so search is disabled after a
     * reset.
     */
    private fun RSNZipCodeState.resetZipCodeState(): RSNZipCodeState = copy(
        zipCodeValue = "",
        isSearchEnabled = isZipCodeValid(""),
        shouldShowKeyboard = true,
        showPopup = false
    )

    /**
     * Base handling runs first. The two popup buttons map to the skip and next handlers.
     */
    override fun handleEvent(event: RsnZipCodeUiEvent, currentState: RSNZipCodeState) {
        super.handleEvent(event, currentState)
        when (event) {
            is RsnZipCodeUiEvent.OnZipCodeTextChanged -> onZipCodeChanged(event.text)
            RsnZipCodeUiEvent.OnSearchEvent -> onSearchClicked()
            RsnZipCodeUiEvent.OnBackClicked -> onBackPressed()
            RsnZipCodeUiEvent.OnDoneClicked -> onClosePressed()
            RsnZipCodeUiEvent.OnPopupChangeZipClicked -> onSkipClicked()
            RsnZipCodeUiEvent.OnPopupBackZipClicked -> onNextClicked()
        }
    }

    /**
     * Null phone or tablet-landscape URLs become empty strings, and accessibility is always null.
     */
    private fun toBackgroundImageElement(image: RSNBackgroundImage) =
        BackgroundImage(
            portrait = image.phone.orEmpty(),
            landscape = image.tabletLandscape.orEmpty(),
            accessibility = null,
        )

    private fun trackBackClick() {
        analytics.onEvent(ZipCodeAnalyticsEvent.DialogClosed)
    }

    private fun trackNextClick() {
        // The event carries the zip value from the state that subscribe delivers.
        subscribe { analytics.onEvent(ZipCodeAnalyticsEvent.DialogBackToMyAccountClick(it.zipCodeValue)) }
    }

    private fun trackSkipClick() {
        subscribe { analytics.onEvent(ZipCodeAnalyticsEvent.DialogChangeZipClick(it.zipCodeValue)) }
    }

    private fun trackCloseClick() {
        analytics.onEvent(ZipCodeAnalyticsEvent.PopupClosed)
    }

    private fun RSNZipCodeState.clearSearchingState(): RSNZipCodeState =
        copy(loading = false)

    /**
     * Only emptiness is checked here. A non-empty value navigates with the zip and whether the
     * reuse flag was true.
     */
    private fun handleSearchResult(state: RSNZipCodeState) {
        if (state.zipCodeValue.isEmpty()) {
            reduce { setSearchError() }
        } else {
            navigate(
                RsnZipCodeNavigationEvent.OpenRSNAddonPicker(
                    state.zipCodeValue,
                    reuseZipCode == true
                )
            )
        }
    }

    private fun RSNZipCodeState.setSearchError(): RSNZipCodeState =
        copy(showPopup = true)

    companion object {
        private const val DEFAULT_SIZE = 5
    }
}
