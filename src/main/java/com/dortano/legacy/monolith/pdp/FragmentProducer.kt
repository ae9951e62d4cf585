/*
 * Wraps a fixed fragment as a function that always returns it.
 */
package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val fragment: Fragment,
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
