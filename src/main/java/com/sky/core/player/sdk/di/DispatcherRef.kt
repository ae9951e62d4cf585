/*
 * Captures the AddonManagerArgs type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import app.player3.AddonManagerArgs
import org.kodein.type.TypeReference

internal class DispatcherRef : TypeReference<AddonManagerArgs>()
