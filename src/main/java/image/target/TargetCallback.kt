/*
 * Result callbacks with empty defaults, so implementers override only the ones they need.
 */
package image.target

import coil3.Image

interface TargetCallback {

    fun onPlaceholder(placeholder: Image?) {
    }

    fun onSuccess(result: Image?) {
    }

    fun onError(error: Image?) {
    }

}
