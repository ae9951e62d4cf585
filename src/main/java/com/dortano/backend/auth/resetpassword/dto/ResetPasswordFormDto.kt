/*
 * Describes the reset-password form as Moshi-mapped data classes. A top-level list of class names
 * and a list of actions sit at the root; each action carries request details and its fields.
 * Nested types describe a form entity's properties, including its label, help text, validation
 * rules with coded messages, and action title and submit texts. Every class asks Moshi codegen for
 * an adapter. With codegen, any non-nullable property that is absent or null in the JSON fails the
 * read.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordFormDto(
    @Json(name = "class")
    val resetFormClass: List<String>,
    @Json(name = "actions")
    val actions : List<ResetFormAction>
) {
    @JsonClass(generateAdapter = true)
    data class ResetFormAction(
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
     * Field.value is the only nullable property in this file, so a field may arrive with a null or
     * absent value.
     */
    @JsonClass(generateAdapter = true)
    data class Field(
            @Json(name = "name")
            val name: String,
            @Json(name = "value")
            val value: String?,
            @Json(name = "type")
            val type: String
                        )
    /**
     * Entity puts ResetFormProperties under a "properties" key.
     */
    @JsonClass(generateAdapter = true)
    data class Entity(
            @Json(name = "properties")
            val properties: ResetFormProperties,
    )

    /**
     * The wire names are all lowercase; for example, "businessrules" maps to businessRules.
     */
    @JsonClass(generateAdapter = true)
    data class ResetFormProperties(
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
            val businessRules: List<String>,
    )

    /**
     * Properties holds the action's title and submit texts, while ResetFormProperties holds a form
     * entity's target, label and validation.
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
            val actionSubmit : ActionSubmit
    )

    @JsonClass(generateAdapter = true)
    data class Label(
            @Json(name = "code")
            val code: String,
            @Json(name = "message")
            val message: String,
    )

    @JsonClass(generateAdapter = true)
    data class Help(
            @Json(name = "code")
            val code: String,
            @Json(name = "message")
            val message: String,
    )

    @JsonClass(generateAdapter = true)
    data class Validation(
            @Json(name = "type")
            val type: String,
            @Json(name = "rules")
            val rules: List<Rule>,
    )

    /**
     * Because value is Any?, Moshi reads it with its generic object adapter. For example,
     * {"value":8} yields the Double 8.0, a string stays a String, and an object becomes a Map.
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

    /**
     * ActionSubmit has the same code and message shape as ActionTitle, Label and Help.
     */
    @JsonClass(generateAdapter = true)
    data class ActionSubmit(
            @Json(name = "code")
            val code: String,
            @Json(name = "message")
            val message: String
    )
}
