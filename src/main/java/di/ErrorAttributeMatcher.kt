/*
 * Builds a copy of the given attributes and adds each configured key and value when the throwable,
 * or any cause in its chain, matches that entry's types. A null throwable returns the input map
 * itself.
 */
package di

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ErrorAttributeMatcher(vararg attributeErrorMatches: AttributeErrorMatch) {
    private val matches = attributeErrorMatches.toList()

    fun attachAttributes(extraAttributes: Map<String, Any?>, throwable: Throwable?): Map<String, Any?> {
        if (throwable == null) {
            return extraAttributes
        }

        val excluded = extraAttributes.toMutableMap()
        matches.forEach { match ->
            if (excluded.containsKey(match.attributeKey).not()) {
                if (match.errorSet.isInCauseChain(throwable)) {
                    excluded[match.attributeKey] = match.attributeValue
                }
            }
        }

        return excluded
    }
}
