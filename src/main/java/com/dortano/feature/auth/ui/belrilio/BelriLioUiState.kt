/*
 * Immutable state for a form screen built from data: fields is a list of Field entries, each
 * holding Elements whose FieldType selects the kind of entry, next to lists of country codes and
 * of gender and year-of-birth strings, a loading flag, a finalize-CTA flag, an optional logo,
 * background and webView string.
 */
package com.dortano.feature.auth.ui.belrilio

import app.labels.AuthenticationBackground
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState
import country.model.CountryCode

/**
 * Every property has a default, so BelriLioUiState() is a blank state: not loading, no
 * fields or lists, CTA disabled.
 */
@Instrumented
data class BelriLioUiState(
    val appLogo: AppLogoUiModel? = null,
    val isLoading: Boolean = false,
    val fields: List<Field> = emptyList(),
    val countryCodes: List<CountryCode> = emptyList(),
    val isFinalizeCtaEnabled: Boolean = false,
    val genderList: List<String> = emptyList(),
    val yearOfBirthList: List<String> = emptyList(),
    val authenticationBackground : AuthenticationBackground? = null,
    val webView: String? = null
) : UiState {
    /**
     * Groups a list of Elements into one entry of the fields list, so one Field can hold several
     * Elements.
     */
    @Instrumented
    data class Field(
        val elements: List<Element>
    )

    /**
     * placeHolderText is an Int while prefilledText is a String, so the placeholder is held as a
     * number rather than as text.
     */
    @Instrumented
    data class Element(
        val fieldName: String,
        val fieldType: FieldType,
        val placeHolderText: Int,
        val prefilledText: String,
        val isOptional: Boolean,
        val isEditable: Boolean,
        val blankSpacesAllowed: Boolean,
        val hasInitialFocus: Boolean,
        val consentTypes: List<ConsentType>
    ) {
        @Instrumented
        enum class FieldType {
            TextField,
            PasswordField,
            MobileNumberField,
            EmailField,
            InfoText,
            Divider,
            GenderDropDown,
            YearOfBirthDropDown,
            ZipCode,
            Consents
        }

        /**
         * Has one value, TermsAndPrivacy, and is used by Element.consentTypes.
         */
        @Instrumented
        enum class ConsentType {
            TermsAndPrivacy,
        }
    }
}
