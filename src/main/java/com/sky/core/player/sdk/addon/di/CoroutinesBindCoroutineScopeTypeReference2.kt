/*
 * A separate class that captures the same C_2 type as CoroutinesBindCoroutineScopeTypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.C_2
import org.kodein.type.TypeReference

class CoroutinesBindCoroutineScopeTypeReference2 : TypeReference<C_2>()
