/*
 * Captures the UxOvpRequestHandler type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.userExperience.UxOvpRequestHandler
import org.kodein.type.TypeReference

internal class UserExperienceRef6 : TypeReference<UxOvpRequestHandler>()
