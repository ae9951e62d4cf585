/*
 * Supplies the platform cookie store, or null when obtaining it throws an exception.
 */
package com.dortano.feature.browse.usecase

import android.webkit.CookieManager

internal object CookieManagerProvider {
    fun get(): CookieManager? {
        return try {
            CookieManager.getInstance()
        } catch (e: Exception) {
            null
        }
    }
}
