/*
 * Shows the vendor-list category filter as a full-height sheet on the right side of a TV screen,
 * styled from the static uiProperty and filterProperty. onCreate captures the activity, and
 * onCreateView inflates and styles the views, then builds the adapter around selectedCategories.
 * onViewCreated installs accessibility delegates and moves focus to the first list row. The same
 * list object is shared by the adapter and the fragment: Apply hands it to filterListener and
 * dismisses, Clear swaps in one empty list for both, and Back or the back icon dismisses without
 * applying. Key, focus and accessibility-click paths repeat the same Apply, Clear and dismiss
 * actions.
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
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PlayerStateSnapshot
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.ui.UiColorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.FilterListAdapter
import resources.R

@Instrumented
class TvVendorListFilterFragment : BottomSheetDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * These are static, so every instance reads the same values. onCreateView, onStart, the
     * listeners and the delegates read them, so they must be set before the sheet is shown. When
     * they are null, the buttons get no text, the list gets no adapter and colors fall back to
     * defaults.
     */
    companion object {
        @JvmField
        var uiProperty: CheckboxUIProperty? = null

        @JvmField
        var filterProperty: PlayerStateSnapshot? = null
    }

    /**
     * Set in onCreate. It is used as the context for inflation, the category lookup and the
     * announcements.
     */
    private var activity: FragmentActivity? = null
    private var filterAdapter: FilterListAdapter? = null
    private lateinit var filterList: RecyclerView
    private lateinit var filterTitle: TextView
    private lateinit var btnClear: Button
    private lateinit var btnApply: Button
    private lateinit var backIcon: ImageButton
    /**
     * Receives the selection through updateSelectedPurposes on Apply. When it is null, Apply only
     * dismisses the sheet.
     */
    var filterListener: TvSdkListFragment? = null
    /**
     * The adapter is given this same list, so toggles made in the list appear here; Clear gives
     * both the same new list.
     */
    var selectedCategories: ArrayList<String>? = ArrayList()

    /**
     * Must run after onCreateView has bound the buttons and the list. Any exception is logged, and
     * the list is left without an adapter or layout manager if the failure happens before they are
     * set.
     */
    private fun populateFilterList() {
        try {
            btnClear.text = uiProperty?.clearButtonText
            btnApply.text = filterProperty?.applyButtonStyle?.text
            // A null selection is replaced with an empty list before the adapter is built, so the
            // adapter never receives null from here.
            if (selectedCategories == null) {
                selectedCategories = ArrayList()
            }
            // The adapter is built only when uiProperty is set. The title text color falls back to
            // "#000000". Passing this fragment lets the adapter call back into it.
            filterAdapter = uiProperty?.let {
                FilterListAdapter(
                    TvDataUtils.getInstance().getCategories(activity), uiProperty?.titleProperty?.textColor ?: "#000000",
                    selectedCategories, this,
                    it
                )
            }

            filterList.layoutManager = LinearLayoutManager(activity)
            filterList.adapter = filterAdapter

        } catch (e: Exception) {
            OTLogger.h("TVVendorListFilter", "error while populating SDK List fields" + e.message)
        }
    }

    private fun setupAccessibility() {
        // Delegates are installed when AccessibilityHelper reports an enabled accessibility
        // manager, or when no activity was captured.
        if (activity == null ||
            AccessibilityHelper.getEnabledAccessibilityManager(activity) != null) {
            ViewCompat.setAccessibilityHeading(filterTitle, true)
            // Mirrors the Apply key path: an accessibility click hands the current list to
            // filterListener and then dismisses.
            btnApply.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        selectedCategories?.let { filterListener?.updateSelectedPurposes(it) }
                        dismiss()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }

            btnClear.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        // Clear swaps in one fresh list on both the adapter and the fragment, so
                        // the two still share one list.
                        val cleared = ArrayList<String>()
                        // The adapter must be notified after its list is replaced, or the rows
                        // keep showing their old checked state.
                        filterAdapter?.selectedItems = cleared
                        filterAdapter?.notifyDataSetChanged()
                        selectedCategories = cleared

                        activity?.let {
                            // Announces uiProperty.accessibilityName, or an empty string when it
                            // is absent, so the cleared state is read out after the delay.
                            AccessibilityHelper.announceFragmentAfter500ms(
                                it,
                                uiProperty?.accessibilityName ?: ""
                            )
                        }
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }

            backIcon.contentDescription = uiProperty?.backButtonProperty?.label
            // The back icon gets a label from backButtonProperty and a click action. A click
            // dismisses the sheet without sending the selection.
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

            // On Amazon TV devices, the title and the back icon description are also announced
            // together after the delay.
            activity?.let { ctx ->
                if (AccessibilityHelper.isAmazonTvDevice(ctx)) {
                    val announce = "${filterTitle.text}. ${uiProperty?.backIconDescription}"
                    AccessibilityHelper.announceAfter500ms(ctx, announce)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        // The style is set in onCreate, before the dialog is created, so the full-screen TV theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.TVOTFullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val currentActivity = activity ?: return inflater.inflate(
            R.layout.ot_tv_preference_list_filter,
            container,
            false
        )

        val layoutId = R.layout.ot_tv_preference_list_filter
        // When needsAppCompatTheme reports true, the layout is inflated through an inflater cloned
        // onto a ContextThemeWrapper with the AppCompat DayNight theme. Otherwise the given
        // inflater is used as is.
        val isDark = OTStringUtils.needsAppCompatTheme(currentActivity)

        val view = if (isDark) {
            val themedInflater = inflater.cloneInContext(
                ContextThemeWrapper(currentActivity, R.style.Theme_AppCompat_DayNight_NoActionBar)
            )
            themedInflater.inflate(layoutId, container, false)
        } else {
            inflater.inflate(layoutId, container, false)
        }


        filterTitle = view.findViewById(R.id.filter_title)
        filterList = view.findViewById(R.id.filters)
        btnClear = view.findViewById(R.id.btn_clear_filter)
        btnApply = view.findViewById(R.id.btn_apply_filter)
        // The title takes focus first. onViewCreated later moves focus to the first row once the
        // list has been laid out.
        filterTitle.requestFocus()



        backIcon = view.findViewById(R.id.vendor_search_back_button)
        val parentLayout = view.findViewById<LinearLayout>(R.id.filter_layout)

        // A missing or unparsable background color falls back to black.
        val parentLayoutBgColor = UiColorUtils.parseColorOr(Color.BLACK, uiProperty?.backgroundColor)
        parentLayout.setBackgroundColor(parentLayoutBgColor)



        // Both buttons and the back icon route their keys to onKey and their focus changes to
        // onFocusChange, which restyles them.
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)
        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this



        val buttonUiProperty = uiProperty?.buttonStyle
        val iconUiProperty = uiProperty?.titleTextProperty?.color

        // Passing false applies the unfocused style. onFocusChange restyles each control when its
        // focus changes.
        OTEventHelper.styleButton(false, btnApply, buttonUiProperty)

        OTEventHelper.styleButton(false, btnClear, buttonUiProperty)

        filterTitle.text = filterProperty?.title
        // A missing or invalid title color keeps the title's current color.
        filterTitle.setTextColor(UiColorUtils.parseColorOr(filterTitle.currentTextColor, iconUiProperty))

        // The back icon is styled only when a button style exists, which is the same condition
        // onFocusChange checks.
        if (buttonUiProperty != null) {
            OTEventHelper.styleIcon(false, buttonUiProperty, backIcon, iconUiProperty)
        }

        // Runs last because it writes the button texts and attaches the adapter to views bound
        // above.
        populateFilterList()

        return view
    }


    /**
     * Each control is matched by its view id and restyled with its new focus state. The back icon
     * is skipped when there is no button style.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val buttonStyle = uiProperty?.buttonStyle
        if (v.id == R.id.btn_clear_filter) {
            OTEventHelper.styleButton(
                hasFocus,
                btnClear,
                buttonStyle
            )
        }
        if (v.id == R.id.btn_apply_filter) {
            OTEventHelper.styleButton(
                hasFocus,
                btnApply,
                buttonStyle
            )
        }
        if (v.id == R.id.vendor_search_back_button && buttonStyle != null) {
            OTEventHelper.styleIcon(hasFocus, buttonStyle, backIcon, uiProperty?.titleTextProperty?.color)
        }

    }

    /**
     * Branches are checked in order, and the first match consumes the key by returning true. A
     * BACK release on any of the three views dismisses through the third branch, before the
     * back-icon branch is reached.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

        when {
            v.id == R.id.btn_clear_filter && OTEventHelper.keyAction(keyCode, event) == 21 -> {

                // Clear replaces the list instead of emptying it. For example, with ["A","B"]
                // selected, both the adapter and the fragment then hold the same new empty list,
                // and a later Apply sends that list.
                val cleared = ArrayList<String>()
                filterAdapter?.selectedItems = cleared
                filterAdapter?.notifyDataSetChanged()
                selectedCategories = cleared

                activity?.let {
                    AccessibilityHelper.announceFragmentAfter500ms(
                        it,
                        uiProperty?.accessibilityName ?: ""
                    )
                }

                return true
            }

            v.id == R.id.btn_apply_filter && OTEventHelper.keyAction(keyCode, event) == 21 -> {

                // The list sent is the same instance the adapter toggles, so it holds every change
                // made in the rows.
                selectedCategories?.let { filterListener?.updateSelectedPurposes(it) }
                dismiss()

                return true
            }

            // Acting only on ACTION_UP keeps a BACK press from dismissing twice, once for the key
            // going down and once for it coming up.
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {

                dismiss()
                return true
            }

            v.id == R.id.vendor_search_back_button && OTEventHelper.keyAction(keyCode, event) == 21 -> {

                dismiss()
                return true
            }

            else -> return false
        }
    }

    /**
     * The window is placed at the end edge, given the width from tv_filter_sheet_width and full
     * height, and made to slide in from the right.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.END

            layoutParams.width = resources.getDimensionPixelSize(R.dimen.tv_filter_sheet_width)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            window.attributes = layoutParams
            window.setWindowAnimations(R.style.EnterFromRightAnimation)
            // The decor background is set only for a non-empty color string, after
            // OTEventHelper.normalizeColor has processed it.
            uiProperty?.backgroundColor?.let {
                if (it.isNotEmpty()) {
                    window.decorView.setBackgroundColor(
                        Color.parseColor(OTEventHelper.normalizeColor(it))
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccessibility()
        // This listener removes itself on its first call, so focus moves to the first row only
        // once, after the rows have been laid out. If the list has no rows, focus stays where it
        // was.
        filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(p0: View?, p1: Int, p2: Int, p3: Int,
                                        p4: Int, p5: Int, p6: Int, p7: Int, p8: Int
            ) {

                filterList.removeOnLayoutChangeListener(this)

                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The show listener runs once the sheet is displayed. It applies the dialog layout only
        // when MobileDataUtils allows it for "OT_PConCreateDialog".
        dialog.setOnShowListener { dialogInterface ->

            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            if (MobileDataUtils.isDialogCreateAllowed(getActivity(), "OT_PConCreateDialog")) {
                OTUIHelper.applyDialogLayout(requireActivity(), bottomSheetDialog)
            }

            // Because the sheet cannot be canceled, the back key and outside touches do not close
            // it by default. The key listener below dismisses it when BACK is released.
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.setCanceledOnTouchOutside(false)
            bottomSheetDialog.setTitle(filterProperty?.title)
        }

        // Dismiss on back press
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }

        return dialog
    }
}
