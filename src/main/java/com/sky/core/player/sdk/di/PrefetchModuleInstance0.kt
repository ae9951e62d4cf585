/*
 * Subclasses Kodein's TypeReference with String, so Kodein can read that type argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$lambda$0$$inlined$instance$1` : TypeReference<String>()
