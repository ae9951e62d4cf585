/*
 * Kodein type token that keeps the full generic type of a receive channel of Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeReference

internal class TickerChannelTypeRef : TypeReference<ReceiveChannel<Unit>>()
