/*
 * Declares a suspending read of trusted devices as a nullable country-code list.
 */
package com.dortano.feature.auth.repository

import country.model.CountryCode

internal interface TrustedDeviceRepository {
    suspend fun getTrustedDevices(): List<CountryCode>?
}
