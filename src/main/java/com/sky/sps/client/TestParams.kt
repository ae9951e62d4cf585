package com.sky.sps.client

import com.sky.sps.api.SpsRequestHandler
import com.sky.sps.api.SpsTokenStateRepository

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This class represents the test parameters available in SPS SDK
 */
data class TestParams(
    val heartbeatTestParams: HeartbeatTestParams? = null,
    val tokenRepo: SpsTokenStateRepository? = null,
    val loginFlow: MutableStateFlow<OttTokenResult>? = null,
    val requestHandler: SpsRequestHandler? = null
)
