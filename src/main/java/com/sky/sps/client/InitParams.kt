package com.sky.sps.client

import android.content.Context

import com.sky.sps.account.ClientRepository
import com.sky.sps.api.play.payload.SpsDeviceType
import com.sky.sps.hmac.HmacProvider
import com.sky.sps.time.TimeDataSource
import com.sky.sps.vault.VaultLight

/**
 * Data class that groups all arguments required to initialize the SDK
 *
 * @property spsDevicePlaybackCapabilities In order to set the correct capabilities attributes on each playback
 * you need to set capabilities that are available on given playback device.
 * @property clientRepository - optional repository class
 */
data class InitParams(
    val context: Context,
    val deviceType: SpsDeviceType,
    val spsProposition: SpsProposition,
    val territory: String,

    val spsProvider: SpsProvider,
    val hmacProvider: HmacProvider,
    val vaultApi: VaultLight,
    val timeDataSource: TimeDataSource,
    val spsDevicePlaybackCapabilities: List<SpsDevicePlaybackCapabilities>,
    val clientRepository: ClientRepository? = null
)
