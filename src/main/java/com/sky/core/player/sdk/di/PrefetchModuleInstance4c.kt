/*
 * Subclasses Kodein's TypeReference with b0.b_2, so Kodein can read that generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$lambda$4$$inlined$instance$3` : TypeReference<b0.b_2>()
