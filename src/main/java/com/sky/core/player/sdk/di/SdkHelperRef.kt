/*
 * Captures the DefaultDateFormatter type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.DefaultDateFormatter
import org.kodein.type.TypeReference

internal class SdkHelperRef : TypeReference<DefaultDateFormatter>()
