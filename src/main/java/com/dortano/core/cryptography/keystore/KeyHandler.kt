/*
 * Contract for deleting a keystore entry by alias, optionally as the main key.
 */
package com.dortano.core.cryptography.keystore

interface KeyHandler {
    suspend fun delete(keystoreAlias: String, isMainKey: Boolean)
}
