/*
 * Holds one optional consent flag, with its epochMilli value kept as a string.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SportsConsentEntity(
  public val consent: Boolean?,
  public val epochMilli: String?
)
