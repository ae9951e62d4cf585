package com.dortano.ui.core.compose.text

import v2.UrlPattern

/**
 * A sealed interface that defines different types of text stylers.
 */
sealed interface TextStyler {
    /**
     * A text styler that interprets and converts HTML-like tags in the input text
     * to a styled [AnnotatedString].
     */
    data object HtmlStyler : TextStyler

    /**
     * A text styler that converts plain text to a styled [AnnotatedString] using regular expressions.
     */
    sealed interface RegexStyler : TextStyler {
        /**
         * Defines a regular expression pattern used to identify and style specific parts of the text.
         */
        val regex: Regex

        /**
         * A text styler that converts text to URLs using regular expressions.
         *
         * Note that this TextStyler does not implements any "safe-url" logic,
         * therefore must be used carefully to avoid "off by 1" match, and/or false positives.
         */
        data object Url : RegexStyler {
            /**
             * Built on first use, so the pattern is compiled only when a URL styler is actually
             * used.
             */
            override val regex: Regex by lazy {
                createRegex()
            }

            private fun createRegex() = UrlPattern.PATTERN.let {
                // The lookbehind before the pattern rejects matches directly after a word
                // character, '@' or '.', so addresses like user@host are skipped; the trailing
                // lookbehind drops a final '.', ',', '!' or '?' that ends a sentence.
                Regex("(?<![\\w@.])$it(?<![.,!?])", RegexOption.IGNORE_CASE)
            }
        }
    }


}
