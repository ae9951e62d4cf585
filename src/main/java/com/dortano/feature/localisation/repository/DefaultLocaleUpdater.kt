/*
 * Makes one locale the process default for both java.util.Locale and Android's LocaleList.
 */
package com.dortano.feature.localisation.repository

import android.os.LocaleList
import java.util.Locale

internal class DefaultLocaleUpdater : LocaleUpdater {
    override fun setLocale(locale: Locale) {
        Locale.setDefault(locale)
        LocaleList.setDefault(LocaleList(locale))
    }
}
