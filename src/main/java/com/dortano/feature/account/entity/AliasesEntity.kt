/*
 * Holds the optional email record of an aliases JSON object.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasesEntity(val email: EmailEntity?)
