/*
 * Subclasses Kodein's TypeReference with d0.g_2, so Kodein can read that generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$lambda$4$$inlined$instance$2` : TypeReference<d0.g_2>()
