package app.ui.dialog

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * The screens' plain fragment base, the counterpart of [BaseDialogFragment]: the layout given to the
 * constructor is inflated as the fragment's view.
 */
public abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
