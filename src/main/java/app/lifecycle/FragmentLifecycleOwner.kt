/*
 * Returns the given fragment, unchanged, typed as its lifecycle owner.
 */
package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

public class FragmentLifecycleOwner {
    public fun asLifecycleOwner(fragment: Fragment): LifecycleOwner = fragment
}
