/*
 * Gives each ChannelItem subtype a fixed display label, "Linear" or "Vod".
 */
package com.dortano.feature.channels.ui

import app.badging.ChannelItem

internal val ChannelItem.label: String
    get() = when (this) {
        is ChannelItem.LinearChannel -> "Linear"
        is ChannelItem.VodChannel -> "Vod"
    }
