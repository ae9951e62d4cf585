/*
 * Declares a suspending source of the device ID string.
 */
package com.dortano.feature.webscalecollector.ids

interface MpDeviceIdManager {

    suspend fun getMpDeviceId(): String
}
