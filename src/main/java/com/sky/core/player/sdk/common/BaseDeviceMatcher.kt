/*
 * Decides whether the current device's build properties satisfy a remotely defined feature.
 * matchesFeature walks the feature's definitions in order and passes each to resolveMatch.
 * resolveMatch checks one rule list by calling matchesDevice on each entry, and matchesDevice
 * compares each defined property through matchesPropertyValue. The first definition that yields
 * ALLOW or DENY settles the answer.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.BuildPropProvider
import app.player3.LogLevel
import logging.LogTag
import logging.Logger2

@Instrumented
abstract class BaseDeviceMatcher {
    private companion object {
        val simpleName = BaseDeviceMatcher::class.java.simpleName
    }

    private val tag = LogTag.of(this, simpleName)

    private enum class MatchResult {
        ALLOW,
        DENY,
        NO_MATCH,
    }

    /**
     * An allow list, when present, decides alone and the deny list is then never read. Because
     * any() on an empty list is false, an empty allow list gives DENY and an empty deny list gives
     * ALLOW.
     */
    private fun resolveMatch(matcher: Matcher, buildPropProvider: BuildPropProvider, originIsV1: Boolean): MatchResult {
        // Check allow rules first
        matcher.allowList?.let { allowList ->
            return if (allowList.any { matchesDevice(it, buildPropProvider, originIsV1) }) {
                MatchResult.ALLOW
            } else {
                MatchResult.DENY
            }
        }

        // Then check deny rules
        matcher.denyList?.let { denyList ->
            return if (denyList.any { matchesDevice(it, buildPropProvider, originIsV1) }) {
                MatchResult.DENY
            } else {
                MatchResult.ALLOW
            }
        }

        // No matchers specified (both are null)
        Logger2.log(LogLevel.DEBUG, tag) { "Critical capability error: No matcher found" }
        return MatchResult.NO_MATCH
    }

    /**
     * A null feature gives false. Definitions with neither list are skipped. If all of them are
     * skipped, the result depends only on whether a fallback is set, not on its content.
     */
    protected fun matchesFeature(feature: Feature?, buildPropProvider: BuildPropProvider): Boolean {
        if (feature == null) return false

        for (matcher in feature.definitions) {
            when (resolveMatch(matcher.matcher, buildPropProvider, feature.originIsV1)) {
                MatchResult.ALLOW -> return true
                MatchResult.DENY -> return false
                MatchResult.NO_MATCH -> continue // try next definition or fallback
            }
        }

        return feature.fallback != null
    }

    protected fun matchesDevice(deviceMatcher: DeviceMatcher, buildPropProvider: BuildPropProvider, originIsV1: Boolean = false): Boolean {
        // Only the properties defined in the matcher take part in the result
        val conditionResults: List<Boolean> =
            listOfNotNull(
                deviceMatcher.manufacturer?.let { matchesPropertyValue(it, buildPropProvider.manufacturer) },
                deviceMatcher.model?.let { matchesPropertyValue(it, buildPropProvider.model) },
                deviceMatcher.device?.let { matchesPropertyValue(it, buildPropProvider.device) },
                deviceMatcher.product?.let { matchesPropertyValue(it, buildPropProvider.product) },
            )

        // A matcher with no properties set gives an empty list, so V1 returns true and V2 returns
        // false. Example: manufacturer matches but model does not, so V1 gives false and V2 gives
        // true.
        return if (originIsV1) {
            // Version 1: every defined property must match
            conditionResults.all { it }
        } else {
            // Version 2: any defined property may match
            conditionResults.any { it }
        }
    }

    private fun matchesPropertyValue(
        propertyMatcher: PropertyMatcher,
        actualValue: String,
    ): Boolean {
        // A blank device value never matches, and blank configured values are skipped. So values
        // ["", "X"] match only "x" or "X".
        if (actualValue.isBlank()) return false
        for (value in propertyMatcher.values) {
            if (value.isBlank()) continue
            if (value.equals(actualValue, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
