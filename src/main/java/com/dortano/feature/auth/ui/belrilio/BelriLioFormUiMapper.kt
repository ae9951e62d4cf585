/*
 * Turns a BelriLioForm into the list of UI fields for account finalization, keeping each form
 * field's element order and prefilling the email and mobile number the caller supplies. toUiModel
 * walks every element, parses its field name into a FinalizationField, and drops any element whose
 * name is unknown or whose info text label cannot be resolved. The private helpers then derive
 * each element's label id, prefilled value, optional flag, credential rule and UI field type. Only
 * string and resource-id lookups happen here, and the only suspending work is the injected
 * getLabelResourceId callback.
 */
package com.dortano.feature.auth.ui.belrilio

import belrilio.BelriLioForm
import com.dortano.feature.auth.ui.belrilio.BelriLioUiState.Element
import com.dortano.feature.auth.ui.belrilio.BelriLioUiState.Field
import com.dortano.feature.auth.ui.belrilio.FinalizationField.*
import com.dortano.ui.labels.LabelStringIds
import logging.Log2
import app.report.ErrorReport

/**
 * Returns one Field per form field, each holding only the elements that survived mapping; an empty
 * form gives an empty list.
 */
@Suppress("LongParameterList")
internal suspend fun BelriLioForm.toUiModel(
    getLabelResourceId: suspend (String) -> Int?,
    mobileNumber: String,
    email: String
): List<Field> {
    // Declared outside the map so the flag carries across all fields, not just within one.
    var requiredErrorShown = false

    return fields.map { field ->
        Field(field.elements.mapNotNull {
            // Name matching is exact and case-sensitive, so for example "Email" would be treated
            // as unsupported.
            val type = it.fieldName.parseFieldType()
            if (type == null) {
                Log2.i(ErrorReport()) { "${it.fieldName} is an unsupported account finalization field" }
                return@mapNotNull null
            }

            val resId = getFieldLabelResourceId(type, getLabelResourceId, it)
            // A -1 id for InfoText only arises when a non-blank label key has no resource, and
            // such an element is skipped.
            if (type == InfoText && resId == -1) {
                Log2.i(ErrorReport()) { "Unable to resolve InfoText string" }
                return@mapNotNull null
            }

            val fieldValue = getFieldValue(type, mobileNumber, email)
            // Every type except Email and MobileNumber gets an empty value, so it counts as blank
            // here.
            val fieldErr = fieldValue.isBlank()

            // Only the first blank input field in the form shows the required error
            val showRequiredError = fieldErr && !requiredErrorShown &&
                type != InfoText && type != Divider && type != Consents
            if (showRequiredError) {
                requiredErrorShown = true
            }

            val fieldType = type.toUiFieldType()

            // Consent names that parseConsentType does not know are silently dropped.
            val consents = it.types.mapNotNull { type ->
                type.parseConsentType()
            }

            // An element is editable only when it had no prefilled value, so a supplied email
            // stays read-only.
            Element(
                fieldName = it.fieldName,
                fieldType = fieldType,
                placeHolderText = getFieldLabelResourceId(type, getLabelResourceId, it),
                prefilledText = fieldValue,
                isOptional = type.isFieldOptional(it.isOptional),
                isEditable = fieldErr,
                blankSpacesAllowed = type.isNotCredentialField(),
                hasInitialFocus = showRequiredError,
                consentTypes = consents
            )
        })
    }
}

/**
 * Returns -1 for Divider, which has no label.
 */
private suspend fun getFieldLabelResourceId(
    type: FinalizationField,
    getLabelResourceId: suspend (String) -> Int?,
    it: BelriLioForm.BelriLioElement
): Int = when (type) {
    Email -> LabelStringIds.emailHint
    Password -> LabelStringIds.passwordHint
    ConfirmPassword -> LabelStringIds.confirmPasswordLabel
    FirstName -> LabelStringIds.firstNameLabel
    LastName -> LabelStringIds.lastNameLabel
    GenderDropDown -> LabelStringIds.genderLabel
    YearOfBirthDropDown -> LabelStringIds.yearOfBirthLabel
    MobileNumber -> LabelStringIds.mobileNumber
    ZipCode -> LabelStringIds.zipCodeLabel
    InfoText -> mapInfoText(it.labelKey, getLabelResourceId)
    Consents -> LabelStringIds.consents
    else -> -1
}

/**
 * InfoText and Divider are always optional whatever the form says.
 */
private fun FinalizationField.isFieldOptional(isOptional: Boolean): Boolean =
    when (this) {
        InfoText,
        Divider -> {
            true
        }

        else -> {
            isOptional
        }
    }

/**
 * The result feeds blankSpacesAllowed, so email, password, confirm password and mobile number
 * reject blank spaces.
 */
private fun FinalizationField.isNotCredentialField(): Boolean =
    when (this) {
        Email,
        Password,
        ConfirmPassword,
        MobileNumber -> false

        else -> {
            true
        }
    }

private fun getFieldValue(type: FinalizationField, mobileNumber: String, email: String) = when (type) {
    Email -> email
    MobileNumber -> mobileNumber
    else -> ""
}

/**
 * A null or blank key falls back to the default info text, while a key that cannot be resolved
 * yields -1.
 */
private suspend fun mapInfoText(labelKey: String?, getLabelResourceId: suspend (String) -> Int?): Int =
    if (labelKey.isNullOrBlank()) {
        LabelStringIds.defaultInfoText
    } else {
        getLabelResourceId(labelKey) ?: -1
    }

/**
 * This is an expression with no else branch, so adding a FinalizationField constant will not
 * compile until it is mapped here.
 */
private fun FinalizationField.toUiFieldType() = when (this) {
    InfoText -> Element.FieldType.InfoText
    Email -> Element.FieldType.EmailField
    Password,
    ConfirmPassword -> Element.FieldType.PasswordField
    FirstName,
    LastName -> Element.FieldType.TextField
    GenderDropDown -> Element.FieldType.GenderDropDown
    YearOfBirthDropDown -> Element.FieldType.YearOfBirthDropDown
    MobileNumber -> Element.FieldType.MobileNumberField
    ZipCode -> Element.FieldType.ZipCode
    Consents -> Element.FieldType.Consents
    Divider -> Element.FieldType.Divider
}

private fun String.parseFieldType(): FinalizationField? =
    when (this) {
        "email" -> Email
        "mobile" -> MobileNumber
        "password" -> Password
        "confirmPassword" -> ConfirmPassword
        "firstName" -> FirstName
        "lastName" -> LastName
        "gender" -> GenderDropDown
        "birthYear" -> YearOfBirthDropDown
        "zipCode" -> ZipCode
        "infoText" -> InfoText
        "consents" -> Consents
        "divider" -> Divider
        else -> null
    }

/**
 * Only "termsAndPrivacy" is recognised; any other name returns null.
 */
private fun String.parseConsentType(): Element.ConsentType? = when (this) {
    "termsAndPrivacy" -> Element.ConsentType.TermsAndPrivacy
    else -> null
}
