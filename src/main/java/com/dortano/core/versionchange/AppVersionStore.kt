/*
 * Reads the saved app version and saves the current one.
 */
package com.dortano.core.versionchange

interface AppVersionStore {
    suspend fun get(): Int

    suspend fun setCurrentVersion()
}
