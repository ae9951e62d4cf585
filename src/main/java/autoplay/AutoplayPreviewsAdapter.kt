/*
 * Presents the autoplay-previews setting as a single switch row. createViewHolder inflates a
 * SwitchRowBinding into a PreviewsViewHolder that shares the adapter's labels and callback, and
 * bindViewHolder passes each AutoplayPreviewsModel to bind. Bind fills in the texts and
 * accessibility roles and sets the switch from the model. On a user flip it calls
 * onChangeAutoplayState with the new value and the model's subtitleLanguage, which may be null.
 */
package autoplay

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
import ui.binding2.SwitchRowBinding

/**
 * [AutoplayPreviewsAdapter] is the autoplay toggle
 */
@Instrumented
class AutoplayPreviewsAdapter(
    private val labels: Labels,
    private val onChangeAutoplayState: (Boolean, String?) -> Unit
) : DelegateAdapter<AutoplayPreviewsModel, AutoplayPreviewsAdapter.PreviewsViewHolder>(
    AutoplayPreviewsModel::class.java
) {
    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = SwitchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreviewsViewHolder(view, labels, onChangeAutoplayState)
    }

    override fun bindViewHolder(
        model: AutoplayPreviewsModel,
        position: Int,
        viewHolder: PreviewsViewHolder
    ) {
        viewHolder.bind(model)
    }

    @Instrumented
    class PreviewsViewHolder(
        private val binding: SwitchRowBinding,
        private val labels: Labels,
        private val onChangeAutoplayState: (Boolean, String?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: AutoplayPreviewsModel) = with(binding) {
            // Styling
            root.applyBackground(model.position)
            // Click listeners
            root.setOnClickListener(::handleClick)
            // The root is hidden from accessibility services, so focus goes separately to the
            // header title and to the switch.
            root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            lblAutoplayPreviewsTitle.applyViewType(AccessibilityViewType.Header)
            lblAutoplayPreviewsTitle.text = labels.getFormattedString(LabelStringIds.AutoplayPreviewsTitle)
            // Main text
            firstText.text = labels.getFormattedString(LabelStringIds.AutoplayPreviewsDescription)
            // The switch is disabled whenever model.state.isRequesting is true.
            toggle.isEnabled = !model.state.isRequesting
            // The listener is cleared before isChecked is set, because changing the checked state
            // fires it. Otherwise a rebind of a recycled row would report the model's own value
            // back through onChangeAutoplayState.
            binding.toggle.setOnCheckedChangeListener(null)
            binding.toggle.isChecked = model.isAutoplay
            // Each bind creates a new lambda that captures the current model. The callback
            // therefore gets the subtitleLanguage of the row's latest model, not of one bound
            // earlier to this recycled holder.
            binding.toggle.setOnCheckedChangeListener { button, checked ->
                handleCheckedChange(
                    model, button, checked
                )
            }
            binding.toggle.contentDescription =
                labels.getFormattedString(LabelStringIds.ToggleContentDescription)
        }

        private fun handleCheckedChange(
            model: AutoplayPreviewsModel, button: CompoundButton, checked: Boolean
        ) {
            // The button argument is not used.
            onChangeAutoplayState(checked, model.subtitleLanguage)
        }

        private fun handleClick(view: View) {
            view.handleClickEvent()
        }
    }
}
