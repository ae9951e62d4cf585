/*
 * Reads the string for a resource id in a given locale.
 */
package com.dortano.feature.labels

import java.util.Locale

internal interface LabelResourcesResolver {
    fun resolveString(locale: Locale, resId: Int): String
}
