/*
 * A TargetCallback that also exposes the View it draws into.
 */
package image.target

import android.view.View

interface ViewTarget<T : View> : TargetCallback {

    val view: T

}
