package extensions

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Makes [owner] the view tree's saved-state registry owner, the third owner (with the lifecycle and
 * view-model store owners) that Compose content in a view added outside a fragment looks up.
 */
fun View.setOwner(owner: SavedStateRegistryOwner) {
    setViewTreeSavedStateRegistryOwner(owner)
}
