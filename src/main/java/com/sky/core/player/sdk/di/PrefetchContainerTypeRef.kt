/*
 * Captures nullable PrefetchContainer as a module-internal runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainer

import org.kodein.type.TypeReference

internal class PrefetchContainerTypeRef : TypeReference<PrefetchContainer?>()
