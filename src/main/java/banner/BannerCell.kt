package banner

import android.content.Context
import android.util.AttributeSet
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import fp.ChannelLogoLocation
import resources.R

/**
 * A banner rail's cell (view type 20). In no file: written from its caller (`createCellView`),
 * which only constructs it; the tile's image and title are bound by [TileCellView].
 */
@Instrumented
internal class BannerCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileCellView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.cell_banner, this).apply {
            clipToOutline = true
        }
    }

    override val channelLogoLocation: ChannelLogoLocation?
        get() = null
}
