/*
 * Two required strings: an access token and a consent management id.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentManagementEntity(
    val accessToken: String,
    val consentManagementId: String,
)
