/*
 * Serializable record of the stored user token with its expiry and recommended reacquire data.
 */
package com.dortano.feature.ovp.datasource.file

import kotlinx.serialization.Serializable

@Serializable
data class OvpTokenEntity(
    val userToken: String,
    val tokenExpiry: TokenExpiry,
    val recommendedTokenReacquire: RecommendedTokenReacquire
)
