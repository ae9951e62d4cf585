/*
 * Captures the SessionCapabilities type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionCapabilities
import org.kodein.type.TypeReference

internal class SessionStateRef : TypeReference<SessionCapabilities>()
