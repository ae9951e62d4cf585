package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

/**
 * A class that represents a Nfl consent data
 */
@JsonClass(generateAdapter = true)
data class NflEntity(
    val consent: Boolean?,
    val epochMilli: String?
)
