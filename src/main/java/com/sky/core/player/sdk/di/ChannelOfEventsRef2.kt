/*
 * A second TypeReference subclass that captures the same out-projected x_2 type as
 * ChannelOfEventsRef.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import events.Unit
import kotlinx.coroutines.channels.x_2
import org.kodein.type.TypeReference

internal class ChannelOfEventsRef2 : TypeReference<x_2<out Unit>>()
