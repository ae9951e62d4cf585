/*
 * Callback that receives the version change for one unit of work.
 */
package com.dortano.core.versionchange

interface VersionHandler {
    suspend fun onVersionChange(type: VersionChange)
}
