/*
 * Fills a RecyclerView list from a JSON array of strings in an n + 3 layout: position 0 shows the
 * summary description, position 1 the summary title, positions 2 to n + 1 one entry each, and
 * position n + 2 a footer row. Both summary texts come in through the constructor, and each
 * summary row is shown only when its text is non-empty. Item rows apply the text color to both
 * their text and their compound drawables, and then applyTypeface applies size, family and
 * typeface from vendorDetailsUIProperty. onBindViewHolder catches and logs any exception, so a bad
 * color or index leaves the row partly bound.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.Helper.OTViewStyler
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PurposeItemProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import org.json.JSONArray
import resources.R

internal class VendorSdkAdapter(
    private val context: Context,
    private val jsonArray: JSONArray,
    private val textColor: String,
    private val vendorDetailsUIProperty: PurposeItemProperty?,
    private val otConfiguration: OTConfiguration?,
    private val summaryTitle: String?,
    private val uiProperty: PurposeItemProperty,
    private val summaryDescription: String?
) : RecyclerView.Adapter<VendorSdkAdapter.VendorViewHolder>() {

    /**
     * Holds the four text views of layout_vendor_purpose_item; every row type uses this same
     * holder and hides the views it does not need.
     */
    class VendorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView = itemView.findViewById(R.id.vendor_purpose_item_text_view)
        val descriptionView: TextView = itemView.findViewById(R.id.vendor_details_description)
        val titleView: TextView = itemView.findViewById(R.id.vendor_details_title)
        val footerView: TextView = itemView.findViewById(R.id.vendor_data_usage_text_view)
    }

    companion object {

        /**
         * Position of the summary description row; the summary title row is the literal 1 in
         * onBindViewHolder.
         */
        private const val HEADER_POSITION = 0

        /**
         * Tints every compound drawable of the view with the given color.
         */
        fun tintCompoundDrawables(view: TextView, color: String) {
            // compoundDrawablesRelative gives the start, top, end and bottom slots; empty slots
            // are null and skipped by the safe call.
            val drawables = view.compoundDrawablesRelative
            // SRC_IN keeps each drawable's own alpha and replaces its colors with the parsed
            // color; a bad color string throws on the first non-null slot, so no slot is tinted.
            drawables.forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(
                    Color.parseColor(color),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        
        /**
         * Sets text size on view when the font size is set and parses as a number
         * @param view The TextView to style
         * @param uiProperty The TextProperty containing font size
         */
        private fun applyFontSize(view: TextView, uiProperty: TextProperty) {
            // Null, empty and non-numeric sizes are all ignored: "16" sets 16 scaled pixels, while
            // "16sp" gives null from toFloatOrNull and leaves the size as it was.
            uiProperty.fontProperty.fontSize?.takeIf { it.isNotEmpty() }?.let { sdkFontSize ->
                sdkFontSize.toFloatOrNull()?.let { fontSize -> view.setTextSize(fontSize) }
            }
        }
    }

    /**
     * Expression body over run: nothing happens when vendorDetailsUIProperty or its
     * itemTextProperty is null, and the item-row caller discards the result.
     */
    private fun applyTypeface(holder: VendorViewHolder) =
        vendorDetailsUIProperty?.itemTextProperty?.run {
            // Size and family are applied before the typeface choice, so they hold even when a
            // custom typeface ends the block early.
            applyFontSize(holder.itemTextView, this)
            OTUIHelper.setFontFamily(holder.itemTextView, fontFamily)

            // fontName, bound here as fontFamily, is the key into the configuration typeface map,
            // while fontProperty.fontFamily is the name passed to Typeface.create.
            fontProperty.let { uiProp ->
                uiProp.fontName.let { fontFamily ->
                    // Try the custom typeface from the configuration first
                    when {
                        // The when yields null for an empty name or a missing configuration, and a
                        // null lookup result also skips the ?.let, falling through to the
                        // fallbacks.
                        OTStringUtils.isNullOrEmpty(fontFamily) -> null  // Don't attempt custom typeface if string is empty
                        otConfiguration == null -> null  // Don't proceed if otConfiguration is null
                        else -> otConfiguration.getOtTypeFaceMap(fontFamily)  // Call only if guards pass
                    }?.let { customTypefaceValue ->
                        // Apply custom typeface and stop here
                        return@run holder.itemTextView.setTypeface(customTypefaceValue)
                    }

                    // Custom typeface not found or name empty, apply fallback properties
                    val resolvedStyle = FontProperty.resolveTypefaceStyle(holder.itemTextView, uiProp.fontStyle)

                    // Check if a font family name is available for Typeface.create()
                    val typeface = when {
                        // An empty family name sends control to OTViewStyler, which receives only
                        // the resolved style.
                        OTStringUtils.isNullOrEmpty(uiProp.fontFamily) -> null  // No valid fontFamily name
                        else -> Typeface.create(uiProp.fontFamily, resolvedStyle)  // Valid fontFamily name found
                    }

                    // Apply the resolved typeface
                    when {
                        // Both arms evaluate to the adapter itself through also; only the side
                        // effect on itemTextView matters.
                        typeface != null -> this@VendorSdkAdapter  // Apply named typeface with style
                            .also { holder.itemTextView.typeface = typeface }
                        else -> this@VendorSdkAdapter  // Apply fallback typeface style via OTViewStyler
                            .also { OTViewStyler.applyTypefaceStyle(holder.itemTextView, resolvedStyle) }
                    }
                }
            }
        }

    /**
     * One layout for every position; viewType is ignored because getItemViewType is not
     * overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_vendor_purpose_item, parent, false)
        return VendorViewHolder(view)
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        // This holder is never put back into the recycled pool
        holder.setIsRecyclable(false)
        // Holders stay out of the recycled pool because item rows hide views but never make
        // itemTextView visible again; a holder reused from a summary row would keep it hidden.
        try {
            when (position) {
                // With 2 entries the footer is position 4; this row hides the three text views and
                // leaves footerView's inflated content and style untouched.
                jsonArray.length() + 2 -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.titleView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                }
                in 2..jsonArray.length() + 1 -> {
                    holder.titleView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                    holder.footerView.visibility = View.GONE
                    // Entries are set as plain text; position 3 reads entry 1, and a missing index
                    // throws JSONException, which the catch logs.
                    holder.itemTextView.text = jsonArray.getString(position - 2)
                    holder.itemTextView.setTextColor(Color.parseColor(textColor))
                    // The drawables take the same textColor as the text, so icon and label match.
                    tintCompoundDrawables(holder.itemTextView, textColor)
                    vendorDetailsUIProperty?.let { applyTypeface(holder) }
                }
                // Checked after the footer and item cases, but positions 0 and 1 can never match
                // those, since the item range starts at 2.
                HEADER_POSITION -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.titleView.visibility = View.GONE
                    holder.footerView.visibility = View.GONE

                    if (!OTStringUtils.isNullOrEmpty(summaryDescription)) {
                        // Show the summary description
                        holder.descriptionView.visibility = View.VISIBLE
                        OTUIHelper.setFormattedText(
                            context,
                            holder.descriptionView,
                            summaryDescription
                        )
                        holder.descriptionView.setTextColor(Color.parseColor(textColor))

                        // Description styling runs font property, then family, then size, all from
                        // detailsSummaryDescriptionTextProperty; the title row repeats this with
                        // detailsSummaryTitleTextProperty.
                        OTUIHelper.applyFontProperty(
                            holder.descriptionView,
                            uiProperty.detailsSummaryDescriptionTextProperty.fontProperty,
                            otConfiguration
                        )

                        OTUIHelper.setFontFamily(
                            holder.descriptionView,
                            uiProperty.detailsSummaryDescriptionTextProperty.fontFamily
                        )


                        applyFontSize(
                            holder.descriptionView,
                            uiProperty.detailsSummaryDescriptionTextProperty
                        )
                        return
                    } else {
                        // Description is empty or null, hide the view
                        holder.descriptionView.visibility = View.GONE
                    }
                }
                1 -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                    holder.footerView.visibility = View.GONE

                    if (!OTStringUtils.isNullOrEmpty(summaryTitle)) {
                        // Show the summary title
                        holder.titleView.visibility = View.VISIBLE
                        // Plain text, not formatted like the description.
                        holder.titleView.text = summaryTitle
                        // Color.parseColor is skipped for an empty textColor, leaving the title's
                        // color as inflated.
                        if (textColor.isNotEmpty()) {
                            holder.titleView.setTextColor(Color.parseColor(textColor))
                        }
                        // Flags the title as an accessibility heading so screen readers announce
                        // it as one.
                        ViewCompat.setAccessibilityHeading(holder.titleView, true)
                        OTUIHelper.applyFontProperty(
                            holder.titleView,
                            uiProperty.detailsSummaryTitleTextProperty.fontProperty, otConfiguration
                        )

                        OTUIHelper.setFontFamily(
                            holder.titleView,
                            uiProperty.detailsSummaryTitleTextProperty.fontFamily
                        )
                        applyFontSize(
                            holder.titleView,
                            uiProperty.detailsSummaryTitleTextProperty
                        )
                        return
                    } else {
                        // Title is empty or null, hide the view
                        holder.titleView.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Logged under "ConsentKit" with only the exception message; the row keeps the state
            // set before the failure.
            OTLogger.logError(
                "ConsentKit",
                "error while rendering purpose items in Vendor detail screen ${e.message}"
            )
        }
    }

    /**
     * With 2 entries the rows are 0 description, 1 title, 2 and 3 entries, and 4 footer, so the
     * count is 5; an empty array gives 3, with the footer at 2.
     */
    override fun getItemCount(): Int {
        // + 1 at the bottom for the footer item
        // + 1 at the top for the summary title item
        // + 1 at the top for the summary description item
        return 3 + jsonArray.length()
    }
}
