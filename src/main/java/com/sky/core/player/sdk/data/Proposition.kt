/*
 * Lists the propositions, each with an optional string value, and maps each one onto the matching
 * AppConfiguration.Proposition constant.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.factory.AppConfiguration

enum class Proposition(val value : String? = null) {
    Peacock,
    OneApp,
    SkyShowtime,
    ShowMax,
    /**
     * Only Now sets value, to "NowOtt"; every other constant leaves it null.
     */
    Now("NowOtt");
    fun toAppConfiguration(): AppConfiguration.Proposition {
        return when (this) {
            Peacock -> {
                AppConfiguration.Proposition.Peacock
            }
            Now -> {
                // Now maps to Nowtv, the one case whose target name differs from its own.
                AppConfiguration.Proposition.Nowtv
            }
            OneApp -> {
                AppConfiguration.Proposition.OneApp
            }

            SkyShowtime -> {
                AppConfiguration.Proposition.SkyShowtime
            }
            ShowMax -> {
                AppConfiguration.Proposition.ShowMax
            }
        }
    }
}
