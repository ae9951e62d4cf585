/*
 * Captures the UxHeartbeatManager type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UxHeartbeatManager
import org.kodein.type.TypeReference

internal class UserExperienceRef4 : TypeReference<UxHeartbeatManager>()
