/*
 * Holds three default advertising timeout values as companion-object Long constants.
 */
package com.sky.core.player.sdk.addon

class DefaultAdvertisingConfigurationTimeOuts {

    companion object {
        val VAC_DEFAULT_TIMEOUT = 12000L
        val FW_BOOTSTRAP_DEFAULT_TIMEOUT = 2_000L
        val FW_IMPRESSION_DEFAULT_TIMEOUT = 10_000L
    }
}
