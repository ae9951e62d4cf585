/*
 * Captures Kotlin's String type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

internal class StringRef : TypeReference<String>()
