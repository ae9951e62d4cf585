/*
 * Immutable screen state; every field has a default, so an empty constructor gives a disabled
 * Continue button, no country codes, no logo or background, and no loading.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import androidx.compose.runtime.Immutable
import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState
import country.model.CountryCode

@Immutable
public data class InputUserIdentifierUiState(
    val isContinueButtonEnabled: Boolean = false,
    val isFlexFormMobileEnabled: Boolean = false,
    val countryCodes: List<CountryCode> = emptyList(),
    val appLogo: AppLogoUiModel? = null,
    val loading: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
