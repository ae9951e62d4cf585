/*
 * A RecyclerView adapter that shows each JSON object in the array as one text row, optionally
 * followed by a count and unit label looked up in customValues by the object's id.
 * onCreateViewHolder inflates a row and wraps it in a PurposeViewHolder. onBindViewHolder then
 * calls bindPurposeItem, which sets the text and base color, tints the compound drawables, and
 * calls applyTextStyle last so item properties override the base color. Exceptions raised while
 * binding are logged and the row is left partly styled.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.OTViewStyler
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PurposeItemProperty

import org.json.JSONArray
import org.json.JSONObject

@Instrumented
class VendorPurposesAdapter(
    private val jsonArray: JSONArray,
    private val textColor: String,
    private val itemProperty: PurposeItemProperty?,
    private val otConfig: OTConfiguration?,
    private val customValues: JSONObject?,
    private val unitLabel: String?):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val vendorMode = "iab"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.ot_purpose_list_item_layout,
                parent, false)
        return PurposeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return jsonArray.length()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PurposeViewHolder instances.
        holder as PurposeViewHolder

        holder.bindPurposeItem()

    }

    fun PurposeViewHolder.bindPurposeItem() {
        // The holder is marked not recyclable, so RecyclerView will not reuse it for another
        // position.
        this.setIsRecyclable(false)
        try {
            // The comparison ignores case; with vendorMode set to "iab" the key read is "name".
            val nameCategoryForVendor= if ("general".equals(vendorMode, true)) "Name" else "name"


            this.textView.text = getItemText(nameCategoryForVendor)
            // Color.parseColor throws on a malformed color string; the catch below logs it and the
            // remaining styling steps for this row are skipped.
            this.textView.setTextColor(Color.parseColor(textColor))

            with(DrawableTintHelper) { textView.tintCompoundDrawables(textColor) }

            // Apply UI properties
            itemProperty?.let {
                // This runs after the base color is set, so a textColor from the item property
                // replaces textColor.
                this.applyTextStyle()
            }
        } catch (e: Exception) {
            OTLogger.error(
                "OneTrust",
                "error while rendering purpose items in Vendor detail screen " + e.message
            )
        }
    }

    fun PurposeViewHolder.getItemText(nameCategoryForVendor: String): String {

        // The row is read at adapterPosition, not the bind position; a missing key makes getString
        // throw, which bindPurposeItem catches.
        var itemText: String = jsonArray.getJSONObject(this.adapterPosition).getString(nameCategoryForVendor)

        customValues?.also { count ->
            val id = jsonArray.getJSONObject(this.adapterPosition).getString("id")
            // optString yields an empty string for an absent id, so no suffix is added.
            val numValueOfId = count.optString(id)
            if (!OTStringUtils.isNullOrEmpty(numValueOfId)) {
                // A non-numeric value throws NumberFormatException, and a negative one adds no
                // suffix. For example, name "Storage", count "3" and unitLabel "days" give
                // "Storage (3 days)"; a null unitLabel prints as "null".
                if (numValueOfId.toInt() >= ZERO_INDEX) {
                    itemText = "$itemText ($numValueOfId $unitLabel)"
                }
            }
        }

        return itemText

    }

    class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.constraintLayout_purposeListItem_textView)
    }

    @Instrumented
    object DrawableTintHelper {
        // Applies a color filter to all compound drawables (start, top, end, bottom) of the TextView.
        fun TextView.tintCompoundDrawables(textColor: String) {
            this.compoundDrawablesRelative.apply {
                for (i in this.indices) {
                    if (this[i] != null) {
                        // SRC_IN keeps each drawable's alpha shape and replaces its colors with
                        // the parsed color.
                        this[i]!!.colorFilter = android.graphics.PorterDuffColorFilter(
                            Color.parseColor(textColor),
                            android.graphics.PorterDuff.Mode.SRC_IN
                        )
                    }
                }
            }
        }

    }

    fun VendorPurposesAdapter.PurposeViewHolder.applyTextStyle() {
        // Scope function to avoid null checks
        itemProperty.let { specificProperty ->
            specificProperty?.textProperty?.also { fontVal ->
                // Font Size Styling
                fontVal.fontProperty?.fontSize.let { fontSize ->
                    if (fontSize != null && !OTStringUtils.isNullOrEmpty(fontSize)) {
                        // The single-argument setTextSize treats the value as sp; a non-numeric
                        // size throws and is caught in bindPurposeItem.
                        this.textView.setTextSize(fontSize.toFloat())
                    }
                }
                // Font color Styling
                fontVal.textColor.let { fontColor ->
                    if (fontColor != null && !OTStringUtils.isNullOrEmpty(fontColor)) {
                        OTUIHelper.setTextColor(this.textView, fontColor)
                    }
                }
                fontVal.fontProperty?.also { style ->
                    // Font Family Styling Approach
                    val fontKey = style.fontKey
                    if (!OTStringUtils.isNullOrEmpty(fontKey)) {
                        // A typeface registered for the font key takes precedence; returning from
                        // also skips the fontStyle and fontFamily handling.
                        otConfig?.getOtTypeFaceMap(fontKey)?.let {
                            // Set font key-specific typeface and exit the scope function
                            this.textView.typeface = it
                            return@also
                        }
                    }
                    // The style is resolved against the TextView's current typeface before the
                    // family is applied.
                    val textStyle = FontProperty.resolveFontStyle(this.textView, style.fontStyle)
                    val fontFamily = style.fontFamily
                    if (!OTStringUtils.isNullOrEmpty(fontFamily)) {
                        this.textView.typeface = Typeface.create(fontFamily, textStyle)
                    } else {
                        // Apply the style to the current typeface
                        OTViewStyler.applyTypefaceStyle(this.textView, textStyle)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Used as the lower bound for counts, so a count of zero still gets a suffix.
         */
        private const val ZERO_INDEX = 0
    }
}
