/*
 * Captures Android's Context type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

internal class ContextRef : TypeReference<Context>()
