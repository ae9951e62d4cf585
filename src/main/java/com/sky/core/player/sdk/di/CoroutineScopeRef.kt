/*
 * Captures the q0_2 type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import kotlinx.coroutines.q0_2
import org.kodein.type.TypeReference

internal class CoroutineScopeRef : TypeReference<q0_2>()
