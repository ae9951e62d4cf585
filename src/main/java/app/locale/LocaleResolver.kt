/*
 * Serves the system default locale list as LocaleInfo objects, reusing the cached list while
 * LocaleList.getDefault keeps returning the same instance. It parses language tags with
 * Locale.forLanguageTag and logs an error when the result is undetermined.
 */
package app.locale

import android.os.LocaleList
import android.util.Log
import java.util.Locale
import sync.LockObject

internal class LocaleResolver : LocaleProvider {

    private val lock = LockObject()
    private var lastList: LocaleList? = null
    private var cachedLocales: LocaleInfoList? = null

    override val locales: LocaleInfoList
        get() {
            val list = LocaleList.getDefault()

            // The lock keeps lastList and cachedLocales in step when several threads read locales.
            synchronized(lock) {
                // Reuse depends on reference identity: a new LocaleList instance forces a rebuild
                // even if its contents match.
                if (cachedLocales != null && list === lastList) {
                    return cachedLocales!!
                }

                val result = mutableListOf<LocaleInfo>()

                for (i in 0 until list.size()) {
                    result.add(LocaleInfo(list.get(i)))
                }

                val newLocales = LocaleInfoList(result)

                lastList = list
                cachedLocales = newLocales

                return newLocales
            }
        }

    override fun resolveLocale(languageTag: String): Locale {
        // forLanguageTag does not throw on ill-formed input; an "und" result is still returned
        // after the log entry.
        return Locale.forLanguageTag(languageTag).also {
            if (it.toLanguageTag() == "und") {
                Log.e(LocaleTag.tag, "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.")
            }
        }
    }
}
