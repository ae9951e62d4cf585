/*
 * Subclasses Kodein's TypeReference with u_2, so Kodein can read that generic type at runtime.
 */
package com.sky.core.player.sdk.di

import d0.u_2

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$singleton$default$3` : TypeReference<u_2>()
