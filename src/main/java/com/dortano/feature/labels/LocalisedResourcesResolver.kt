/*
 * Reads string resources in a requested locale through a Context configured for that locale. The
 * configured context is cached together with its locale and is rebuilt only when a call asks for a
 * different locale.
 */
package com.dortano.feature.labels

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

internal class LocalisedResourcesResolver(private val context: Context) : LabelResourcesResolver {

    private lateinit var localisedContext: Context

    private var currentLocale: Locale? = null

    private fun createLocalisedContext(locale: Locale): Context {
        val config = Configuration()
        config.setLocale(locale)

        return context.createConfigurationContext(config)
    }

    override fun resolveString(locale: Locale, resId: Int): String {
        // Updating the context and the locale together under the lock keeps the two in step.
        synchronized(this) {
            if (currentLocale != locale) {
                localisedContext = createLocalisedContext(locale)
                currentLocale = locale
            }
        }

        return localisedContext.resources.getString(resId)
    }
}
