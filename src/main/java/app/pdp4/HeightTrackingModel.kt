package app.pdp4

import app.epoxy.BaseEpoxyModel
import com.airbnb.epoxy.r0_2
import ui.legacydialog.R

abstract class HeightTrackingModel(
    private val listener: HeightListener
) : BaseEpoxyModel(R.layout.pdp_height_tracking_item) {

    var isVisible: Boolean = true

    override fun getDefaultLayout(): Int = resolveLayout(isVisible)

    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: r0_2
    ) {
        // Reports only the visible height; the percentages and width are ignored.
        listener.onHeightChanged(visibleHeight)
    }
}
