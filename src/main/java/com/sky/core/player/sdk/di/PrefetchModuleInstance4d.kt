/*
 * Subclasses Kodein's TypeReference with c0.g_2, so Kodein can read that generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$lambda$4$$inlined$instance$4` : TypeReference<c0.g_2>()
