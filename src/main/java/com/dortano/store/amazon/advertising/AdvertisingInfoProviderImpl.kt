/*
 * Reads the device advertising values from Settings.Secure on the main dispatcher and returns them
 * through AdvertisingIdProvider. A failed read becomes an empty id or false.
 */
package com.dortano.store.amazon.advertising

import android.content.Context
import android.provider.Settings
import advertising.prefs.AdvertisingIdProvider
import app.report.ErrorReport
import com.dortano.core.coroutines.DispatcherProvider
import logging.Log2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class AdvertisingInfoProviderImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : AdvertisingIdProvider {

    /**
     * A missing setting or a caught error yields null, which orEmpty turns into an empty string.
     */
    override suspend fun fetchAdvertisingId(): String = withContext(dispatcherProvider.main()) {
        try {
            Settings.Secure.getString(context.contentResolver, "advertising_id")
        } catch (e: Exception) {
            // If the coroutine was cancelled during the read, this throws instead of logging, so
            // cancellation is not swallowed as a read error.
            currentCoroutineContext().ensureActive()
            Log2.i(ErrorReport(), e) { "Error reading advertising ID from Settings.Secure" }
            null
        }
    }.orEmpty()

    override suspend fun isTrackingEnabled(): Boolean = withContext(dispatcherProvider.main()) {
        try {
            // Returns true only when the stored value is exactly 1. getInt without a default
            // throws when the setting is absent, and that case maps to false.
            Settings.Secure.getInt(context.contentResolver, "limit_ad_tracking") == 1
        } catch (_: Settings.SettingNotFoundException) {
            false
        }
    }

    override fun getAdvertisingId(): String = "amazon_advertising_id"
}
