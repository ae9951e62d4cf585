package app.locale

/**
 * The user's preferred locales in preference order, as [LocaleResolver] builds them from the
 * platform's default LocaleList. Written from its callers (LocaleResolver, LocaleProvider,
 * LocaleInfo.getFirst), with only the members they use.
 */
data class LocaleInfoList(val localeList: List<LocaleInfo>) {

    /** The locale at [index]; index 0 is the most preferred. Throws when out of range. */
    operator fun get(index: Int): LocaleInfo = localeList[index]
}
