package com.dortano.persistence.files

import okio.Path

/**
 * Lets code ask for storage roots without depending on Android Context directly.
 */
interface DirectoryProvider {

    /**
     * returns files directory on app files storage.
     */
    fun filesDirectory(): Path

    /**
     * returns cache directory for cache usage.
     */
    fun cacheDirectory(): Path
}
