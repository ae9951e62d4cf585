/*
 * Subclasses Kodein's TypeReference with java.util.concurrent.ExecutorService, so Kodein can read
 * that type argument at runtime; the file-level suppressions cover compiler visibility checks.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import java.util.concurrent.ExecutorService

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$singleton$default$6` : TypeReference<ExecutorService>()
