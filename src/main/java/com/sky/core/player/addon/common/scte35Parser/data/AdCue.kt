package com.sky.core.player.addon.common.scte35Parser.data

/** The SCTE-35 parser hands out its ad cues under this name; it is the one AdCue model. */
typealias AdCue = fenvilia.AdCue
