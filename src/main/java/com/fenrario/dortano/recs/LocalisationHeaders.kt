package com.fenrario.dortano.recs

import com.google.gson.annotations.SerializedName

/**
 * Data class use in [LocalisationData]
 */
data class LocalisationHeaders(
    @SerializedName("x-skyott-activeterritory")
    val activeTerritory: String = "",
    @SerializedName("x-skyott-language")
    val language: String  = "",
    @SerializedName("x-skyott-territory")
    val territory: String  = "",
)
