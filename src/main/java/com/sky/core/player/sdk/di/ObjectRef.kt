/*
 * Captures Kotlin's Any type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

internal class ObjectRef : TypeReference<Any>()
