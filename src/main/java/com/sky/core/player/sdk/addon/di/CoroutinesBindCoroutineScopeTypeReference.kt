/*
 * Reified token for C_2. Subclassing keeps the type argument after erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.C_2
import org.kodein.type.TypeReference

class CoroutinesBindCoroutineScopeTypeReference : TypeReference<C_2>()
