/*
 * Styles TextViews from a CheckboxUIProperty and an OTConfiguration. applyTextStyle hides the view
 * when the property is missing or marked not visible. Otherwise it sets the color, the size and a
 * typeface, preferring a configured typeface over the font family and style, and then aligns the
 * text by layout direction. applySummaryTextStyle only delegates to it, and applyRtlLayout logs
 * the flag and can switch a layout to right-to-left.
 */
package com.lansano.otpublishers.headless.cmp.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Helper.AssetType
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.Helper.OTViewStyler
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty

/**
 * Utilities for applying text styles from OTConfiguration and UI UIProperty overrides.
 */
@Instrumented
object TextStyleUtils {

    /**
     * Applies text style to summary title description TextView.
     */
    @JvmStatic
    fun applySummaryTextStyle(
        view: TextView,
        configuration: OTConfiguration?,
        description: CheckboxUIProperty?
    ) {
        applyTextStyle(view, configuration, description)
    }

    /**
     * Shared text styling for title/description TextViews using OTConfiguration and FontProperty.
     */
    @JvmStatic
    fun applyTextStyle(
        textView: TextView,
        configuration: OTConfiguration?,
        prop: CheckboxUIProperty?
    ) {
        // A null property and an invisible property both hide the view and return before any
        // styling, so the view's earlier color, size and typeface stay as they were.
        if (prop == null) {
            textView.visibility = View.GONE
            return
        }

        if (!prop.isVisible) {
            textView.visibility = View.GONE
            return
        }

        // Set explicitly because an earlier call may have left the view GONE.
        textView.visibility = View.VISIBLE

        val textProp = prop.summaryTitleDescriptionTextProperty
        // Color.GRAY is the fallback handed to parseColorOr.
        textView.setTextColor(
            UiColorUtils.parseColorOr(Color.GRAY, textProp.textColor)
        )

        val font = textProp.font
        // An empty size string is skipped. A non-empty one must be numeric, because toFloat throws
        // on text such as "12sp". For example, "14" sets 14 sp, since the TextView textSize setter
        // uses sp units.
        font.size?.takeIf { it.isNotEmpty() }?.let {
            font.size?.let { size -> textView.textSize = size.toFloat() }
        }

        // A configured typeface takes precedence over the font family and style.
        val otFontFamily = font.otFontFamily
        // The typeface map is consulted only for a non-empty family name. A null configuration or
        // a missing entry falls through to the family and style path.
        val otTypeface = if (!OTStringUtils.isNullOrEmpty(otFontFamily)) {
            configuration?.getOtTypeFaceMap(otFontFamily)
        } else {
            null
        }
        if (otTypeface != null) {
            textView.setTypeface(otTypeface)
        } else {
            val style = FontProperty.resolveTextStyle(textView, font.fontStyle)
            // A named family is created with the resolved style. Without a family, the style is
            // applied through OTViewStyler instead.
            if (!OTStringUtils.isNullOrEmpty(font.fontFamily)) {
                textView.typeface = Typeface.create(font.fontFamily, style)
            } else {
                OTViewStyler.applyStyle(textView, style)
            }
        }

        // Right-to-left contexts align text to the view end; all other contexts center it.
        if (AssetType.isRtl(textView.context)) {
            textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        } else {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }

    @JvmStatic
    fun applyRtlLayout(logTag: String, useRTL: Boolean, layout: View) {
        OTLogger.d(logTag, "useRTL: $useRTL")
        // Passing false leaves the layout's current direction unchanged rather than resetting it
        // to left-to-right.
        if (useRTL) {
            layout.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }
}
