/*
 * Subclasses Kodein's TypeReference with i0_2, so Kodein can read that generic type at runtime.
 */
package com.sky.core.player.sdk.di

import Q3.i0_2

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$bind$default$8` : TypeReference<i0_2>()
