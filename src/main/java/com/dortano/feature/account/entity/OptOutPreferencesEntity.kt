/*
 * Holds three optional consent records, keyed nfl, nba and wnba, each null when absent.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OptOutPreferencesEntity(
  public val nfl: SportsConsentEntity?,
  public val nba: SportsConsentEntity?,
  public val wnba: SportsConsentEntity?
)
