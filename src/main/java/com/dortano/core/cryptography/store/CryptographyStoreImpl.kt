/*
 * Keeps two cryptography settings in a Preferences DataStore: the cipher type, saved as its name
 * string, and a StrongBox-in-use flag. Reads take the first snapshot of the store's data flow, and
 * each write is one edit transaction.
 */
package com.dortano.core.cryptography.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dortano.core.cryptography.cipher.type.CipherTypeName
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class CryptographyStoreImpl constructor(
    private val dataStore: DataStore<Preferences>
) : CryptographyStore {

    /**
     * Removes only the StrongBox flag, so isInUse then returns false while any saved cipher type
     * stays.
     */
    override suspend fun reset() {
        dataStore.edit {
            it.remove(strongBoxInUseKey)
        }
    }

    /**
     * Gives null when no cipher type was ever saved; otherwise the stored string goes to
     * CipherTypeName.fromValue.
     */
    override suspend fun getCipherTypeVersion(): CipherTypeName? {
        return dataStore.data.map { preferences ->
            preferences[cipherTypeVersionKey]?.let { CipherTypeName.fromValue(it) }
        }.firstOrNull()
    }

    override suspend fun setCipherTypeVersion(cipherTypeVersion: CipherTypeName) {
        dataStore.edit {
            it[cipherTypeVersionKey] = cipherTypeVersion.name
        }
    }

    override suspend fun setInUse(inUse: Boolean) {
        dataStore.edit {
            it[strongBoxInUseKey] = inUse
        }
    }

    /**
     * A missing key counts as not in use, so a new store reports false.
     */
    override suspend fun isInUse(): Boolean = dataStore.data.map { preferences ->
        preferences[strongBoxInUseKey] ?: false
    }.first()

    companion object {
        private val cipherTypeVersionKey = stringPreferencesKey("cipher_type_version")
        private val strongBoxInUseKey = booleanPreferencesKey("strongbox_in_use")
    }
}
