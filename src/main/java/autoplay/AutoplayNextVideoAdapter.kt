/*
 * Presents the autoplay-next-video setting as a single toggle row in a delegate-based list.
 * createViewHolder inflates a ToggleRowBinding into a NextVideoViewHolder, which shares the
 * adapter's labels and callback, and bindViewHolder hands each AutoplayNextVideoModel to that
 * holder's bind. Binding sets the texts, the accessibility roles and the switch state from the
 * model. When the user flips the switch, the new checked value is reported through
 * onChangeAutoplayState.
 */
package autoplay

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import adapter.DelegateAdapter
import androidx.recyclerview.widget.RecyclerView
import settings.applyBackground
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.core.util.extensions.handleClickEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ToggleRowBinding

/**
 * [AutoplayNextVideoAdapter] is for the autoplay toggle
 */

@Instrumented
class AutoplayNextVideoAdapter(
    private val labels: Labels,
    private val onChangeAutoplayState: (Boolean) -> Unit,
) : DelegateAdapter<AutoplayNextVideoModel, AutoplayNextVideoAdapter.NextVideoViewHolder>(
    AutoplayNextVideoModel::class.java,
) {
    /**
     * Every holder gets the same labels and callback instances the adapter was built with. The
     * layout is inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = ToggleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NextVideoViewHolder(view, labels, onChangeAutoplayState)
    }

    /**
     * position is not used; everything the row shows comes from the model.
     */
    override fun bindViewHolder(
        model: AutoplayNextVideoModel,
        position: Int,
        viewHolder: NextVideoViewHolder,
    ) {
        viewHolder.bind(model)
    }

    @SuppressLint("ClickableViewAccessibility")
    @Instrumented
    class NextVideoViewHolder(
        private val binding: ToggleRowBinding,
        private val labels: Labels,
        private val onChangeAutoplayState: (Boolean) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: AutoplayNextVideoModel) = with(binding) {
            // Styling
            root.applyBackground(model.position)
            // Click listeners
            root.setOnClickListener(::handleClick)
            // The row root is hidden from accessibility services, so focus goes separately to the
            // header title and to the toggle instead of the whole row.
            root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            lblAutoplayNextVideoTitle.applyViewType(AccessibilityViewType.Header)
            lblAutoplayNextVideoTitle.text =
                labels.getFormattedString(LabelStringIds.AutoplayNextVideoTitle)
            // Main text
            titleView.text = labels.getFormattedString(LabelStringIds.AutoplayNextVideoDescription)
            // Detaching the listener first matters for recycled holders: setting isChecked fires
            // the listener whenever the state changes. Without this, a rebind would call
            // onChangeAutoplayState with the model's own value, for example reporting true just
            // because the model holds true.
            binding.toggle.setOnCheckedChangeListener(null)
            // The switch cannot be flipped while the model's state has isRequesting set to true.
            binding.toggle.isEnabled = !model.state.isRequesting
            binding.toggle.isChecked = model.isAutoplay
            // The listener is reattached only after isChecked is set, so only changes made by the
            // user reach the callback.
            binding.toggle.setOnCheckedChangeListener(::handleCheckedChange)
            binding.toggle.contentDescription =
                labels.getFormattedString(LabelStringIds.ToggleContentDescription)
        }

        private fun handleClick(view: View) {
            view.handleClickEvent()
        }

        /**
         * button is ignored; only the new checked value is passed on.
         */
        private fun handleCheckedChange(button: CompoundButton, checked: Boolean) {
            onChangeAutoplayState(checked)
        }
    }
}
