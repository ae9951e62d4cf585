/*
 * Abstract Epoxy model that sends its visible height to a HeightListener each time Epoxy reports a
 * visibility change. The isVisible flag is passed to resolveLayout to choose the group layout.
 */
package app.pdp4

import app.epoxy.BaseEpoxyModel
import com.airbnb.epoxy.ModelGroupHolder
import ui.legacydialog.R

abstract class HeightTrackingModel(
    private val listener: HeightListener
) : BaseEpoxyModel(R.layout.pdp_height_tracking_item) {

    var isVisible: Boolean = true

    override fun groupLayout(): Int = resolveLayout(isVisible)

    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: ModelGroupHolder
    ) {
        listener.onHeightChanged(visibleHeight)
    }
}
