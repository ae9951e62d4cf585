/*
 * Shows a full-height side sheet on the right edge of a TV screen, where the user ticks purpose
 * categories to filter the vendor list. onCreate captures the activity, and onCreateView inflates
 * and styles the views and builds the list adapter. onViewCreated wires accessibility and moves
 * focus into the list, onStart sizes and places the window, and onCreateDialog makes the sheet
 * non-cancelable and handles the back key. All text and colours come from the companion's
 * cbProperty and uiProperty, which must be assigned before the dialog is shown. Apply forwards
 * selectedCategories to filterListener.updatePurposeFilter, while Clear swaps in one new empty map
 * in both the dialog and the adapter.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UIProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.CmpDataHandler
import com.lansano.otpublishers.headless.cmp.ui.UiColorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvCheckboxAdapters

@Instrumented
class TvVendorListFilterDialog : BottomSheetDialogFragment() ,View.OnKeyListener, View.OnFocusChangeListener{

    private lateinit var filterTitle: TextView
    /**
     * Set in onCreate. If it is null, onCreateView returns an unbound layout and the accessibility
     * setup does nothing.
     */
    private var activity: FragmentActivity? = null
    private lateinit var filterList: RecyclerView
    /**
     * The same instance is handed to the adapter in populateFields, and Apply forwards this map
     * exactly as it stands at that moment.
     */
    private var selectedCategories: HashMap<String, Boolean>? = hashMapOf()
    private lateinit var btnApply: Button
    private lateinit var btnClear: Button
    private lateinit var backIcon: ImageButton

    private var filterAdapter: TvCheckboxAdapters? = null


    /**
     * Receives the selection when Apply is pressed; if it is null, Apply only dismisses the
     * dialog.
     */
    var filterListener: VendorListTVFragment? = null

    /**
     * Runs from onCreateView after every view is bound. Any exception is logged rather than
     * thrown, so the dialog still opens with whatever was set before the failure.
     */
    private fun populateFields(){
        try {

            btnClear.text = cbProperty?.clearButtonText()
            btnApply.text = uiProperty?.assetCampaign()?.label()
            filterTitle.text = uiProperty?.headerText()
            // Restores a map if the field was set to null, so the adapter and a later Apply share
            // one non-null instance.
            if (selectedCategories == null) {
                selectedCategories = HashMap()
            }
            // Builds the purpose list from CmpDataHandler's pcGroups. The checkbox text colour
            // falls back to black, and the dialog itself is passed in as the adapter's
            // filterListener.
            activity?.let { activity ->
                filterAdapter = TvCheckboxAdapters(
                    filterItems = OTUIHelper.getPurposeList(CmpDataHandler(activity).pcGroups),
                    theme = cbProperty?.checkboxTextProperty()?.colorHex() ?: "#000000",
                    selectedCategories = selectedCategories ?: HashMap(),
                    filterListener = this,
                    cbProperty = cbProperty
                )
                filterList.layoutManager = LinearLayoutManager(activity)
                filterList.adapter = filterAdapter
            }
        }catch (e : Exception){
            OTLogger.error("TVVendorListFilter","error while populating VL fields" + e.message)
        }
    }

    /**
     * Does anything only when AccessibilityHelper returns an enabled manager. It then replaces the
     * button delegates so that accessibility clicks do the same work as the D-pad handling in
     * onKey.
     */
    private fun setupAccessibility() {

        activity?.let {
            val manager = AccessibilityHelper.getEnabledAccessibilityManager(it)
            if (manager != null) {

                ViewCompat.setAccessibilityHeading(filterTitle,true)

                // Mirrors the Apply branch of onKey: it forwards the current map, then dismisses.
                btnApply.accessibilityDelegate =
                    object : View.AccessibilityDelegate() {
                        override fun performAccessibilityAction(
                            host: View,
                            action: Int,
                            args: Bundle?
                        ): Boolean {
                            if (AccessibilityNodeInfo.ACTION_CLICK == action) {

                                selectedCategories?.let { categories ->
                                    filterListener?.updatePurposeFilter(categories)
                                }
                                dismiss()
                                return true
                            }
                            return super.performAccessibilityAction(host, action, args)
                        }
                    }

                // Mirrors the Clear branch of onKey. A fresh map goes to both the adapter and the
                // field, so the map passed to the adapter before is no longer used. The sheet
                // stays open, and accessibilityText is announced when it is set.
                btnClear.accessibilityDelegate =
                    object : View.AccessibilityDelegate() {
                        override fun performAccessibilityAction(
                            host: View,
                            action: Int,
                            args: Bundle?
                        ): Boolean {
                            if (AccessibilityNodeInfo.ACTION_CLICK == action) {

                                val clearedCategories = HashMap<String, Boolean>()
                                filterAdapter?.selectedCategories = clearedCategories
                                filterAdapter?.notifyDataSetChanged()
                                selectedCategories = clearedCategories;
                                activity?.let { activity ->
                                    cbProperty?.accessibilityText?.let { accessibilityText ->
                                        AccessibilityHelper.announceFragmentAfter500ms(
                                            activity,
                                            accessibilityText
                                        )
                                    }
                                }

                                return true
                            }
                            return super.performAccessibilityAction(host, action, args)
                        }
                    }

                val backContentDescription =
                    cbProperty?.backButtonProperty()?.contentDescription()
                backIcon.contentDescription = backContentDescription

                // The click action is added explicitly so the back icon is offered as clickable; a
                // click closes the sheet without applying the selection.
                backIcon.accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                    }

                    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            dismiss()
                            return true
                        }
                        return super.performAccessibilityAction(host, action, args)
                    }
                }

                // Only on devices that isAmazonTvDevice accepts, the title and back text are read
                // out together. For example, a title "Filters" and back text "Back" are announced
                // as "Filters. Back".
                activity?.let { actvity ->
                    if (AccessibilityHelper.isAmazonTvDevice(actvity)) {
                        val headerTextValue = filterTitle.text
                        val backIconText = cbProperty?.backText()
                        AccessibilityHelper.announceAfter500ms(actvity,"$headerTextValue. $backIconText")
                    }
                }


            }
        }
    }

    /**
     * The activity must be captured here, before onCreateView runs. setStyle must also come before
     * the dialog is created to take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            val filterLayout = R.layout.tv_vendor_list_filter_fragment
            // The layout is inflated through a theme wrapper only when OTStringUtils asks for one;
            // otherwise the given inflater is used unchanged.
            val themeResId = if (OTStringUtils.isThemeWrapperNeeded(it)) {
                R.style.Theme_Wrapper
            } else {
                null
            }
            val root = if (themeResId != null) {
                val contextThemeWrapper = ContextThemeWrapper(it, themeResId)
                val themedInflater = inflater.cloneInContext(contextThemeWrapper)
                themedInflater.inflate(filterLayout, container, false)
            } else {
                inflater.inflate(filterLayout, container, false)
            }

            filterTitle = root.findViewById(R.id.tv_vl_tv_filter_title)
            filterList = root.findViewById(R.id.tv_vl_purpose_list)
            btnClear = root.findViewById(R.id.tv_vl_clear_filter_btn)
            btnApply = root.findViewById(R.id.tv_vl_apply_filter_btn)
            val parentLayout = root.findViewById<LinearLayout>(R.id.tv_vl_filter_root_layout)

            // Black is the fallback when cbProperty or its background colour is missing.
            val bgColor = UiColorUtils.parseColorOr(Color.BLACK, cbProperty?.backgroundColor)
            parentLayout.setBackgroundColor(bgColor)

            // The title takes focus first; the layout listener in onViewCreated later moves focus
            // to the first list row.
            filterTitle.requestFocus()

            backIcon = root.findViewById(R.id.back_button)

            // All three controls share this dialog's key and focus handlers, which tell them apart
            // by view id.
            btnApply.setOnKeyListener(this)
            btnClear.setOnKeyListener(this)
            btnApply.onFocusChangeListener = this
            btnClear.onFocusChangeListener = this
            backIcon.onFocusChangeListener = this
            backIcon.setOnKeyListener(this)

            val textColor = cbProperty?.textProperty?.textColor
            val assetCampaign = cbProperty?.assetCampaign
            // Draws the unfocused style once; onFocusChange restyles the controls as focus moves.
            // Nothing is styled if assetCampaign is null.
            assetCampaign?.let { assetCampaign ->
                OTEventHelper.styleButton(
                    false,btnApply,assetCampaign)
                OTEventHelper.styleButton(
                    false,btnClear,assetCampaign)
                }
            // With no text colour, the title falls back to transparent.
            filterTitle.setTextColor(UiColorUtils.parseColorOr(Color.TRANSPARENT,textColor))
            assetCampaign?.let { assetCampaign ->
                OTEventHelper.styleIcon(
                    false,assetCampaign,backIcon,textColor

                )
            }

            populateFields()

            return root
        }
        // Reached only when no activity was captured. The layout is returned without binding any
        // fields or listeners.
        return inflater.inflate(R.layout.tv_vendor_list_filter_fragment,container, false)
    }

    /**
     * Restyles whichever control gained or lost focus. The back icon is restyled only when
     * assetCampaign is non-null.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val assetCampaign = cbProperty?.assetCampaign

        if (view.id == R.id.tv_vl_clear_filter_btn) {
            OTEventHelper.styleButton(hasFocus, btnClear, assetCampaign)
        }

        if (view.id == R.id.tv_vl_apply_filter_btn) {
            OTEventHelper.styleButton(hasFocus, btnApply, assetCampaign)
        }

        if (view.id == R.id.back_button && assetCampaign != null) {
            val textColor = cbProperty?.textProperty?.textColor
            OTEventHelper.styleIcon(hasFocus, assetCampaign, backIcon,textColor)
        }
    }

    /**
     * Acts only when OTEventHelper.resolveKey maps the event to 21. Clear resets the selection and
     * keeps the sheet open, Apply forwards the selection and dismisses, and Back dismisses without
     * applying. Any other key returns false, so normal focus navigation still works.
     */
    override fun onKey(view: View, code: Int, keyEvent: KeyEvent): Boolean {

        if(view.id ==  R.id.tv_vl_clear_filter_btn && OTEventHelper.resolveKey(code, keyEvent) == 21 ) {
            val clearedCategories = HashMap<String, Boolean>()
            filterAdapter?.selectedCategories = clearedCategories
            filterAdapter?.notifyDataSetChanged()
            selectedCategories = clearedCategories;
            activity?.let { activity ->
                cbProperty?.accessibilityText?.let { accessibilityText ->
                    AccessibilityHelper.announceFragmentAfter500ms(activity, accessibilityText)
                }
            }
            return true
        }else if(view.id ==  R.id.tv_vl_apply_filter_btn && OTEventHelper.resolveKey(code, keyEvent) == 21) {

            val filteredCategories = selectedCategories
            if (filteredCategories != null) {
                filterListener?.updatePurposeFilter(filteredCategories)
            }

            dismiss()
            return true
        }else if(view.id == R.id.back_button && OTEventHelper.resolveKey(code, keyEvent) == 21){
            dismiss()
            return true
        }
        return false
    }

    /**
     * Pins the window to the end edge with a fixed dimension width and full height, and gives it a
     * right-to-left animation. The decor background is painted only when uiProperty has a
     * non-empty background colour, which is normalized before parsing.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.END
                params.width = resources.getDimensionPixelSize(R.dimen.tv_filter_dialog_width)
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
                window.setWindowAnimations(R.style.RightToLeftDialogAnimation)

                val bgColor = uiProperty?.backgroundColor

                if (!bgColor.isNullOrEmpty()) {
                    val colorHex = OTEventHelper.normalizeColor(bgColor)
                    val parsedColor = android.graphics.Color.parseColor(colorHex)
                    window.decorView.setBackgroundColor(parsedColor)
                }


            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupAccessibility()

        // The listener removes itself on the first layout, so focus jumps to the first row only
        // once and not on every relayout.
        val tvFilterLayoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                filterList.removeOnLayoutChangeListener(this)

                // An empty list has no child to focus, so the focus stays on the title.
                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        }
        filterList.addOnLayoutChangeListener(tvFilterLayoutChangeListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = dialogInterface as BottomSheetDialog

            // Bottom-sheet configuration is applied only when MobileDataUtils allows it for this
            // tag.
            if(MobileDataUtils.isAllowedToShow(getActivity(),"OT_PConCreateDialog")) {
                OTUIHelper.configureBottomSheet(requireActivity(), dialog = bottomSheet)
            }
            // Neither outside touches nor cancel can close the sheet, so it closes only through
            // Apply, Back or the back key.
            bottomSheet.setCancelable(false)
            bottomSheet.setCanceledOnTouchOutside(false)

            bottomSheet.setTitle(uiProperty?.title)
        }

        // The back key dismisses the sheet on ACTION_UP without applying the selection.
        // ACTION_DOWN and every other key return false, so they pass through.
        dialog.setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }



    /**
     * These properties are shared by every instance of the dialog. They are read during view
     * creation, focus changes, accessibility setup and onStart, so they must be set before the
     * dialog is shown.
     */
    companion object {
        var cbProperty: CheckboxUIProperty? = null
        var uiProperty: UIProperty? = null
    }
}
