/*
 * Captures nullable q0_2 as a runtime generic type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import kotlinx.coroutines.q0_2

import org.kodein.type.TypeReference

class CoroutineScopeTypeRefW3 : TypeReference<q0_2?>()
