/*
 * Bundles the view, activity and full-screen callback passed to a full-screen handler, with
 * equality, hash and text written by hand over all three.
 */
package app.fullscreen2

import android.app.Activity
import android.view.View

class FullScreenHandlerArgs(val view: View?, val parentActivity: Activity?, val onFullScreenChanged: (Boolean) -> Unit) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is FullScreenHandlerArgs) {
            false
        } else if (this.view != other.view) {
            false
        } else if (this.parentActivity != other.parentActivity) {
            false
        } else {
            // The callback compares with its own equals, so two separately created lambdas make
            // the args unequal even when view and activity match.
            this.onFullScreenChanged == other.onFullScreenChanged
        }
    }

    override fun hashCode(): Int {
        // Computes (view * 31 + activity) * 31 + callback hash, treating a null view or activity
        // as 0; with both null the result is the callback's hash alone.
        return ((this.view?.hashCode() ?: 0) * 31 + (this.parentActivity?.hashCode() ?: 0)) * 31 + this.onFullScreenChanged.hashCode()
    }

    override fun toString(): String {
        return "FullScreenHandlerArgs(view=${this.view}, parentActivity=${this.parentActivity}, onFullScreenChanged=${this.onFullScreenChanged})"
    }
}
