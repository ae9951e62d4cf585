/*
 * Renders PageTitleSectionModel items in a RecyclerView through DelegateAdapter. createViewHolder
 * inflates a TwoLabelBinding and wraps it in a PageTitleViewHolder. bindItem hands each model to
 * that holder, which writes the title and subtitle texts and then marks the title as an
 * accessibility header.
 */
package app.ui.sections

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.util.extensions.trackClick
import ui.binding2.TwoLabelBinding

@Instrumented
public class PageTitleSectionAdapter :
    DelegateAdapter<PageTitleSectionModel, PageTitleSectionAdapter.PageTitleViewHolder>(PageTitleSectionModel::class.java) {
    /**
     * Must return a PageTitleViewHolder, since bindItem is typed to receive that holder.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = TwoLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PageTitleViewHolder(binding)
    }

    override fun bindItem(
        model: PageTitleSectionModel,
        position: Int,
        viewHolder: PageTitleViewHolder,
    ) {
        viewHolder.bind(model)
    }

    @Instrumented
    public class PageTitleViewHolder(
        private val binding: TwoLabelBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per created holder, not on every bind. A recycled holder keeps this click
         * listener and does not request accessibility focus again.
         */
        init {
            binding.root.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                view.trackClick()
            }

            binding.lblTitle.requestAccessibilityFocus()
        }

        private fun applyHeaderAccessibility(binding: TwoLabelBinding) {
            // Applied on every bind after the texts are set: the root is marked not important for
            // accessibility and lblTitle gets the Header view type.
            binding.root.setAccessibilityImportant(important = false)
            binding.lblTitle.apply { applyViewType(AccessibilityViewType.Header) }
        }

        public fun bind(data: PageTitleSectionModel) {
            binding.lblTitle.text = data.title
            binding.firstLabel.text = data.subtitle

            applyHeaderAccessibility(binding)
        }
    }
}
