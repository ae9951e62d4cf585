/*
 * Subclasses Kodein's TypeReference with java.io.File, so Kodein can read that type argument at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import java.io.File

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$singleton$default$2` : TypeReference<File>()
