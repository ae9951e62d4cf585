package com.sky.core.player.sdk.data

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.TickerMode

/**
 * @interval: the interval to execute the ticker's lambda
 * @context: the context to execute the ticker's lambda in
 * @mode: the mode of the ticker, which determines the behaviour of the ticker
 */
@Suppress("MatchingDeclarationName")
internal data class TickerArgs(
    val interval: Long,
    val context: CoroutineContext,
    val mode: TickerMode = TickerMode.FIXED_PERIOD,
)
