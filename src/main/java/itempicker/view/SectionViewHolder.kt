/*
 * Binds a picker entry that has a title and an optional image to a RecyclerView row. The icon is
 * loaded through Coil or through a logo request builder, depending on a constructor flag. A touch
 * listener gives the row a pressed look, and a click listener forwards the entry id. The bind-time
 * selection state decides both the resting layout and whether that pressed look applies.
 */
package itempicker.view

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.ui.size.Pixel
import coil3.load
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.core.validateContext
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.ItemPickerDimens
import databinding.MenuItemBinding
import image.loading.imageLoaderFor
import image.request.LogoImageRequestBuilder
import logging.Log2
import ui.image2.ImageFrameworkParams

class SectionViewHolder(
    private val binding: MenuItemBinding,
    private var onClickListener: ((String) -> Unit),
    private val isCoilEnabled: Boolean,
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("ClickableViewAccessibility")
    fun bind(section: ItemPickerData.TextWithImage) {
        binding.menuItemText.text = section.title
        binding.menuItemText.isSelected = section.isSelected
        binding.menuItemText.applyViewType(AccessibilityViewType.Button)
        // Selected rows sit at the start and others at the end; the touch handler below uses the
        // same pairing for its pressed state.
        binding.menuItemContainer.gravity =
            if (section.isSelected) Gravity.START else Gravity.END
        // With a null or empty URL no load is started, so the icon is left as the view already had
        // it.
        if (section.imageUrl.isNotNullOrEmpty()) {
            // The flag picks Coil's load extension; otherwise a request is built and passed to the
            // app image loader.
            if (isCoilEnabled) {
                binding.menuItemIcon.load(section.imageUrl)
            } else {
                val imageView = binding.menuItemIcon
                val builder = LogoImageRequestBuilder(imageView)
                builder.setUrl(section.imageUrl)
                val context = validateContext(binding.root.context)
                // The requested width comes from a dimension resource resolved to whole pixels for
                // this context.
                builder.setWidth(Pixel(context.resources.getDimensionPixelSize(ItemPickerDimens.iconWidth)))
                // Loads only when the builder has a URL, otherwise the builder is reported as invalid
                val imageLoader = imageLoaderFor(imageView)
                val url = builder.url
                if (url != null) {
                    imageLoader.load(
                        imageView,
                        builder.dimensions,
                        url,
                        ImageFrameworkParams(builder.crop, builder.quality, builder.format, builder.placeholder)
                    )
                } else {
                    Log2.log { "Invalid builder ${builder.javaClass}" }
                }
            }
        }
        // While an unselected row is pressed, it takes the selected look and moves to the start.
        // On release or cancel it returns to the end and unselected. Rows that are already
        // selected are left unchanged.
        itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!section.isSelected) {
                        binding.menuItemContainer.gravity = Gravity.START
                        binding.menuItemText.isSelected = true
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!section.isSelected) {
                        binding.menuItemContainer.gravity = Gravity.END
                        binding.menuItemText.isSelected = false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the click listener still runs.
            false
        }
        itemView.setOnClickListener {
            // Reports the id fixed at this bind, not any later data.
            onClickListener.invoke(section.id)
        }
    }
}
