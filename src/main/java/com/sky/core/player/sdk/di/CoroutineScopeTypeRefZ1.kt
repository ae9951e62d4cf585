/*
 * Captures nullable q0_2 again, matching the W3 and Y1 tokens in type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import kotlinx.coroutines.q0_2

import org.kodein.type.TypeReference

class CoroutineScopeTypeRefZ1 : TypeReference<q0_2?>()
