package com.dortano.appsettings.repository

/**
 * Data class representing the input for the app settings store operations.
 */
data class AppSettingsStoreInput(val cacheOverride: Boolean)
