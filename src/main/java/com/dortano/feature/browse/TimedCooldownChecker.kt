/*
 * Tracks when each id was last accepted and reports repeats that arrive within a configured
 * cooldown as still cooling down.
 */
package com.dortano.feature.browse

import config.ConfigProvider
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Time-based cooldown implementation.
 * Reads the cooldown duration from the configuration once, lazily.
 */
internal class TimedCooldownChecker(configs: ConfigProvider) : CooldownChecker {
    private val cooldownMillis: Long by lazy {
        configs.get().browse.cooldownSeconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }
    private val lastPerformedAt: MutableMap<String, Long> = mutableMapOf()

    override fun isInCooldown(id: String): Boolean {
        val now = System.currentTimeMillis()
        val last = lastPerformedAt[id]
        // The bound is inclusive: with a 1000 ms cooldown, a repeat exactly 1000 ms later is
        // rejected; rejected calls keep the old timestamp.
        return if (last != null && (now - last) <= cooldownMillis) {
            true
        } else {
            lastPerformedAt[id] = now
            false
        }
    }
}
