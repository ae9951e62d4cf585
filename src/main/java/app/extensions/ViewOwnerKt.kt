package app.extensions

import android.view.View
import app.view.resolveViewParent

/**
 * Owner of the view, e.g. AssetType that has been bound on this view or one of its parents.
 * Walks up the view hierarchy until an AssetType is found, or returns null.
 */
public fun View.getOwner(): AssetType? {
    var v: View? = this
    do {
        // A tag of any other type is ignored and the walk continues upward.
        val ownerTag = (v?.getTag(R.id.networkApi) as? AssetType)
        if (ownerTag != null) {
            return ownerTag
        }
        // A parent that is not a View ends the loop, giving null.
        v = v?.resolveViewParent() as? View
    } while (v != null)
    return null
}

/**
 * Associates the owner with this view.
 */
public fun View.setOwner(owner: AssetType?) {
    // Passing null clears the tag, so getOwner then falls through to the parents.
    setTag(R.id.networkApi, owner)
}
