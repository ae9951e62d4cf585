/*
 * Single entry point that starts version-change handling when run.
 */
package com.dortano.core.versionchange

interface ApplicationVersionManager {
    suspend fun execute()
}
