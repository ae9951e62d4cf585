/*
 * Three optional email attributes; any may be absent from the JSON.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailEntity(
    val alias: String?,
    val registrationDate: String?,
    val verified: Boolean?,
)
