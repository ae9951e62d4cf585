/*
 * Holds the whole sign-up screen state in one immutable UiState data class. Being a data class,
 * its instances compare by field values, and a change means building a new instance, for example
 * with copy.
 */
package com.dortano.feature.auth.ui.signup

import app.billing4.ProductsCards
import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

/**
 * Defaults describe an empty form: blank email and webView, no logo, product card or background,
 * and every Boolean false, except isSelectAllEnabled, which starts null as a third state apart
 * from true and false.
 */
internal data class SignUpUiState(
    val email: String = "",
    val appLogo: AppLogoUiModel? = null,
    val isSignUpButtonEnabled: Boolean = false,
    val isSignUpMoreOptionsViewEnabled: Boolean = false,
    val isSelectAllEnabled: Boolean? = null,
    val resetSelectAllState: Boolean = false,
    val consentListState: ConsentListState = ConsentListState(),
    val isFlexFormEnabledFF: Boolean = false,
    val isFlexFormWithoutSignupEnabledFF: Boolean = false,
    val signUpMoreOptionsViewFF: Boolean = false,
    val isSignUpEnabled: Boolean = false,
    val backEndDrivenConsentCheckboxes: Boolean = false,
    val loading: Boolean = false,
    val creatingAccount: Boolean = false,
    val webView: String = "",
    val isLoadingCountryCodes: Boolean = false,
    val formReady: Boolean = false,
    val productsCard: ProductsCards.Section.Card? = null,
    val checkboxChangedByUser: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null
) : UiState
