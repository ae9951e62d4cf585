/*
 * Service record: an optional name, a required globalAccess flag and an optional
 * privacyPromptRequired flag.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ServiceEntity(
  public val serviceName: String?,
  public val globalAccess: Boolean,
  public val privacyPromptRequired: Boolean?
)
