/*
 * Gson-mapped models for the JSON payload of a VSK directive. VSKPayload is the root and holds
 * optional search text, entities, experience and time window, each parsed into its own nested
 * class.
 */
package com.fenrario.dortano.vsk

import com.google.gson.annotations.SerializedName

class AlexaDirectivePayload {
    data class VSKPayload(
        @SerializedName("searchText") val searchText: VskSearchText?,
        @SerializedName("experience") private val experience: VskExperience?,
        @SerializedName("entities") val entities: List<VskEntity>?,
        @SerializedName("timeWindow") private val timeWindow: VskTimeWindow?,
    )

    /**
     * One recognized entity: type selects how the receiver handles it, externalIds maps catalog
     * keys to ids, and value carries the spoken text.
     */
    data class VskEntity(
        @SerializedName("type") val type: String,
        @SerializedName("externalIds") val externalIds: Map<String,String>?,
        @SerializedName("uri") private val uri: String?,
        @SerializedName("value") val value: String
    )

    data class VskExperience(
        @SerializedName("mode") private var mode: String
    )

    data class VskSearchText(
        @SerializedName("transcribed") var transcribed: String
    )

    data class VskTimeWindow(
        @SerializedName("start") private var start: String?,
        @SerializedName("end") private var end: String?
    )

}
