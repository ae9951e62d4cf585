/*
 * Holds the user token a login returns; the field is mutable.
 */
package com.sky.sps.api.auth

import r5.c_2

data class SpsLoginResponsePayload(
    @c_2("userToken") var userToken: String,
)
