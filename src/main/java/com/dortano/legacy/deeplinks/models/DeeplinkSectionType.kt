package com.dortano.legacy.deeplinks.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each entry's SerialName equals its value, so the encoded name and value never differ.
 */
@Serializable
enum class DeeplinkSectionType(
    val value: String,
) {

    @SerialName("plans")
    Plans("plans"),

    @SerialName("settings")
    Settings("settings"),

    @SerialName("monthly")
    Monthly("monthly"),

    @SerialName("annual")
    Annual("annual"),

    /**
     * None is upper-case while every other entry is lower-case.
     */
    @SerialName("NONE")
    None("NONE"),
    ;

    companion object {
        /** The entry whose value is [value]; None for a value no entry has. */
        fun fromValue(value: String): DeeplinkSectionType = entries.firstOrNull { it.value == value } ?: None
    }
}
