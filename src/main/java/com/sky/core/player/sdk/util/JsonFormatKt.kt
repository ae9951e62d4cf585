/*
 * Indents any object's toString text by splitting it after each opening bracket or comma and
 * tracking a nesting depth. Each piece is trimmed. A piece with an opening bracket is printed at
 * the current depth and then deepens it. A piece with a closing bracket is cut before each closer,
 * and the depth drops by one per cut. Any other piece is printed as it is. The depth is held in an
 * IntRef so the lambda passed to appendSplitLines can change it in place.
 */
package com.sky.core.player.sdk.util

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract
import kotlin.jvm.internal.Ref

/*
 * a simplistic solution to print json strings
 */
fun Any.prettyPrint(): String {
    val openingBrackets = Regex("[\\[{(]")
    val closingBrackets = Regex("[]})]")

    val tabWidth = 4
    val indentLevel = Ref.IntRef()
    val stringBuilder = StringBuilder()

    toString()
        .let {
            // The lookbehind keeps each delimiter at the end of its piece; for example, "a(b=1,
            // c=2)" splits into "a(", "b=1," and " c=2)".
            Regex("(?<=[\\[{(,])").split(it, 0)
        }
        .map {
            it.trim()
        }
        .forEach { lineWithBracketSection ->
            val containsOpeningBracket = lineWithBracketSection.containsOpeningBracket(openingBrackets)
            val containsClosingBracket = lineWithBracketSection.containsClosingBracket(closingBrackets)

            when {
                // 1. { or [ is at head
                // What we need to do next:
                // * Append indent spaces + line
                // * Increase the indent level
                containsOpeningBracket -> {
                    // This branch is checked first, so a piece that holds both kinds of bracket is
                    // printed at the current depth without lowering it.
                    stringBuilder.append(
                        lineWithBracketSection.indent(tabWidth, indentLevel)
                    ).appendLine(lineWithBracketSection)

                    indentLevel.element += 1
                }
                // 2. } or ] is at tail
                // What we need to do next:
                // * decrease the indent level
                // * Append indent spaces + line
                containsClosingBracket -> lineWithBracketSection.appendSplitLines(indentLevel) {
                    stringBuilder.appendIndentedLine(
                        tabWidth,
                        indentLevel,
                        it
                    )
                }
                // 3. normal text need to be appended with indent
                else -> {
                    stringBuilder.appendIndentedLine(
                        tabWidth,
                        indentLevel,
                        lineWithBracketSection
                    )
                }
            }
        }

    return stringBuilder.toString()
}

private fun String.containsClosingBracket(closingBrackets: Regex) = closingBrackets.containsMatchIn(this)

private fun String.containsOpeningBracket(openingBrackets: Regex) = openingBrackets.containsMatchIn(this)

@OptIn(ExperimentalContracts::class)
private fun String.appendSplitLines(
    indentLevel: Ref.IntRef,
    appendIndentedLine: (String) -> Unit,
) {
    contract {
        callsInPlace(appendIndentedLine, InvocationKind.UNKNOWN)
    }
    this
        .let {
            // The lookahead keeps each closer at the start of the next part, so "c=2)}" becomes
            // "c=2", ")" and "}". The first part stays at the current depth, and each later part
            // lowers it by one before printing.
            Regex("(?=[]})])").split(it, 0)
        }
        .run {
            appendIndentedLine(this[0])

            for (i in 1 until size) {
                indentLevel.element -= 1

                appendIndentedLine(this[i])
            }
        }
}

private fun StringBuilder.appendIndentedLine(
    tabWidth: Int,
    indentLevel: Ref.IntRef,
    lineWithBracketSection: String,
) {
    append(lineWithBracketSection.indent(tabWidth, indentLevel))
    appendLine(lineWithBracketSection)
}

private fun String.indent(
    tabWidth: Int,
    indentLevel: Ref.IntRef,
) = " ".repeat(tabWidth * indentLevel.element)
