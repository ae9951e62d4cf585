/*
 * Shows a full-height side sheet on TV for one consent group: a title and a group name styled from
 * groupData's UI properties, plus an optional illustration list built from groupJson. Both
 * groupJson and groupData are read once in onCreateView. A value assigned after that is not shown,
 * and when groupData is null the texts, colors and back button keep their layout defaults. The
 * back button and a released back key both dismiss the sheet. On show the sheet is made
 * non-cancelable, so outside touches do not close it. The item-listener callbacks do nothing.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.t0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.TVUI.adapter.IabPopupIllustrationAdapter
import com.lansano.otpublishers.headless.UI.TVUI.adapter.TVItemAdapter
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.ui.UiColorUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import resources.Dimens
import resources.Ids
import resources.Layouts
import resources.Styles

/**
 * SubGroup Dialog Fragment
 */
@Instrumented
class SubGroupDialogFragment: BottomSheetDialogFragment(),
    TVItemAdapter.ItemListener,
    View.OnFocusChangeListener {

    /**
     * Raw group JSON: "groupName" becomes the description text and "iabIllustrations" feeds the
     * list.
     */
    var groupJson: JSONObject? = null
    /**
     * Source of the title, the back-button label, and every color and font size; each step that
     * needs it is skipped when it is null.
     */
    var groupData: PcDataModel? = null
    /**
     * These views are bound in onCreateView, and touching them before that throws.
     */
    lateinit var categoryNameText: TextView
    lateinit var categoryDescText: TextView
    lateinit var subGroupList: RecyclerView
    lateinit var subGroupBack: ImageButton
    lateinit var groupDetailLayout: LinearLayout

    companion object {
        /**
         * This is a dimension resource id, converted to pixels in onStart to set the window width.
         */
        @JvmField
        val SHEET_WIDTH = Dimens.dialog_width
    }

    /**
     * Called when the dialog is created.
     * Sets the dialog style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.dialog_style)
    }

    /**
     * Creates and returns the subgroup dialog view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is wrapped in the custom theme only when a context exists and the theme
        // applies; otherwise the given inflater is used unchanged.
        val resolvedInflater = context?.let { ctx ->
            if (OTStringUtils.isCustomThemeApplicable(ctx)) {
                val themedContext = ContextThemeWrapper(ctx, Styles.custom_theme)
                inflater.cloneInContext(themedContext)
            } else {
                inflater
            }
        } ?: inflater

        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = resolvedInflater.inflate(Layouts.sub_group_dialog, container, false)

        categoryNameText = view.findViewById(Ids.tv_category_name)
        categoryDescText = view.findViewById(Ids.tv_category_desc)
        subGroupList = view.findViewById(Ids.sub_group_list)
        groupDetailLayout = view.findViewById(Ids.group_detail_layout)
        subGroupBack = view.findViewById(Ids.sub_group_back)

        // The list's own size does not depend on its adapter contents, so content changes need no
        // relayout of the list.
        subGroupList.setHasFixedSize(true)
        subGroupList.layoutManager = LinearLayoutManager(activity)

        // Listeners are set before applyGroupDetails, which applies the initial unfocused
        // back-button style.
        setBackListeners()

        // groupData and groupJson are read here, so both must be assigned before the view is
        // created.
        applyGroupDetails()

        return view
    }

    /**
     * On Amazon TV devices with accessibility enabled, makes the description text focusable
     * so that it can be reached and read out.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when accessibility is off, leaving the description non-focusable.
        if (!(requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled) return
        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Only in television UI mode, on devices whose manufacturer matches this string ignoring
        // case, is the description made focusable, so D-pad focus can land on it and it can be
        // read aloud.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) {
            categoryDescText.isFocusable = true
            categoryDescText.isFocusableInTouchMode = true
        }
    }

    /**
     * Creates a new dialog instance.
     * Configures dialog show behavior and key handling.
     */
    override fun onCreateDialog(savedInstance: Bundle?): Dialog {
        // Listeners go on the dialog built by the superclass; configureDialog runs each time the
        // dialog is shown.
        val newDialog = super.onCreateDialog(savedInstance).apply {
            this.setOnShowListener {
                configureDialog(it) }
            // Keys that onDialogKeyEvent does not handle return false and keep their default
            // handling.
            this.setOnKeyListener { dialog, keyCode, event -> onDialogKeyEvent(dialog, keyCode, event!!) }
        }

        return newDialog
    }

    /**
     * Configures the dialog on show:
     * applies the helper's dialog setup when enabled and makes the dialog non-cancelable.
     */
    private fun configureDialog(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).let { bottomSheetDialog ->
            if (MobileDataUtils.isEnabled(activity, "OT_PConCreateDialog")) {
                // The helper's dialog settings apply only when the "OT_PConCreateDialog" flag is
                // enabled.
                OTUIHelper.applyDialogSettings(requireActivity(), bottomSheetDialog)
            }

            // While the sheet is non-cancelable, the default cancel path does not close it, so the
            // back key closes it only through onDialogKeyEvent.
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Handles key events for dialog.
     * Releasing the back key dismisses the dialog.
     */
    private fun onDialogKeyEvent(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Only ACTION_UP dismisses; the ACTION_DOWN of the same press returns false, so
                // one press dismisses the sheet once.
                if (event.action == KeyEvent.ACTION_UP) {
                    dismiss()
                    return true
                }
            }

        }
        return false
    }

    /**
     * Applies the group texts and the current theme (background color, text styles, etc.)
     */
    private fun applyGroupDetails() {
        // The title needs only groupData, but the description also needs groupJson.
        groupData?.let { group ->
            // Set title
            categoryNameText.apply {
                OTUIHelper.setText(requireContext(), this, group.title)
                t0_2.o0(this, true)
            }

            // Set description
            groupJson?.let { json ->
                categoryDescText.apply {
                    // optString yields an empty string when "groupName" is absent.
                    OTUIHelper.setText(requireContext(), this, json.optString("groupName"))
                    t0_2.o0(this, true)
                }
            }
        }

        // Configure back button visibility and accessibility label
        groupData?.let { group ->
            subGroupBack.apply {
                visibility = View.VISIBLE
                // A screen reader announces this label for the back ImageButton.
                contentDescription = group.uiProperty.backButtonDescription.text()
            }
        }

        // Each text takes its own textColor, then the group text color, then the fixed fallback.
        // For example, a null title color with a group color of "#112233" gives "#112233", and
        // when both are empty the title gets "#E8E8E8".
        groupData?.let { group ->
            // Fallback color if missing
            val textColor =
                group.uiProperty.textProperty.textColor?.takeIf { it.isNotEmpty() } ?: "#E8E8E8"

            // PC title and description styling
            val pcName = group.uiProperty.summaryTitleTextProperty
            val pcDes = group.uiProperty.purposeTitleTextProperty

            // ------ Title ------
            pcName.fontProperty.fontSize?.takeIf { !OTStringUtils.isNullOrEmpty(it) }?.let {
                // The size string is read as a number of scaled pixels, and the layout's size
                // stays when it is null or empty.
                categoryNameText.textSize = it.toFloat()
            }
            val nameColor = pcName.textColor?.takeIf { !OTStringUtils.isNullOrEmpty(it) } ?: textColor
            // Color.parseColor needs a color string such as "#RRGGBB".
            categoryNameText.setTextColor(Color.parseColor(nameColor))

            // ------ Description ------
            pcDes.fontProperty.fontSize?.takeIf { !OTStringUtils.isNullOrEmpty(it) }?.let {
                categoryDescText.textSize = it.toFloat()
            }
            val descColor = pcDes.textColor?.takeIf { !OTStringUtils.isNullOrEmpty(it) } ?: textColor
            categoryDescText.setTextColor(Color.parseColor(descColor))

            // Layout background color from group
            groupDetailLayout.setBackgroundColor(UiColorUtils.parseColorOr(Color.GRAY, group.uiProperty.backgroundColor))

            // Focus color (for back button)
            val buttonFocusColor =
                group.uiProperty.textProperty.textColor?.takeIf { it.isNotEmpty() } ?: "#E8E8E8"

            // Apply focus drawable
            OTEventHelper.setButtonFocusStyle(
                    false,
                    group.uiProperty.backButtonProperty,
                    subGroupBack,
                    buttonFocusColor
            )
        }
        // This is set even without groupData, so D-pad down from the back button always targets
        // this id.
        subGroupBack.nextFocusDownId = Ids.back_next_focus
        // Illustrations load last, so their description color overrides the one set above.
        loadIllustrations()

    }

    /**
     * Loads IAB illustrations from the iabIllustrations json array.
     * Displays illustrations using the IabPopupIllustrationAdapter if data exists.
     */
    private fun loadIllustrations() {
        // A missing key, an empty array or a JSON error all leave the list without an adapter.
        // Errors are logged, not thrown.
        groupJson?.let { group ->
            if (group.has("iabIllustrations")) {
                try {
                    // getJSONArray throws JSONException when the value is not an array; that error
                    // is caught and logged below.
                    val iabIllustrations = group.getJSONArray("iabIllustrations")
                        .takeIf { !JsonChecks.isEmpty(it) } // Skip empty arrays

                    if (iabIllustrations != null) {
                        showIllustrations(iabIllustrations)
                    }
                } catch (exception: JSONException) {
                    OTLogger.h("TVIllustration", "Error parsing iab illustrations: ${exception.message}")
                }
            }
        }
    }

    /**
     * Displays illustrations by setting the IabPopupIllustrationAdapter
     */
    private fun showIllustrations(iabIllustrations: JSONArray) {
        // Without groupData no adapter is set, even when the array has entries.
        groupData?.let { group ->
            val illustrationsTextColor =
                group.uiProperty.textProperty.textColor

            // Color.GRAY is the fallback passed for the description here, while the adapter below
            // gets "#E8E8E8" when the text color is null.
            categoryDescText.setTextColor(UiColorUtils.parseColorOr(Color.GRAY, illustrationsTextColor))

            IabPopupIllustrationAdapter(
                requireContext(),
                illustrationsTextColor ?: "#E8E8E8",
                iabIllustrations
            ).also {
                subGroupList.adapter = it
            }
        }
    }

    /**
     * Selection changes in the subgroup list need no handling here.
     */
    override fun onSelectionChanged() {
    }

    /**
     * Sets up click and focus change listeners for the back button.
     */
    private fun setBackListeners() {
        // The fragment itself is the focus listener; onFocusChange picks the back button by its
        // id.
        subGroupBack.onFocusChangeListener = this
        subGroupBack.setOnClickListener { dismiss() }
    }

    /**
     * Listens for focus changes on the back button to apply focus drawable colors dynamically.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Focus changes on any view other than the back button are ignored.
        when (view.id) {
            Ids.sub_group_back -> {
                groupData?.let { group ->
                    val bottomColor =
                        group.uiProperty.textProperty.textColor?.ifEmpty { "#E8E8E8" } ?: "#E8E8E8"

                    // The style is reapplied on both gaining and losing focus, with hasFocus
                    // choosing which one. A null or empty text color maps to "#E8E8E8", the same
                    // rule as in applyGroupDetails.
                    OTEventHelper.setButtonFocusStyle(
                            hasFocus,
                            group.uiProperty.backButtonProperty,
                            subGroupBack,
                            bottomColor
                    )
                }
            }
        }
    }

    /**
     * Item toggles need no handling here.
     */
    override fun onItemToggled(position: Int, oldPurposeConsentStatus: Boolean, vendorConsentStatus: Boolean) {
    }

    /**
     * Item selections need no handling here.
     */
    override fun onItemSelected(position: Int) {
    }

    /**
     * Applies style attributes (width, height, animation) on dialog start.
     */
    override fun onStart() {
        super.onStart()

        // Skipped when t() or its window is null.
        t()?.window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.END
                // The window is aligned to the end edge with a fixed width and full height, so it
                // shows as a side panel rather than a bottom sheet.
                width = resources.getDimensionPixelSize(SHEET_WIDTH)
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            window.setWindowAnimations(Styles.window_animation)
            // The window background follows the group's backgroundColor after
            // OTEventHelper.formatColor; without groupData the window keeps its own background.
            groupData?.let { group ->
                val bgHex = group.uiProperty.backgroundColor
                val bgColorHex = bgHex?.let { OTEventHelper.formatColor(it) }
                val bgColor = Color.parseColor(bgColorHex)
                window.decorView.setBackgroundColor(bgColor)
            }
        }
    }

}
