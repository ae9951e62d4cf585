/*
 * Subclasses Kodein's TypeReference with PrefetchManager, so Kodein can read that type argument at
 * runtime; the file-level suppressions cover compiler visibility checks.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchManager

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$lambda$7$$inlined$instance$default$1` : TypeReference<PrefetchManager>()
