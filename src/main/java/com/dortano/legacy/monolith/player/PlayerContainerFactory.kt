package com.dortano.legacy.monolith.player

import androidx.fragment.app.Fragment

/**
 * Creates the fragment that the PlayerActivity shows as its player container.
 */
fun interface PlayerContainerFactory {
    /**
     * Called once per fresh activity creation; each call should return a new fragment instance.
     */
    operator fun invoke(): Fragment
}
