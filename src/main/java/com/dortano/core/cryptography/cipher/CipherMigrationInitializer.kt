/*
 * Runs at app startup through androidx.startup: it fetches a CipherMigrationSource from the Hilt
 * application entry point and, only when keyProvider yields a non-null key, runs every
 * KeyStoreMigration in turn, blocking the startup thread until each suspend migrate call finishes.
 */
package com.dortano.core.cryptography.cipher

import android.content.Context
import com.dortano.core.cryptography.KeyStoreMigration
import dagger.hilt.android.EntryPointAccessors
import javax.crypto.SecretKey
import kotlinx.coroutines.runBlocking
import javax.inject.Provider
import androidx.startup.Initializer

/**
 * Entry point for migration of active ciphers.
 */
public class CipherMigrationInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        migrateCiphers(context)
    }

    fun migrateCiphers(context: Context) {
        val migrationSource = EntryPointAccessors.fromApplication(context, CipherMigrationSource::class.java)

        // Skip migration when no key is cached
        if (migrationSource.isKeyCached()) {
            migrationSource.ciphersToMigrate.forEach { cipherMigrator ->
                // Each migration runs synchronously on the calling thread
                runBlocking {
                    cipherMigrator.migrate()
                }
            }
        }
    }

    /**
     * Empty, so no other initializer is required to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    public interface CipherMigrationSource {
        public val ciphersToMigrate: Set<KeyStoreMigration>
        public val keyProvider: Provider<SecretKey?>
    }

    /**
     * Calls keyProvider.get() only to test for a key; the key itself is discarded.
     */
    private fun CipherMigrationSource.isKeyCached() = keyProvider.get() != null
}
