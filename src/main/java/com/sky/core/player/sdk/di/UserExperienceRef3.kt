/*
 * Captures the UxCallbackHandler type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UxCallbackHandler
import org.kodein.type.TypeReference

internal class UserExperienceRef3 : TypeReference<UxCallbackHandler>()
