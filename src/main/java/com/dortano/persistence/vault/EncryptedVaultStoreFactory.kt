/*
 * Creates a DataStore holding a map of string keys to byte arrays, kept in the file
 * getDatastoreFile returns for "EncryptedVault" and encoded through the caller's serializer. No
 * migrations run. A read that fails with CorruptionException logs a warning and replaces the
 * stored data with an empty map, so all entries are dropped instead of the error reaching callers.
 */
package com.dortano.persistence.vault

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import app.datastore.getDatastoreFile
import logging.Log2
import app.report.ErrorReport

class EncryptedVaultStoreFactory {
    fun create(
        context: Context,
        serializer: VaultDataStore,
    ): DataStore<Map<String, ByteArray>> {
        return DataStoreFactory.create(
            serializer = serializer,
            corruptionHandler = ReplaceFileCorruptionHandler {
                handleCorruption(it)
            },
            migrations = emptyList(),
            produceFile = { context.getVaultFile() },
        )
    }

    companion object {
        private fun handleCorruption(exception: CorruptionException): Map<String, ByteArray> {
            Log2.warn(ErrorReport()) { corruptionMessage() }
            return emptyMap()
        }

        private fun corruptionMessage(): String = "DataStore corrupted. Clearing it now"

        private fun Context.getVaultFile() = getDatastoreFile("EncryptedVault")
    }
}
