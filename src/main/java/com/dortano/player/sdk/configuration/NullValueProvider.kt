/*
 * Implements DeviceCapabilitiesProvider by answering null whenever it is invoked.
 */
package com.dortano.player.sdk.configuration

public class NullValueProvider : DeviceCapabilitiesProvider {

    override fun invoke(): String? = null
}
