/*
 * A third TypeReference subclass that captures Android's Context type, as ContextRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

internal class ContextRef3 : TypeReference<Context>()
