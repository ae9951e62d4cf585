/*
 * Optional per-asset extras carried in the load data; nativeReporting feeds asMap, and vac alone
 * can be reassigned after construction.
 */
package com.fenrario.dortano.player.data

import com.fenrario.dortano.player.coreVideoSDK.adverts.AdBreakDataCustom

data class CustomData (
        val assetContext: String ?= null,
        val assetId: String ?= null,
        val playoutRect: PlayoutRect ?= null,
        var vac: VacResponse? = null,
        val nativeReporting: NativeReporting ?= null,
        val elteRo: List<AdBreakDataCustom>? = null
)
