/*
 * Binds each family to a rule that turns a quantity into a plural form index; all but one entry
 * delegate to PluralRules.
 */
package plurals

/**
 * Languages grouped by their pluralization family.
 */
enum class PluralFamily(private val pluralIndexRule: (Int) -> Int) {
    ArabicLike(PluralRules::arabicLikePlural),
    /**
     * Returns index 0 for every quantity, so the first form is always selected.
     */
    ChineseLike({ _ -> 0 }),
    FrenchLike(PluralRules::frenchLikePlural),
    LithuanianLike(PluralRules::lithuanianLikePlural),
    IcelandicLike(PluralRules::icelandicLikePlural),
    GermanLike(PluralRules::germanLikePlural),
    SlovenianLike(PluralRules::slovenianLikePlural),
    PolishLike(PluralRules::polishLikePlural),
    CzechLike(PluralRules::czechLikePlural),
    RussianLike(PluralRules::russianLikePlural),
    RomanianLike(PluralRules::romanianLikePlural);

    /**
     * Select the case depending on the number.
     */
    val pluralIndex: (Int) -> Int
        get() = pluralIndexRule
}
