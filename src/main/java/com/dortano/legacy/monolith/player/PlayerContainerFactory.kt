package com.dortano.legacy.monolith.player

import androidx.fragment.app.q_2

/**
 * Creates the fragment that the PlayerActivity shows as its player container.
 */
fun interface PlayerContainerFactory {
    /**
     * Called once per fresh activity creation; each call should return a new fragment instance.
     */
    operator fun invoke(): q_2
}
