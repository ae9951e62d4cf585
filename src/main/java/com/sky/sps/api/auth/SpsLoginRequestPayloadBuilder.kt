/*
 * Assembles a login request from fixed constructor values plus an optional DRM household id
 * supplied later; call setDrmHouseholdId before build, since each build reads that field as it
 * stands at the time.
 */
package com.sky.sps.api.auth

internal class SpsLoginRequestPayloadBuilder(
    private val webOAuthToken: String,
    private val providerName: String,
    private val territory: String,
    private val propositionName: String,
    private val personaId: String?,
    private val deviceId: String,
    private val drmDeviceId: String,
    private val deviceInfoType: String,
    private val deviceInfoPlatform: String,
) {

    /**
     * Null until setDrmHouseholdId runs, so a build before then sends a null household id.
     */
    private var drmHouseholdId: String? = null

    fun build(): SpsLoginRequestPayload {
        // authScheme is not passed here, so it keeps its "OAUTH" default.
        val auth = SpsLoginAuthRequestPayload(
            authToken = webOAuthToken,
            provider = providerName,
            providerTerritory = territory,
            proposition = propositionName,
            personaId = personaId,
            drmHouseholdId = drmHouseholdId,
        )
        val device = SpsLoginDeviceRequestPayload(
            deviceType = deviceInfoType,
            devicePlatform = deviceInfoPlatform,
            deviceId = deviceId,
            drmDeviceId = drmDeviceId,
        )

        return SpsLoginRequestPayload(
            auth = auth,
            device = device,
        )
    }

    fun setDrmHouseholdId(drmHouseholdId: String?) {
        this.drmHouseholdId = drmHouseholdId
    }
}
