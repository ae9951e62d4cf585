package com.dortano.core.common.extensions

import java.util.StringTokenizer

/**
 * Appends the suffix obtained from the [suffixProvider] to this string, or returns this string unchanged
 * if it's empty. The [suffixProvider] is only called if the string is non-empty.
 */
public fun String.appendIfNotEmpty(suffixProvider: () -> String): String =
    if (isNotEmpty()) this + suffixProvider() else this

/**
 * Converts a string to title case, where the first letter of each word is capitalized.
 * Words are expected to be delimited by a space.
 */
public fun String.toTitleCase(): String =
    split(" ")
        .joinToString(" ") { word: String ->
            word.replaceFirstChar { firstChar: Char ->
                firstChar.titlecase()
            }
        }

/**
 * Truncates a string to the specified [maxLength] and appends an ellipsis (…) if the string exceeds that length.
 * If the string is already shorter than or equal to the specified [maxLength] - no truncation occurs, and no ellipsis is added.
 *
 * Note: If the string is truncated, the length of the resulting string will be [maxLength].
 */
public fun String.truncateWithEllipsis(maxLength: Int): String =
    if (length <= maxLength) this else take(maxLength - 1) + "\u2026"

/**
 * Wraps the text so each line has at most maxCharactersPerLine characters without breaking words in the middle.
 * If one single word's length is greater than maxCharactersPerLine, it will be split into lines of at most maxCharactersPerLine characters.
 * The separation character is expected to be a single space.
 * Note: lines are separated with the system line separator.
 */
public fun String.wrapText(maxCharactersPerLine: Int): String {
    // The tokenizer skips runs of spaces, so repeated, leading and trailing spaces are dropped.
    val tokenizer = StringTokenizer(this, " ")
    val wrappedText = StringBuilder(length)
    // Free characters left on the current line. A value equal to maxCharactersPerLine means the
    // line is still empty.
    var spaceLeft = maxCharactersPerLine
    while (tokenizer.hasMoreTokens()) {
        val eachToken = tokenizer.nextToken()
        if (eachToken.length > maxCharactersPerLine) {
            // A word longer than a whole line is preceded by a space only if the current line has
            // text and room left.
            val nextWord = if (spaceLeft == maxCharactersPerLine || spaceLeft == 0) {
                ""
            } else {
                " "
            }
            spaceLeft -= nextWord.length
            if (spaceLeft <= 0) {
                wrappedText.append(System.lineSeparator())
                spaceLeft = maxCharactersPerLine
            }
            // The first chunk fills what is left of the current line, and later chunks take full
            // lines.
            val splitLongWord = eachToken.splitByLineWidth(0, spaceLeft, maxCharactersPerLine)
            wrappedText.append(nextWord + splitLongWord)
            spaceLeft = maxCharactersPerLine - (splitLongWord.length - splitLongWord.lastIndexOf(System.lineSeparator()) - System.lineSeparator().length)
            continue
        }
        // A word that fits on a line but not in the rest of this one moves to the next line.
        if (eachToken.length > spaceLeft) {
            spaceLeft = maxCharactersPerLine
            wrappedText.append(System.lineSeparator())
        }
        val separation = if (spaceLeft != maxCharactersPerLine) {
            " "
        } else {
            ""
        }
        val newWord = separation + eachToken
        wrappedText.append(newWord)
        spaceLeft -= newWord.length
    }
    return wrappedText.toString()
}

/**
 * Encodes the UTF-8 bytes of this [String] with [sha256Hex].
 */
public fun String.toEncodedString(): String =
    this
        .toByteArray(Charsets.UTF_8)
        .sha256Hex()

/**
 * Splits this string from [startIndex] into lines separated by the system line separator, the first line
 * taking at most [availableSpace] characters and every following line at most [totalSpace] characters.
 */
public fun String.splitByLineWidth(
    startIndex: Int,
    availableSpace: Int,
    totalSpace: Int,
): String {
    // totalSpace must be positive, or the recursion never advances. Example: "abcdefg" with
    // availableSpace 2 and totalSpace 3 gives "ab", "cde" and "fg" on separate lines.
    val endIndex = minOf(startIndex + availableSpace, this.length)
    val wrappedText = this.substring(startIndex, endIndex)
    val newLineSeparator = if (endIndex < this.length) {
        System.lineSeparator() + this.splitByLineWidth(endIndex, totalSpace, totalSpace)
    } else {
        ""
    }
    return wrappedText + newLineSeparator
}

/**
 * Return a [String] after stripping all characters from the [Character.UnicodeBlock] that
 * are emojis or related to emojis.
 */
public fun String.stripEmojiBlocks(): String {
    // Whole blocks are removed, so non-emoji arrows and shapes in them go too, while variation
    // selectors stay.
    val emoji = setOf(
        Character.UnicodeBlock.EMOTICONS,
        Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL,
        Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS,
        Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS,
        Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_PICTOGRAPHS,
        Character.UnicodeBlock.ALCHEMICAL_SYMBOLS,
        Character.UnicodeBlock.TRANSPORT_AND_MAP_SYMBOLS,
        Character.UnicodeBlock.GEOMETRIC_SHAPES,
        Character.UnicodeBlock.DINGBATS,
    )
    // Filtering code points keeps characters above U+FFFF, such as those in EMOTICONS, whole
    // instead of as split surrogates.
    return codePoints()
        .filter { notInBlocks(emoji, it) }
        .toArray()
        .let { String(it, 0, it.count()) }
}

private fun notInBlocks(blocks: Set<Character.UnicodeBlock>, codePoint: Int): Boolean =
    Character.UnicodeBlock.of(codePoint) !in blocks

/**
 * Converts snake_case to camelCase
 * e.g. "tv_eu" to "tvEu"
 */
public fun String.snakeToCamel(): String =
    lowercase().replace("_([a-z])".toRegex()) { it.groupValues[1].uppercase() }
