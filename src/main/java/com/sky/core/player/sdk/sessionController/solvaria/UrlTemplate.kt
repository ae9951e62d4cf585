package com.sky.core.player.sdk.sessionController.solvaria

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Splits a URL into static text and $NAME$ variables once, at construction, so expand only
 * concatenates.
 */
@Instrumented
internal class UrlTemplate(
    val url: String,
) {
    private val fragments: List<TemplateFragment> = parseFragments(url)

    /**
     * Names are in URL order, and a repeated variable appears once for each occurrence.
     */
    val variableNames: List<String> = fragments.mapNotNull {
        when (it) {
            is VariableFragment -> it.varName
            else -> null
        }
    }

    /**
     * Expands the URL, replacing each variable with the value given by [variableValuesProvider].
     */
    fun expand(variableValuesProvider: (String) -> String): String {
        // Every variable is passed to the provider, including repeats; the provider's string is
        // inserted as is, with no encoding.
        val result = buildString {
            fragments.forEach {
                val stringValue = when (it) {
                    is VariableFragment -> variableValuesProvider(it.varName)
                    is StaticFragment -> it.text
                }
                append(stringValue)
            }
        }
        return result
    }

    private sealed class TemplateFragment

    private data class StaticFragment(
        val text: String,
    ) : TemplateFragment()

    private data class VariableFragment(
        val varName: String,
    ) : TemplateFragment()

    private companion object {
        /**
         * A name starts with a letter or underscore, followed by word characters, for example
         * $DVR_STARTTIME$ gives DVR_STARTTIME.
         */
        val variablePattern = Regex("\\$([_a-zA-Z]\\w*)\\$")

        // We use a regex pattern to pick up variable names from a URL
        // These variable names are wrapped in dollars, e.g. $DVR_STARTTIME$
        // Variable names are alphanumeric, and can contain underscores, but they must start with a letter or underscore
        private fun parseFragments(streamUrl: String): List<TemplateFragment> = buildList {
            var index = 0
            variablePattern.findAll(streamUrl).forEach { match ->
                // Add in the non-variable part of the URL (the static part) before the current matched variable
                if (index < match.range.first) {
                    val substring = streamUrl.substring(index, match.range.first)
                    add(StaticFragment(substring))
                }

                val variableName = match.groupValues[1]
                add(VariableFragment(variableName))

                // Moves past the closing dollar; in "a$X$b", X spans indices 1 to 3 and index
                // becomes 4.
                index = match.range.last + 1
            }

            // Add any remaining non-variable part of the URL (the static part) if there is any remaining
            if (index < streamUrl.length) {
                val substring = streamUrl.substring(index)
                add(StaticFragment(substring))
            }
        }
    }
}
