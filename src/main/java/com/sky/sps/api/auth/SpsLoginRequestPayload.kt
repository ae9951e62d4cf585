/*
 * Pairs the auth and device parts into one login request.
 */
package com.sky.sps.api.auth

import r5.c_2

internal data class SpsLoginRequestPayload(
    @c_2("auth") val auth: SpsLoginAuthRequestPayload,
    @c_2("device") val device: SpsLoginDeviceRequestPayload,
)
