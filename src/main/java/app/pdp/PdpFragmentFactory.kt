/*
 * Creates a new PdpFragment each time the factory is invoked.
 */
package app.pdp

import androidx.fragment.app.Fragment
import com.dortano.legacy.monolith.pdp.PdpContainerFactory

class PdpFragmentFactory : PdpContainerFactory {
    override fun invoke(): Fragment = PdpFragment()
}
