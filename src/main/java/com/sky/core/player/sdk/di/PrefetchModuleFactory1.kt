/*
 * Subclasses Kodein's TypeReference with c0_2, so Kodein can read that generic type at runtime.
 */
package com.sky.core.player.sdk.di

import Q3.c0_2

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$factory$1` : TypeReference<c0_2>()
