/*
 * Splits a template string once, at construction, into an ordered list of static text and variable
 * fragments at $name$ placeholders. variableNames gives the placeholder names in template order,
 * with repeats kept.
 */
package com.sky.core.player.sdk.sessionController.solvaria

internal class StreamUrlTemplate(val template: String) {
    sealed class StreamUrlFragment
    data class StaticFragment(val text: String): StreamUrlFragment()
    data class VariableFragment(val varName: String): StreamUrlFragment()

    val fragments: List<StreamUrlFragment>
    val variableNames: List<String>
    init {
        val fragments = mutableListOf<StreamUrlFragment>()
        var lastVarEnd = 0
        /**
         * For example, "a$x$$y$b" yields Static("a"), Var(x), Var(y), Static("b"). Empty gaps
         * between adjacent placeholders add no fragment.
         */
        for (match in variablePattern.findAll(template)) {
            if (lastVarEnd < match.range.first) {
                fragments.add(StaticFragment(
                    template.substring(lastVarEnd, match.range.first)
                ))
            }
            val varName = match.groupValues[1]
            fragments.add(VariableFragment(varName))
            // range.last is inclusive, hence the +1.
            lastVarEnd = match.range.last + 1
        }
        /**
         * A template with no placeholders becomes a single static fragment, and an empty template
         * gives an empty list.
         */
        if (lastVarEnd < template.length) {
            fragments.add(StaticFragment(
                template.substring(lastVarEnd)
            ))
        }
        this.fragments = fragments

        val vars = fragments.mapNotNull { (it as? VariableFragment)?.varName }
        variableNames = vars
    }

    private companion object {
        // Matches $name$ placeholders in the template
        private val variablePattern = """\${'$'}([_a-zA-Z]\w*)\${'$'}""".toRegex()
    }
}
