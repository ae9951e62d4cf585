package com.sky.sps.client

import com.sky.sps.api.SpsRequestHandler
import com.sky.sps.api.SpsTokenStateRepository

import kotlinx.coroutines.flow.E_2

/**
 * This class represents the test parameters available in SPS SDK
 */
data class TestParams(
    val heartbeatTestParams: HeartbeatTestParams? = null,
    val tokenRepo: SpsTokenStateRepository? = null,
    val loginFlow: E_2<OttTokenResult>? = null,
    val requestHandler: SpsRequestHandler? = null
)
