/*
 * Captures x_2, with an out-projected events Unit argument, as a Kodein TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import events.Unit
import kotlinx.coroutines.channels.x_2
import org.kodein.type.TypeReference

internal class ChannelOfEventsRef : TypeReference<x_2<out Unit>>()
