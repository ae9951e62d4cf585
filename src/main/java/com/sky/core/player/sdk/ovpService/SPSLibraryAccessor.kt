/*
 * Exposes the global SpsLibrary.api through an instance, read on each call.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.sps.client.SpsLibrary
import com.sky.sps.client.SpsLibraryApi

class SPSLibraryAccessor {
    fun getApi(): SpsLibraryApi {
        return SpsLibrary.api
    }
}
