/*
 * Declares a suspending lookup of a settings help widget by slug, which may return null.
 */
package com.dortano.feature.myaccount.repository

import app.settings3.SettingsHelpWidget

interface SettingsRepository {

    suspend fun getHelpWidget(slug: String): SettingsHelpWidget?
}
