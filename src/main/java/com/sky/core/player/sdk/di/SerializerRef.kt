/*
 * Captures the Serializer type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

internal class SerializerRef : TypeReference<Serializer>()
