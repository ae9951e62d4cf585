/*
 * Holds the auth part of a login request; authScheme falls back to "OAUTH" when not given, and
 * personaId and drmHouseholdId may be null.
 */
package com.sky.sps.api.auth

import r5.c_2

internal data class SpsLoginAuthRequestPayload(
    @c_2("authScheme") val authScheme: String = "OAUTH",
    @c_2("authToken") val authToken: String,
    @c_2("provider") val provider: String,
    @c_2("providerTerritory") val providerTerritory: String,
    @c_2("proposition") val proposition: String,
    @c_2("personaId") val personaId: String?,
    @c_2("drmHouseholdId") val drmHouseholdId: String?,
)
