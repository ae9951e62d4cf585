/*
 * Moshi data classes for the JSON error body a reset password request returns: a class list,
 * actions with their fields, and properties whose errors hold field errors and category errors.
 * Each class has a generated adapter, so the keys named in @Json are the ones read and written. A
 * second tree starts at Entity, whose properties describe one form input by target, type, label,
 * help, validation rules and business rules. Properties pairs a form's type and target with its
 * title and submit texts.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The error body of a reset password request, read by the ResetPasswordErrorDto adapters of this
 * package. Non-null fields without defaults are required: a missing or null key makes the adapter
 * throw. Only Field's value and Rule's value may be null.
 */
@JsonClass(generateAdapter = true)
data class ResetPasswordErrorDto(
    @Json(name = "class")
    val resetPasswordClass: List<String>,
    @Json(name = "actions")
    val actions: List<Action>,
    @Json(name = "properties")
    val properties: ResetPasswordError
) {
    /**
     * An action the body offers, with the href, HTTP method and type as plain strings and the form
     * fields it takes; an empty fields array is accepted, a missing one is not.
     */
    @JsonClass(generateAdapter = true)
    data class Action(
        @Json(name = "name")
        val name: String,
        @Json(name = "href")
        val href: String,
        @Json(name = "method")
        val method: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "fields")
        val fields: List<Field>
    )

    /**
     * The JSON key "value" is held as value_.
     */
    @JsonClass(generateAdapter = true)
    data class Field(
        @Json(name = "name")
        val name: String,
        @Json(name = "value")
        val value_: String?,
        @Json(name = "type")
        val type: String
    )

    /**
     * Reached through the top-level "properties" key, so field errors sit at
     * properties.errors.fieldErrors.
     */
    @JsonClass(generateAdapter = true)
    data class ResetPasswordError(
        @Json(name = "errors")
        val errors: Errors
    )

    /**
     * Both lists are required, so a body without field errors must still send an empty array; each
     * category error stays as whatever Moshi reads for an untyped value (map, list, string,
     * number, boolean or null).
     */
    @JsonClass(generateAdapter = true)
    data class Errors(
        @Json(name = "fieldErrors")
        val fieldErrors: List<FieldError>,
        @Json(name = "categoryErrors")
        val categoryErrors: List<Any?>
    )

    /**
     * All three strings must be present, so one field error lacking a code makes the whole body
     * fail to read.
     */
    @JsonClass(generateAdapter = true)
    data class FieldError(
        @Json(name = "target")
        val target: String,
        @Json(name = "message")
        val message: String,
        @Json(name = "code")
        val code: String
    )

    @JsonClass(generateAdapter = true)
    data class Entity(
        @Json(name = "properties")
        val properties: ResetAccountPasswordProperties
    )

    /**
     * Label and help are code and message pairs, validation groups its rules by type, and the
     * lowercase "businessrules" key is read into businessRules.
     */
    @JsonClass(generateAdapter = true)
    data class ResetAccountPasswordProperties(
        @Json(name = "target")
        val target: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "label")
        val label: Label,
        @Json(name = "help")
        val help: Help,
        @Json(name = "validation")
        val validation: List<Validation>,
        @Json(name = "businessrules")
        val businessRules: List<String>
    )

    /**
     * The JSON keys "actiontitle" and "actionsubmit" are all lowercase.
     */
    @JsonClass(generateAdapter = true)
    data class Properties(
        @Json(name = "type")
        val type: String,
        @Json(name = "target")
        val target: String,
        @Json(name = "actiontitle")
        val actionTitle: ActionTitle,
        @Json(name = "actionsubmit")
        val actionSubmit: ActionSubmit
    )

    /**
     * Label, Help, ActionTitle and ActionSubmit share the code and message shape, but as separate
     * classes one cannot be passed where another is expected.
     */
    @JsonClass(generateAdapter = true)
    data class Label(
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
    )

    @JsonClass(generateAdapter = true)
    data class Help(
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
    )

    /**
     * A validation type with its rules; each rule carries its own code, message and untyped value.
     */
    @JsonClass(generateAdapter = true)
    data class Validation(
        @Json(name = "type")
        val type: String,
        @Json(name = "rules")
        val rules: List<Rule>
    )

    /**
     * value is whatever JSON value the rule carries (a number, string or null).
     */
    @JsonClass(generateAdapter = true)
    data class Rule(
        @Json(name = "value")
        val value: Any?,
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
    )

    @JsonClass(generateAdapter = true)
    data class ActionTitle(
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
    )

    @JsonClass(generateAdapter = true)
    data class ActionSubmit(
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
    )
}
