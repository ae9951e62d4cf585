/*
 * Lists the OVP and commerce error codes that mean a user token has expired or is invalid, and
 * exposes their string codes for matching.
 */
package com.dortano.backend.interceptors.ovp

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.enums.enumEntries

@Instrumented
internal enum class OvpErrorCode(val code: String) {
    ExpiredUmvToken("OVP_00007"),
    ExpiredCommerceUmvToken("COM_00003"),
    InvalidUmvToken("OVP_00006"),
    InvalidCommerceUmvToken("COM_00002");

    companion object {
        /**
         * The getter rebuilds the list on each access, so every lookup scans all four codes.
         */
        val codes get() = enumEntries<OvpErrorCode>().map { it.code }
    }
}
