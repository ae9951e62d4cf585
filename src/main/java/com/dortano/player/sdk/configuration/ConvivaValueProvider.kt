/*
 * Supplies a string on demand by returning the wrapped ConvivaInfo's info.
 */
package com.dortano.player.sdk.configuration

import conviva.ConvivaInfo

public class ConvivaValueProvider(private val convivaInfo: ConvivaInfo) : ValueProvider {

    override fun invoke(): String =
        convivaInfo.info
}
