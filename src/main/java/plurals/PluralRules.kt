/*
 * Holds one function per family that turns a quantity into a plural form index, plus a lookup from
 * a Locale to its family. PluralFamily entries refer to these functions, so a caller resolves the
 * family with forLocale and then applies its pluralIndex to the quantity.
 */
package plurals

import java.util.Locale

/**
 * Pluralization rules
 */
object PluralRules {
    private val languagesByFamily = mapOf(
        PluralFamily.ArabicLike to listOf("ar"),
        PluralFamily.ChineseLike to
            listOf("id", "id-ID", "ja", "ko", "ko-KR", "lo", "ms", "th", "th-TH", "zh"),
        PluralFamily.FrenchLike to listOf("fr", "tl", "pt-BR"),
        PluralFamily.LithuanianLike to listOf("lt"),
        PluralFamily.IcelandicLike to listOf("is", "mk"),
        PluralFamily.GermanLike to
            listOf(
                "bg",
                "en",
                "fa",
                "da",
                "de",
                "es",
                "fi",
                "el",
                "he",
                "hi-IN",
                "hu",
                "hu-HU",
                "it",
                "nl",
                "no",
                "nb",
                "nn",
                "pt",
                "sv",
                "sq",
                "tr",
            ),
        PluralFamily.SlovenianLike to listOf("sl-SI"),
        PluralFamily.PolishLike to listOf("pl"),
        PluralFamily.CzechLike to listOf("cs", "cs-CZ", "sk"),
        PluralFamily.RussianLike to listOf("bs", "hr", "hr-HR", "srl-RS", "sr-RS", "ru", "ru-RU"),
        PluralFamily.RomanianLike to listOf("ro"),
    )

    /**
     * Inverts languagesByFamily into tag-to-family pairs; toMap keeps the last pair if a tag were
     * listed twice.
     */
    private val familyByLanguage = languagesByFamily
        .flatMap { (family, languages) -> languages.map { it to family } }
        .toMap()

    /**
     * For 0, 1 and 2 the index equals the quantity; larger values use the last two digits, e.g.
     * 105 gives 3, 111 gives 4 and 100 gives 5.
     */
    fun arabicLikePlural(quantity: Int): Int = when {
        quantity < 3 -> quantity
        quantity % 100 in 3..10 -> 3
        quantity % 100 >= 11 -> 4
        else -> 5
    }

    fun czechLikePlural(quantity: Int): Int = when {
        quantity == 1 -> 0
        quantity in 2..4 -> 1
        else -> 2
    }

    fun frenchLikePlural(quantity: Int): Int = when {
        quantity >= 2 -> 1
        else -> 0
    }

    fun germanLikePlural(quantity: Int): Int = when {
        quantity == 1 -> 0
        else -> 1
    }

    fun icelandicLikePlural(quantity: Int): Int = when {
        quantity % 10 == 1 && quantity % 100 != 11 -> 0
        else -> 1
    }

    fun lithuanianLikePlural(quantity: Int): Int = when {
        quantity % 10 == 1 && quantity % 100 != 11 -> 0
        quantity % 10 in 2..9 && (quantity % 100 !in 11..19) -> 1
        else -> 2
    }

    fun polishLikePlural(quantity: Int): Int = when {
        quantity == 1 -> 0
        quantity % 10 in 2..4 && ((quantity % 100) !in 10..19) -> 1
        else -> 2
    }

    /**
     * Last two digits up to 19 share index 1: 0 gives 1, 1 gives 0, 119 gives 1 and 120 gives 2.
     */
    fun romanianLikePlural(quantity: Int): Int = when {
        quantity == 0 -> 1
        quantity == 1 -> 0
        quantity % 100 <= 19 -> 1
        else -> 2
    }

    /**
     * mod10 is taken from mod100, so 21 gives 0, 11 gives 2, 22 gives 1 and 12 gives 2.
     */
    fun russianLikePlural(quantity: Int): Int {
        val mod100 = quantity % 100
        val mod10 = mod100 % 10
        return when {
            mod100 != 11 && mod10 == 1 -> 0
            mod10 in 2..4 && mod100 !in 12..14 -> 1
            else -> 2
        }
    }

    fun slovenianLikePlural(quantity: Int): Int = when (quantity % 100) {
        1 -> 0
        2 -> 1
        3, 4 -> 2
        else -> 3
    }

    /**
     * Tries the full tag first, so pt-BR maps to FrenchLike while pt-PT falls back to the pt
     * language entry; unmatched locales get GermanLike.
     */
    fun Locale.forLocale(): PluralFamily {
        return familyByLanguage[toLanguageTag()]
            ?: familyByLanguage[language]
            ?: PluralFamily.GermanLike
    }
}
