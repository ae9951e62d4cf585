/*
 * Wraps a View-to-binding factory in a ViewBindingDelegate tied to the calling fragment.
 */
package app.ui.window

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding(
    noinline viewBindingFactory: (View) -> T,
): ViewBindingDelegate<T> = ViewBindingDelegate(this, viewBindingFactory)
