package com.galratec.framework.conscrypt

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.security.Security
import org.conscrypt.Conscrypt

/**
 * A pure ContentProvider that exists solely to install the Conscrypt security provider.
 * ContentProviders are instantiated by the Android system before Application.onCreate().
 *
 * This provider:
 * - Installs the Conscrypt security provider in onCreate() below Android 10
 * - Does not implement any actual content operations (all return null/0)
 */
internal class ConscryptInitProvider : ContentProvider() {

    companion object {
        private const val TAG = "ConscryptInitProvider"
    }

    override fun onCreate(): Boolean {
        // From Android 10 the platform already ships Conscrypt as its default provider, so nothing
        // is installed there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else {
            try {
                // Checking first keeps repeated onCreate calls from stacking a second Conscrypt
                // provider ahead of the first.
                if (Security.getProviders().any { Conscrypt.isConscrypt(it) }) {
                    // Already present, nothing to install.
                    LogInstrumentation.i(TAG, "Conscrypt provider already installed")
                    return true
                }
                // Position 1 puts Conscrypt ahead of every existing provider, so algorithm lookups
                // without a named provider resolve to it.
                val insertPosition = Security.insertProviderAt(Conscrypt.newProvider(), 1)
                // insertProviderAt returns -1 when a provider with the same name is already
                // registered; the string parses to that same -1.
                if (insertPosition == "-1".toIntOrNull()) {
                    LogInstrumentation.e(TAG, "Failed to install Conscrypt provider.")
                } else {
                    LogInstrumentation.i(TAG, "Conscrypt provider installed at position $insertPosition")
                }
                true
            } catch (e: Exception) {
                LogInstrumentation.e(TAG, "Failed to install Conscrypt provider, exception: ${e.message}", e)
                // Any failure is only logged; returning true keeps provider creation, and so app
                // startup, from failing on it.
                true // Still return true to allow the provider to be instantiated, even if empty
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // No content operations needed for this provider
        return null
    }

    override fun getType(uri: Uri): String? {
        // No content operations needed for this provider
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // No content operations needed for this provider
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // No content operations needed for this provider
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // No content operations needed for this provider
        return 0
    }
}
