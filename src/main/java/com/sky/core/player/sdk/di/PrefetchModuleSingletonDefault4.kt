/*
 * Subclasses Kodein's TypeReference with b0.c_2, so Kodein can read that generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$singleton$default$4` : TypeReference<b0.c_2>()
