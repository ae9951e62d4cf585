/*
 * Subclasses Kodein's TypeReference with d0_2, so Kodein can read that generic type at runtime.
 */
package com.sky.core.player.sdk.di

import Q3.d0_2

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$factory$2` : TypeReference<d0_2>()
