package com.dortano.feature.localisation.repository

import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * This repository is used to set locale (vs formatting locale)
 */
interface LocaleRepository {
    val locale: Flow<Locale>
    /**
     * Locale currently applied, as opposed to the user's chosen one.
     */
    val activeLocale: Locale

    fun getSelectedLocale(): Locale

    suspend fun refreshLocale()

    fun setLocale(locale: Locale)

    suspend fun resetLocale()
}
