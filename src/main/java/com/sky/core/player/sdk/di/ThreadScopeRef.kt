/*
 * Captures the ThreadScope type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeReference

internal class ThreadScopeRef : TypeReference<ThreadScope>()
