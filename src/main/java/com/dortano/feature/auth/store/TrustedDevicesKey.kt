package com.dortano.feature.auth.store

/**
 * The one key of the trusted devices store: the country code list is a single cached entry.
 */
object TrustedDevicesKey
