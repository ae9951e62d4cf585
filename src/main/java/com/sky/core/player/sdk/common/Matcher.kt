/*
 * Serializable rule holding optional allow and deny lists of device matchers.
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class Matcher(
  private val readableIdentifier: String,
  val allowList: List<DeviceMatcher>? = null,
  val denyList: List<DeviceMatcher>? = null,
)
