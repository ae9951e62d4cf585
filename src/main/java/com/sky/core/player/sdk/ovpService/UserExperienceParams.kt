/*
 * Holds the OVP experience and an optional entry-point metadata token as one value.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
data class UserExperienceParams(
    val ovpExperience: OVP.Experience,
    val entryPointMetadataToken: String?
)
