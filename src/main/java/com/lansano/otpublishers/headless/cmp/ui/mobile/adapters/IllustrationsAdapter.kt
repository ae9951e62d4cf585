/*
 * Fills a RecyclerView list of n + 3 rows from a JSON array of strings: positions 0 and 1 are
 * optional summary rows, positions 2 to n + 1 show one array entry each, and position n + 2 is a
 * styled footer. onCreateViewHolder inflates one shared layout for every row, and onBindViewHolder
 * picks each row's role by position. It hides the child views that role does not use and styles
 * the rest from the PurposeItemProperty values and the OTConfiguration typeface map. Item rows go
 * through applyTypeface, which sets size, family and then typeface, and both summary rows reuse
 * the companion's applyFontSize. Any exception during binding is logged, and the row is left as
 * far as it got.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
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
import com.lansano.otpublishers.headless.cmp.constants.SafeUnwrapUtil
import com.lansano.otpublishers.headless.cmp.ui.TextStyleUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import org.json.JSONArray
import resources.R

internal class IllustrationsAdapter(
    private val context: Context,
    private val jsonArray: JSONArray,
    private val textColor: String,
    private val vendorDetailsUIProperty: PurposeItemProperty?,
    private val otConfiguration: OTConfiguration?,
    private val uiProperty: PurposeItemProperty,
    private val pcData: PcDataModel
) : RecyclerView.Adapter<IllustrationsAdapter.IllustrationViewHolder>() {

    /**
     * Text for the row at position 1; that row shows it only when it is non-empty and hides its
     * view otherwise.
     */
    private val summaryTitle: String = ""
    /**
     * Text for the row at position 0, shown under the same non-empty rule as summaryTitle.
     */
    private val summaryDescription: String = ""

    /**
     * Holds applyFontSize so the item rows and the two summary rows size their text the same way.
     */
    private companion object {
        /**
         * Sets text size on view when a font size is set; a non-numeric size throws
         * @param view The TextView to style
         * @param textProperty The TextProperty containing font size
         */
        private fun applyFontSize(view: TextView, textProperty: TextProperty) =
            textProperty.takeUnless { OTStringUtils.isNullOrEmpty(it.fontProperty.fontSize) }
                ?.let { prop ->
                    SafeUnwrapUtil.logIfNull (prop.fontProperty.fontSize, "uiProperty.fontProperty.fontSize")
                    // Runs only for a non-empty size: "14" becomes 14f, which
                    // TextView.setTextSize(float) reads as scaled pixels, while a null size leaves
                    // the view's size unchanged.
                    prop.fontProperty.fontSize?.let { fontSize -> view.setTextSize(fontSize.toFloat()) }
                }
    }

    private fun applyTypeface(holder: IllustrationViewHolder) {
        // This call only logs; every step below still does nothing when vendorDetailsUIProperty is
        // null.
        SafeUnwrapUtil.logIfNull (vendorDetailsUIProperty, "vendorDetailsUIProperty")

        // Size does not depend on the typeface branches below, so it is applied first and still
        // holds when a custom typeface ends the method early.
        vendorDetailsUIProperty?.itemTextProperty?.let { uiProp ->
            applyFontSize(holder.itemTextView, uiProp)
        }

        vendorDetailsUIProperty?.itemTextProperty?.fontFamily?.let { sdkFontFamily ->
            OTUIHelper.setFontFamily(
                holder.itemTextView,
                sdkFontFamily
            )
        }

        // Three-way choice: a configured custom typeface, else Typeface.create from the family
        // name and resolved style, else a style-only fallback; for example, a font name found in
        // the configuration map wins even when fontFamily is also set.
        vendorDetailsUIProperty?.itemTextProperty?.let { uiProp ->
            // Apply SDK typeface with multi-step fallback strategy
            uiProp.fontProperty.let { uiProp1 ->
                uiProp1.fontName.let { fontFamily ->
                    // Try the custom typeface from the configuration first
                    val customTypeface = if (OTStringUtils.isNullOrEmpty(fontFamily) || otConfiguration == null) {
                        null
                    } else {
                        // Only reached with a non-empty font name and a non-null configuration; a
                        // null lookup result falls through to the fallbacks.
                        otConfiguration.getOtTypeFaceMap(fontFamily)
                    }
                    
                    // Apply custom typeface if available
                    if (customTypeface != null) {
                        holder.itemTextView.setTypeface(customTypeface)
                        // The enclosing lambdas are inline, so this returns from applyTypeface
                        // itself and skips the style fallbacks.
                        return
                    }

                    // Custom typeface not found or name empty, apply fallback properties
                    val resolvedStyle = FontProperty.resolveTypefaceStyle(holder.itemTextView, uiProp1.fontStyle)

                    // Check if a font family name is available for Typeface.create()
                    val finalTypeface = when {
                        // An empty family name skips Typeface.create and sends the resolved style
                        // alone to OTViewStyler.
                        OTStringUtils.isNullOrEmpty(uiProp1.fontFamily) -> null  // No valid fontFamily name
                        else -> Typeface.create(uiProp1.fontFamily, resolvedStyle)  // Valid fontFamily name found
                    }

                    // Apply the resolved typeface
                    when {
                        finalTypeface != null -> {
                            // Apply named typeface with style
                            holder.itemTextView.typeface = finalTypeface
                        }
                        else -> {
                            // Apply fallback typeface style via OTViewStyler
                            OTViewStyler.applyTypefaceStyle(
                                holder.itemTextView,
                                resolvedStyle
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Every position gets the same layout, so viewType is ignored because getItemViewType is not
     * overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IllustrationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_illustrations_item, parent, false)
        return IllustrationViewHolder(view)
    }

    override fun onBindViewHolder(holder: IllustrationViewHolder, position: Int) {
        // This holder is never put back into the recycled pool
        holder.setIsRecyclable(false)
        // Holders are kept out of the recycled pool because each branch only sets the visibilities
        // its own row needs; a holder reused from a summary row for an item row would keep
        // itemTextView hidden, since item rows never make it visible again.
        try {
            when (position) {
                // Footer position: with 4 array entries getItemCount is 7 and this matches
                // position 6; with an empty array it matches position 2, while the item range 2..1
                // is empty.
                jsonArray.length() + 2 -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                    holder.titleView.visibility = View.GONE
                
                    // Only the footer's style from pcData.summaryTextStyle is applied here; its
                    // text is not set in this adapter.
                    TextStyleUtils.applySummaryTextStyle(holder.footerView, otConfiguration, pcData.summaryTextStyle)
                }
                in 2..jsonArray.length() + 1 -> {

                    // Only the first item row hides its divider; other item rows keep it as
                    // inflated, which holds because holders are never reused.
                    if (position == 2) {
                        holder.dividerView.visibility = View.GONE
                    }

                    holder.containerLayout.visibility = View.VISIBLE

                    // The array index is the position minus the two summary rows, so position 2
                    // reads entry 0; getString throws JSONException for an index with no value,
                    // which the catch below logs.
                    OTUIHelper.setFormattedText(
                        context,
                        holder.itemTextView,
                        jsonArray.getString(position - 2)
                    )
                    // Color.parseColor throws IllegalArgumentException on an unparseable string
                    // such as an empty textColor; that ends binding of this row and is logged
                    // below.
                    holder.itemTextView.setTextColor(Color.parseColor(textColor))
                    vendorDetailsUIProperty?.let { applyTypeface(holder) }
                }
                // First summary row: shows summaryDescription in titleView and hides the other
                // text views.
                0 -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                    holder.footerView.visibility = View.GONE

                    if (!OTStringUtils.isNullOrEmpty(summaryDescription)) {
                        // Show the summary description
                        holder.titleView.visibility = View.VISIBLE
                        OTUIHelper.setFormattedText(
                            context,
                            holder.titleView,
                            summaryDescription
                        )
                        holder.titleView.setTextColor(Color.parseColor(textColor))

                        // Font property, family and then size all come from
                        // detailsSummaryDescriptionTextProperty; the title row repeats the same
                        // three steps with detailsSummaryTitleTextProperty.
                        OTUIHelper.applyFontProperty(
                            holder.titleView,
                            uiProperty.detailsSummaryDescriptionTextProperty.fontProperty,
                            otConfiguration
                        )

                        OTUIHelper.setFontFamily(
                            holder.titleView,
                            uiProperty.detailsSummaryDescriptionTextProperty.fontFamily
                        )

                        applyFontSize(
                            holder.titleView,
                            uiProperty.detailsSummaryDescriptionTextProperty
                        )
                        return
                    } else {
                        // Description is empty or null, hide the view
                        holder.titleView.visibility = View.GONE
                    }
                }
                // Second summary row: the title goes into descriptionView as plain text, without
                // setFormattedText.
                1 -> {
                    holder.itemTextView.visibility = View.GONE
                    holder.titleView.visibility = View.GONE
                    holder.footerView.visibility = View.GONE

                    if (!OTStringUtils.isNullOrEmpty(summaryTitle)) {
                        // Show the summary title
                        holder.descriptionView.visibility = View.VISIBLE
                        holder.descriptionView.text = summaryTitle
                        holder.descriptionView.setTextColor(Color.TRANSPARENT)
                        // Marks the title as a heading for accessibility services such as screen
                        // readers.
                        ViewCompat.setAccessibilityHeading(holder.descriptionView, true)

                        OTUIHelper.applyFontProperty(
                            holder.descriptionView,
                            uiProperty.detailsSummaryTitleTextProperty.fontProperty, otConfiguration
                        )

                        OTUIHelper.setFontFamily(
                            holder.descriptionView,
                            uiProperty.detailsSummaryTitleTextProperty.fontFamily
                        )

                        applyFontSize(
                            holder.descriptionView,
                            uiProperty.detailsSummaryTitleTextProperty
                        )
                        return
                    } else {
                        // Title is empty or null, hide the view
                        holder.descriptionView.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Logged under the "ConsentKit" tag with only the exception message; the row keeps
            // whatever was set before the failure.
            OTLogger.logError(
                "ConsentKit",
                "error while rendering purpose items in Illustrations screen ${e.message}"
            )
        }
    }

    override fun getItemCount(): Int {
        // Two summary rows plus one footer surround the entries: 4 entries give 7 rows, and an
        // empty array still gives 3.
        return 3 + jsonArray.length()
    }

    /**
     * Looks up the six child views once per inflated row; each id must exist in
     * layout_illustrations_item, since a null from findViewById fails the non-null property check
     * when the holder is built.
     */
    internal class IllustrationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemTextView: TextView = itemView.findViewById(R.id.iabtcf_text_view)
        val containerLayout: RelativeLayout = itemView.findViewById(R.id.iabtcf_container_layout)
        val dividerView: View = itemView.findViewById(R.id.divider_view)
        val titleView: TextView = itemView.findViewById(R.id.vendor_details_description)
        val descriptionView: TextView = itemView.findViewById(R.id.vendor_details_title)
        val footerView: TextView = itemView.findViewById(R.id.vendor_data_usage_text_view)
    }
}
