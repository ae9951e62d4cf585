/*
 * Captures the SdkService type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import services.SdkService
import org.kodein.type.TypeReference

internal class SdkServiceRef : TypeReference<SdkService>()
