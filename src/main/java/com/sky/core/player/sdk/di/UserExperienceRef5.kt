/*
 * Captures the UserExperienceController type as a Kodein TypeReference so bindings can be keyed by
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UserExperienceController
import org.kodein.type.TypeReference

internal class UserExperienceRef5 : TypeReference<UserExperienceController>()
