/*
 * Captures the kotlinx.serialization Json type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import kotlinx.serialization.json.Json
import org.kodein.type.TypeReference

internal class EventHandlerRef : TypeReference<Json>()
