/*
 * Tile view that inflates a title row into itself when constructed and lets callers set the row's
 * title text.
 */
package app.ui.promo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources2.Ids
import app.ui.binding2.TitleRowBinding
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class PromoTileView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTileView(context, attrs, defStyleAttr) {

    private val binding = TitleRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        id = Ids.promoTile
        // Clips the row's drawing to its outline, so content stays inside its shape.
        binding.root.clipToOutline = true
    }

    fun setTitle(text: String?) {
        binding.titleView.text = text
    }
}
