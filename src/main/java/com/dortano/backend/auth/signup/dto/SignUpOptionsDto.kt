/*
 * Models the JSON tree of sign-up options as nested immutable data classes that Moshi maps by
 * their @Json names. The top level holds a list of entity groups, and each group holds a list of
 * entities. Each entity has properties: a target, a type, and an optional label, validation list
 * and category list. Alongside the groups sits a list of actions, each holding its fields.
 * Nullable properties may be absent or null in the JSON; non-null ones must be present.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpOptionsDto(
    @Json(name = "entities") val entities: List<SignUpOptionsEntities>,
    @Json(name = "actions") val actions: List<SignUpAction>,
) {
    @JsonClass(generateAdapter = true)
    data class SignUpOptionsEntities(
        @Json(name = "entities") val entities: List<SignUpEntity>,
    )

    @JsonClass(generateAdapter = true)
    data class SignUpEntity(
        @Json(name = "properties") val properties: Properties,
    ) {
        @JsonClass(generateAdapter = true)
        data class Properties(
            @Json(name = "target") val target: String,
            @Json(name = "type") val type: String,
            @Json(name = "label") val label: Label?,
            @Json(name = "validation") val validation: List<Validation>?,
            @Json(name = "category") val category: List<String>?,
        ) {
            @JsonClass(generateAdapter = true)
            data class Label(
                @Json(name = "code") val code: String,
                @Json(name = "message") val message: String,
            )

            @JsonClass(generateAdapter = true)
            data class Validation(
                @Json(name = "type") val type: String,
                @Json(name = "rules") val rules: List<Rules>,
            ) {

                /**
                 * The value is typed Any, so a rule may carry a number, string, boolean, list or
                 * object, and callers must check its runtime type before using it.
                 */
                @JsonClass(generateAdapter = true)
                data class Rules(
                    @Json(name = "value") val value: Any,
                    @Json(name = "code") val code: String,
                    @Json(name = "message") val message: String,
                )
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class SignUpAction(
        @Json(name = "fields") val fields: List<SignUpActionField>,
    ) {
        /**
         * Only value is nullable, so a field may come without a value, while name and type are
         * required.
         */
        @JsonClass(generateAdapter = true)
        data class SignUpActionField(
            @Json(name = "name") val name: String,
            @Json(name = "value") val value: Boolean?,
            @Json(name = "type") val type: String,
        )
    }
}
