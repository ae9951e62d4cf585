/*
 * Exposes a list of View objects for callers to read.
 */
package epoxy.preload

import android.view.View

interface ViewsProvider {

    val views: List<View>
}
