package app.player

import androidx.fragment.app.Fragment
import com.dortano.legacy.monolith.player.PlayerContainerFactory

/**
 * Fragment factory responsible for creating [PlayerContainerFragment].
 */
class PlayerFragmentFactory : PlayerContainerFactory {
    /**
     * Returns a new instance on every call.
     */
    override fun invoke(): Fragment = PlayerContainerFragment()
}
