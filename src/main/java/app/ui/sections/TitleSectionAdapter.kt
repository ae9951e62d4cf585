/*
 * Renders TitleSectionModel items: createViewHolder inflates a FourTextBinding, and bindItem
 * passes each model to a TitleSectionViewHolder. Binding sets the title, then shows or hides three
 * optional text views depending on whether each value is null: badge in firstText, subtitle in
 * secondText, secondary title in fourthText. Last, it marks the title as an accessibility header.
 * Unlike the page title holder, the click listener is attached on every bind and no accessibility
 * focus is requested.
 */
package app.ui.sections

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.util.extensions.trackClick
import ui.binding2.FourTextBinding

@Instrumented
public class TitleSectionAdapter :
    DelegateAdapter<TitleSectionModel, TitleSectionAdapter.TitleSectionViewHolder>(TitleSectionModel::class.java) {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FourTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )

        return TitleSectionViewHolder(binding)
    }

    override fun bindItem(
        model: TitleSectionModel,
        position: Int,
        viewHolder: TitleSectionViewHolder,
    ) {
        viewHolder.bind(model)
    }

    @Instrumented
    public class TitleSectionViewHolder(
        private val binding: FourTextBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun applyHeaderAccessibility(binding: FourTextBinding) {
            binding.root.setAccessibilityImportant(important = false)
            binding.lblTitle.apply { applyViewType(AccessibilityViewType.Header) }
        }

        public fun bind(data: TitleSectionModel) {
            // Set on each bind; setOnClickListener replaces the earlier listener, so a recycled
            // view keeps a single one.
            binding.root.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                view.trackClick()
            }
            binding.lblTitle.text = data.title

            // Each optional field has its own view, so the order of these three calls does not
            // change the result.
            bindBadge(binding, data.badge)
            bindSubtitle(binding, data.subtitle)
            bindTitleSecondary(binding, data.titleSecondary)

            applyHeaderAccessibility(binding)
        }

        private fun bindTitleSecondary(
            binding: FourTextBinding,
            titleSecondary: String?,
        ) {
            // The let branch yields the non-null view from apply, so run executes only when the
            // value is null. Example: "Sale" sets fourthText to "Sale" and VISIBLE; null sets it
            // GONE. The explicit GONE matters because a recycled holder may still show a previous
            // item's text.
            titleSecondary?.let {
                binding.fourthText.apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                binding.fourthText.visibility = View.GONE
            }
        }

        private fun bindSubtitle(
            binding: FourTextBinding,
            subtitle: String?,
        ) {
            // Same show-or-hide rule as bindTitleSecondary, applied to secondText.
            subtitle?.let {
                binding.secondText.apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                binding.secondText.visibility = View.GONE
            }
        }

        private fun bindBadge(
            binding: FourTextBinding,
            badge: String?,
        ) {
            // Same show-or-hide rule, applied to firstText for the badge.
            badge?.let {
                binding.firstText.apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                binding.firstText.visibility = View.GONE
            }
        }
    }
}
