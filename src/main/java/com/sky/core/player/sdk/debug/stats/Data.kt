package com.sky.core.player.sdk.debug.stats

/**
 * Base of every sample a [DataCollector] collects for the debug overlay (CPU, memory, network,
 * signal).
 */
internal abstract class Data
