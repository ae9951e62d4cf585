/*
 * Holds the add-on, the preferred media type and the DI container handed to an advert handler.
 * Each property returns the constructor value chosen by passing a fixed key to accessArgs, which
 * reduces it by a modulus from KeyProvider.createKey(); unmatched keys give null.
 */
package com.sky.core.player.sdk.addon.velnodex

import dispatch.KeyProvider
import org.kodein.di.DI

internal class VelnoDexAdvertHandlerArgs(
    addon: VelnoDexAdvertAddOn,
    preferredMediaType: String,
    kodein: DI
) {
    private val addonField: VelnoDexAdvertAddOn = addon
    private val preferredMediaTypeField: String = preferredMediaType
    private val kodeinField: DI = kodein

    // Selects the member by the method key reduced with the runtime modulus.
    private fun accessArgs(method: Int, vararg args: Any?): Any? = when (method % (0x4a65877e xor KeyProvider.createKey())) {
        1 -> addonField
        3 -> preferredMediaTypeField
        2 -> kodeinField
        else -> null
    }

    val addon: VelnoDexAdvertAddOn
        get () = accessArgs(409371) as VelnoDexAdvertAddOn

    val preferredMediaType: String
        get () = accessArgs(549903) as String

    val kodein: DI
        get () = accessArgs(323832) as DI

    fun dispatch(method: Int, vararg args: Any?) = accessArgs(method, *args)
}
