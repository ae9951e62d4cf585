/*
 * Public propositions, each mapped one to one onto the proposition of the same name in the core
 * data package.
 */
package com.sky.core.player.sdk.bridge.api.container.data

enum class Proposition {
    Peacock, SkyShowtime, ShowMax, Now;

    internal fun toCvsdkProposition(): com.sky.core.player.sdk.data.Proposition {
        // Because this when is exhaustive, a new constant cannot compile until it is given a
        // mapping here.
        return when (this) {
            Peacock -> com.sky.core.player.sdk.data.Proposition.Peacock
            SkyShowtime -> com.sky.core.player.sdk.data.Proposition.SkyShowtime
            ShowMax -> com.sky.core.player.sdk.data.Proposition.ShowMax
            Now -> com.sky.core.player.sdk.data.Proposition.Now
        }
    }
}
