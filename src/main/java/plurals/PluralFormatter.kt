package plurals

import java.util.Locale
import plurals.PluralRules.forLocale

/**
 * Formats a string depending on the chosen case.
 *
 * It splits and selects one of the plural forms when formatting, and then
 * interpolates its parameters.
 */
class PluralFormatter(
    private val pluralSeparator: String = "||||",
    private val substitutionPrefixSuffixPair: SubstitutionPrefixSuffixPair = DEFAULT_DELIMITERS,
    private val smartCountToken: String = "smart_count"
) {
    data class SubstitutionPrefixSuffixPair(val prefix: String, val suffix: String)

    companion object {
        private val DEFAULT_DELIMITERS = SubstitutionPrefixSuffixPair("%{", "}")
        /**
         * Shared instance using "||||", "%{" and "}" delimiters and the "smart_count" token.
         */
        private val defaultInstance = PluralFormatter()

        val default: PluralFormatter
            get() = defaultInstance
    }

    /**
     * Formats a [label] return a string formatted using the [smartCount]
     * as a parameter.
     */
    fun formatCount(
        label: String,
        locale: Locale,
        smartCount: Int,
    ): String = format(label, locale, arrayOf(smartCountToken to smartCount.toString()), smartCount)

    /**
     * Splits a [label] following the specified [pluralSeparator], uses the [locale]
     * to chose the one to return and interpolates the variable declared by
     * [substitutions]. The number [quantity] is also passed to the locale
     * pluralization function.
     */
    fun format(
        label: String,
        locale: Locale,
        substitutions: Array<Pair<String, String>>,
        quantity: Int,
    ): String {
        // The form is chosen before substitution, so a substituted value containing the separator
        // can never split the label.
        return substitute(selectForm(label, locale, quantity), *substitutions)
    }

    private fun selectForm(label: String, locale: Locale, quantity: Int): String {
        val forms = label.split(pluralSeparator)
        // A label without the separator is returned as is, without consulting the locale rule.
        val pluralFormIndex = if (forms.count() > 1) {
            locale.forLocale().pluralIndex(quantity)
        } else {
            0
        }
        // A rule index beyond the forms the label provides falls back to the first form instead of
        // throwing, e.g. index 2 with only two forms.
        val pluralForm = if (pluralFormIndex in 0..forms.lastIndex) {
            forms[pluralFormIndex]
        } else {
            forms.first()
        }
        // Trimming lets labels put spaces around the separator, as in "one |||| many".
        return pluralForm.trim()
    }

    private fun substitute(label: String, vararg substitutions: Pair<String, String>): String {
        val prefix = substitutionPrefixSuffixPair.prefix
        val suffix = substitutionPrefixSuffixPair.suffix
        // Substitutions apply in array order, so a value inserted earlier that contains a later
        // token is replaced too.
        return substitutions.fold(label) { acc, (token, value) ->
            acc.replace("$prefix$token$suffix", value)
        }
    }
}
