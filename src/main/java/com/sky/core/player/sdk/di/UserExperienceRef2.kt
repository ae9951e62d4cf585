/*
 * Captures the UxSessionTimer type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UxSessionTimer
import org.kodein.type.TypeReference

internal class UserExperienceRef2 : TypeReference<UxSessionTimer>()
