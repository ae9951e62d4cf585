/*
 * Adapts the buffer interface onto the cookie store, looking the store up again on every call, so
 * each operation quietly does nothing when the provider yields null.
 */
package com.dortano.feature.browse.usecase

import android.webkit.CookieManager
import com.dortano.feature.browse.ImpressionBuffer
import javax.inject.Provider

internal class CookieWriter(private val cookieManager: Provider<CookieManager?>) : ImpressionBuffer {
    override fun saveValue(url: String, value: String) {
        cookieManager.get()?.setCookie(url, value)
    }

    /**
     * Removes all cookies and passes the store's removal result to the callback; when no store is
     * available the callback is never invoked.
     */
    override fun checkWriteResult(callback: (Boolean) -> Unit) {
        cookieManager.get()?.removeAllCookies { success ->
            callback.invoke(success)
        }
    }

    override fun flush() {
        cookieManager.get()?.flush()
    }
}
