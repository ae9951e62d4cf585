/*
 * Single-method contract for applying a chosen locale, so implementations can be swapped.
 */
package com.dortano.feature.localisation.repository

import java.util.Locale

internal interface LocaleUpdater {
    fun setLocale(locale: Locale)
}
