/*
 * Carries an optional display text, an optional change-plan text and an action kind, where
 * ActionType pairs each constant with a wire string.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionDto(
    @Json(name = "text") val text: String?,
    @Json(name = "textChangePlan") val textChangePlan: String?,
    @Json(name = "action") val action: ActionType?
) {
    @JsonClass(generateAdapter = false)
    enum class ActionType(val value: String) {

        Upgrade("UPGRADE"),

        Downgrade("DOWNGRADE"),

        Cancel("CANCEL"),

        Change("CHANGE"),

        Restart("RESTART"),

        None("NONE");

        companion object {
            /**
             * Scans the constants for an exact, case-sensitive match on value, so unmatched input
             * such as "upgrade" yields None instead of throwing.
             */
            fun fromValue(value: String): ActionType {
                return ActionType.values().firstOrNull { it.value == value } ?: None
            }
        }
    }
}
