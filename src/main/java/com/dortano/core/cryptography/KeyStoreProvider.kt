package com.dortano.core.cryptography

import java.security.KeyStore

/**
 * Opens the platform's "AndroidKeyStore", where the vault key lives.
 */
internal object KeyStoreProvider {
    fun getKeyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
}
