/*
 * Captures the UxSessionManager type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UxSessionManager
import org.kodein.type.TypeReference

internal class UserExperienceRef : TypeReference<UxSessionManager>()
