package app.ui.window

import android.view.View
import androidx.fragment.app.Fragment
import w7.a_2

/**
 * The returned delegate receives this fragment and the factory that creates a binding from a View.
 */
inline fun <reified T : a_2> Fragment.viewBinding(
    noinline viewBindingFactory: (View) -> T,
): ViewBindingDelegate<T> = ViewBindingDelegate(this, viewBindingFactory)
