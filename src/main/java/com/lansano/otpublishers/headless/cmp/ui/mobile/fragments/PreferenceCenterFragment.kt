/*
 * Shows a consent preference center as a bottom sheet. When the view is created, it picks the
 * preferences store for the active profile. It then either asks CmpApiService for data while a
 * progress bar shows, or goes straight to parsing the stored JSON into a property model. That
 * model styles the texts, buttons, close control, logo, dividers and the group list. Button clicks
 * save or reset consent through the headless SDK, send UI events and dismiss with a result code.
 * Vendor and SDK lists open as separate dialog fragments, and the adapter and list fragments call
 * back through refreshAdapter and onFragmentAction. Views are lateinit and bound in onCreateView,
 * so every styling method depends on that having run.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import res.R
import material.R as MaterialR
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Event.OtEventData
import com.lansano.otpublishers.headless.Internal.Helper.DeviceHelper
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Internal.PreferenceUtils
import com.lansano.otpublishers.headless.Internal.Network.ConnectivityHelper
import com.lansano.otpublishers.headless.Internal.Network.NetworkUtils
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.UI.OTFragmentCallback
import com.lansano.otpublishers.headless.UI.Helper.LinkTextHelper
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PaintFlagProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UILayoutProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyFactory
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyUtils
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.UI.extensions.ImageLoader
import com.lansano.otpublishers.headless.UI.fragment.PcCallbackListener
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.UI.mobiledatautils.JsonArrayUtils
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.CmpDataHandler
import com.lansano.otpublishers.headless.cmp.PcDataParser
import com.lansano.otpublishers.headless.cmp.api.CmpApiRequest
import com.lansano.otpublishers.headless.cmp.api.CmpApiService
import com.lansano.otpublishers.headless.cmp.ui.TextStyleUtils
import com.lansano.otpublishers.headless.cmp.ui.UiColorUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PreferenceCenterAdapter
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import org.json.JSONArray
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.util.TreeMap

/**
 * Serves as the click listener for all ten tappable views bound in onCreateView. It is also the
 * fragment listener handed to the vendor list, the listener handed to the SDK list, and the
 * refresh target passed to PreferenceCenterAdapter.
 */
@Instrumented
class PreferenceCenterFragment : BottomSheetDialogFragment(), View.OnClickListener, OTFragmentCallback, AdapterRefreshListener {

    /**
     * Summary title at the top of the sheet; applyPcUiProperties styles it and marks it as an
     * accessibility heading.
     */
    private lateinit var mainText: TextView
    private lateinit var closePrefCenter: ImageView
    private lateinit var pcLogo: ImageView
    /**
     * Copy icon next to dsId. A tap passes dsId and pcProperty.dsIdValue to OTUIHelper.copyText.
     * It is hidden along with the dsId views when dsIdEnabled is not "true".
     */
    private lateinit var copyDsID: ImageView
    private lateinit var closeTextView: TextView
    /**
     * Button form of the close control, used only when the image and text forms are not chosen in
     * applyPcUiProperties.
     */
    private lateinit var closeTextButtonView: Button
    private lateinit var mainInfoText: TextView
    /**
     * With btnRejectAll and btnAllowAll, the three action buttons that reorderButtons may move
     * between topButtonLyt and footerLayout.
     */
    private lateinit var btnConfirmChoices: Button
    private lateinit var btnRejectAll: Button
    private lateinit var btnAllowAll: Button
    private lateinit var preferenceCenterPreferencesText: TextView
    private lateinit var showVendorsList: TextView
    private lateinit var cookiePolicyLink: TextView
    /**
     * The dsId title, description and value are styled only when dsIdEnabled is "true". The
     * timestamp pair below is styled in every call of applyPcUiProperties.
     */
    private lateinit var dsIdTitle: TextView
    private lateinit var dsId: TextView
    private lateinit var timeStamp: TextView
    private lateinit var timeStampTitle: TextView
    private lateinit var dsIdDescription: TextView

    //region Views
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Group list. Its adapter is created in applyPcUiProperties and later updated in place by
     * refreshAdapter without being replaced.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Main content container. It is hidden while a fetch runs and shown again when the progress
     * bar goes away.
     */
    private lateinit var preferenceCenter: RelativeLayout
    /**
     * footerLayout and topButtonLyt are the two parents that reorderButtons empties and refills,
     * so their children change at runtime.
     */
    private lateinit var footerLayout: LinearLayout
    private lateinit var topButtonLyt: LinearLayout

    private lateinit var vendorSdkListSectionTitle: TextView
    private lateinit var showSdkList: TextView
    private lateinit var otPoweredByLogo: TextView
    /**
     * Loading indicator. It is visible only between the start of a fetch in onViewCreated and the
     * success or failure callback.
     */
    private lateinit var progressBar: LinearLayout

    /**
     * Section dividers. Seven of them get the divider colour in applySectionDividerColor, and four
     * are hidden when showDividers is false.
     */
    private lateinit var dsIdDivider: View
    private lateinit var vendorListTopDivider: View
    private lateinit var acceptButtonTopDivider: View
    private lateinit var preferenceListTitleTopDivider: View

    private lateinit var preferenceListTopDivider: View
    private lateinit var navDivider: View
    private lateinit var vendorSdkListSectionLineBreak: View
    private lateinit var vendorListLinkLineBreak: View

    /**
     * Parsed model set in initPreferenceCenter only when stored data exists. applyPcUiProperties
     * passes it to the adapter, so that method must not run before it is assigned.
     */
    private lateinit var pcDataObj: PcDataModel

    //endregion

    //region Variables
    var fragmentContext: Context? = null

    /**
     * May be set by the caller before onCreate. onCreate only creates one from the application
     * context when it is still null.
     */
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    private var vendorListFragment: VendorListFragment? = null
    private var sdkListFragment: SdkListFragment? = null
    /**
     * When set, dismissWithResult reports the result code here and skips the close tracking event.
     */
    var listener: PcCallbackListener? = null
    var otConfiguration: OTConfiguration? = null
    /**
     * Set in onCreateView. Its instance methods are not called here; its being non-null only gates
     * the static OTUIHelper calls for events, fonts and layout.
     */
    var uiHelper: OTUIHelper? = null
    /**
     * Paint flag settings read by UnderlineHelper. While it is null, underline is applied
     * unconditionally to the policy link and close text.
     */
    private var uiProperty: PaintFlagProperty? = null

    /**
     * Merged preference center properties. It stays null until initPreferenceCenter parses stored
     * data, so the dialog title and the click handlers check it for null.
     */
    private var pcProperty: CheckboxUIProperty? = null

    var eventHelper: UIEventListener? = UIEventListener()
    private var pcLayoutMode = 0
    /**
     * Raw preference center JSON read from OT_CMP_PC_DATA. It is also pushed to
     * PreferenceCenterAdapter through the static setOtData.
     */
    private var pcData: JSONObject = JSONObject()

    //endregion

    companion object {

        // With -1, the button order value treated as "not configured" by reorderButtons.
        const val DEFAULT_ZERO = 0

        /**
         * Handle hardware back press to dismiss fragment
         */
        private fun handleBackKey(
            fragment: PreferenceCenterFragment,
            dialog: DialogInterface,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Only the key-up of back is handled. The key-down returns false, and the up event
            // closes the sheet once and is consumed. It sends event 6 and dismisses with result 2
            // and tracking, like the close views in onClick, but it does not call
            // resetUpdatedConsent as they do.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (fragment.uiHelper != null) {
                    OTUIHelper.sendEvent(
                        OtEventData(6),
                        fragment.eventHelper
                    )
                }
                fragment.dismissWithResult(2, true)
                return true
            }
            return false
        }

        /**
         * Configure the bottom sheet behavior and apply required UI updates
         */
        private fun setupBottomSheet(fragment: PreferenceCenterFragment, dialog: Dialog, di: DialogInterface) {
            // The cast relies on super.onCreateDialog in a BottomSheetDialogFragment returning a
            // BottomSheetDialog; any other type throws ClassCastException here.
            fragment.bottomSheetDialog = di as BottomSheetDialog

            // The layout adjustment runs only when the OT_PConCreateDialog feature is enabled and
            // uiHelper has been set in onCreateView.
            val isPConCreateDialog =
                MobileDataUtils.isFeatureEnabled(fragment.activity, "OT_PConCreateDialog")
            if (isPConCreateDialog && fragment.uiHelper != null) {

                OTUIHelper.setupBottomSheetLayout(
                    fragment.requireActivity(),
                    fragment.bottomSheetDialog
                )
            }
            // The sheet is not cancelable and ignores outside touches, so it closes only through
            // dismissWithResult, the fetch failure path, or the key listener below.
            fragment.bottomSheetDialog.setCancelable(
                false
            )

            fragment.bottomSheetDialog.setCanceledOnTouchOutside(
                false
            )

            // pcProperty is still null if the fetch has not returned when the dialog is shown, and
            // in that case no title is set.
            val pcTitle = fragment.pcProperty
            if (pcTitle != null) {
                fragment.bottomSheetDialog.setTitle(pcTitle.title)
            }

            // make the bottom sheet container transparent
            val designBottomSheet =
                dialog.findViewById<View>(MaterialR.id.design_bottom_sheet) as FrameLayout
            // Fully transparent, so the background colour applied to preferenceCenter in
            // applyPcUiProperties is what shows through.
            designBottomSheet.setBackgroundColor(Color.parseColor("#00000000"))

            fragment.bottomSheetDialog.setOnKeyListener { d: DialogInterface, i: Int, e: KeyEvent ->
                handleBackKey(
                    fragment,
                    d,
                    i,
                    e
                )
            }
        }
    }

    /**
     * Called from onViewCreated, either directly or from the fetch success callback. It builds the
     * vendor and SDK list fragments, then parses OT_CMP_PC_DATA and styles the sheet if OT_PC is
     * enabled and data is stored. With an empty string, pcProperty stays null and the views keep
     * their layout defaults. It returns the same view it was given.
     */
    private fun initPreferenceCenter(
        preference: SharedPreferences,
        view: View
    ): View {
        //region OTT PC UI initiation
        progressBar.visibility = View.GONE
        preferenceCenter.visibility = View.VISIBLE
        // A new vendor list fragment is built on every call. The SDK is attached only if one
        // exists at this point.
        vendorListFragment = VendorListFragment.newInstance(eventHelper, otConfiguration).apply {
            otPublishersHeadlessSDK?.let { setOTPublisherHeadlessSDK(it) }
        }

        sdkListFragment = SdkListFragment.newInstance("OT_SDK_LIST", otConfiguration).apply {
            listener = this@PreferenceCenterFragment
            otPublishersHeadlessSDK?.let { setOTPublisherHeadlessSDK(it) }
        }


        if (MobileDataUtils.isFeatureEnabled(fragmentContext, "OT_PC")) {
            // The layout mode is read first because PcDataParser takes it in its constructor.
            pcLayoutMode = OTUIHelper.getPcLayoutMode(requireContext(), otConfiguration)

            val preferenceObj = preference.getString("OT_CMP_PC_DATA", "")
            if (!preferenceObj.isNullOrEmpty()) {
                // A malformed stored string throws JSONException here. Nothing in this method
                // catches it, so it propagates to onViewCreated or the fetch callback.
                pcData = JSONObject(preferenceObj)

                val propertyContext = requireContext()
                val factory = UIPropertyFactory(propertyContext)
                UILayoutProperty(propertyContext)
                val pcDataModel =
                    PcDataParser(
                        pcLayoutMode,
                        fragmentContext
                    ).getOTPCProperty(pcData, true)
                // The merged property replaces the model's own pcProperty, so pcDataObj.pcProperty
                // and the pcProperty field end up referring to the same merged result.
                pcDataModel.pcProperty = UIPropertyUtils.merge(
                    factory.pcProperty(),
                    pcDataModel.pcProperty,
                    factory.paintFlagProperty()
                )
                pcDataObj = pcDataModel

                pcProperty = pcDataModel.pcProperty
                // Right-to-left direction is applied to the whole inflated view before any
                // individual styling.
                TextStyleUtils.applyRtlLayout(
                    "OTCMPPC",
                    pcDataModel.rtl,
                    view
                )

                // Assigned before applyPcUiProperties because UnderlineHelper reads it there for
                // the policy link and the close text.
                uiProperty = factory.paintFlagProperty()
                applyPcUiProperties()
            }
        }

        //endregion

        return view
    }

    /**
     * Dismisses first, then reports. With a listener, only the result code is delivered and
     * tracking is skipped. Without one, tracking runs only if shouldTrackAction is true. The
     * saving buttons and onFragmentAction pass 1; the close views and back key pass 2 with
     * tracking.
     */
    private fun dismissWithResult(
        actionType: Int,
        shouldTrackAction: Boolean
    ) {
        dismiss()

        if (listener != null) {
            listener!!.onResult(actionType)
            return
        }

        if (shouldTrackAction) {
            trackPreferenceAction("Preference Center - Close")
        }
    }

    /**
     * Empty text hides the view and also sets the property's visibility to GONE. Later code reads
     * that visibility, for example preferenceListTopDivider follows purposeTitleTextProperty.
     * Hidden views get no further styling.
     */
    private fun applyTextProperty(
        view: TextView,
        textProperty: TextProperty
    ) {
        view.visibility = textProperty.visibility
        if (textProperty.text.isNullOrEmpty()) {
            view.visibility = View.GONE
            textProperty.visibility = View.GONE
        }

        if (textProperty.visibility != View.VISIBLE) return
        if (uiHelper != null) OTUIHelper.applyFont(requireContext(), view, textProperty.text)
        // The colour goes through UiColorUtils.parseColorOr with gray as the value passed for the
        // failure case.
        if (!textProperty.color.isNullOrEmpty()) {
            val pcColor = UiColorUtils.parseColorOr(Color.GRAY, textProperty.color)
            view.setTextColor(pcColor)
        }
        OTUIHelper.applyTextAlignment(view, textProperty.alignment)
        // The size string is converted with toFloat, so a non-numeric size throws
        // NumberFormatException. The 12f default applies only when size is null.
        if (!OTStringUtils.isEmpty(textProperty.style.size)) {
            view.textSize = textProperty.style.size?.toFloat() ?: 12f
        }
        if (uiHelper != null) {
            OTUIHelper.applyTextStyle(
                view,
                textProperty.style,
                otConfiguration
            )
        }
    }

    /**
     * Copies text and visibility as given. Unlike applyTextProperty, empty text does not hide the
     * button. Text colour uses gray as the parseColorOr fallback, and size falls back to 16f only
     * when null.
     */
    @SuppressLint("WrongConstant")
    private fun applyButtonProperty(
        h: ButtonUIProperty,
        button: Button
    ) {
        button.text = h.text
        button.visibility = h.visibility
        if (!h.textColor.isNullOrEmpty()) {
            val pcColor = UiColorUtils.parseColorOr(Color.GRAY, h.textColor)
            button.setTextColor(pcColor)
        }
        if (!OTStringUtils.isEmpty(h.textProperty.size)) {
            button.textSize = h.textProperty.size?.toFloat() ?: 16f
        }
        if (uiHelper != null) {
            OTUIHelper.applyButtonTextStyle(button, h.textProperty, otConfiguration)
        }
        OTUIHelper.applyButtonStyle(requireContext(), button, h, h.fontFamily, h.buttonBorder)
    }

    /**
     * Orders 0 and -1 both count as unset. If all three are unset, the layout is left as inflated.
     * Otherwise buttons are sorted by order, orders below 10 go to the top row, and 10 or above go
     * to the footer. For example, allow=1, reject=2, confirm=11 puts allow then reject on top and
     * confirm in the footer. With allow=0, reject=2, confirm=1, all three go on top in the order
     * allow, confirm, reject, and the footer is emptied and hidden.
     */
    private fun reorderButtons(
        h: ButtonUIProperty,
        h1: ButtonUIProperty,
        h3: ButtonUIProperty
    ) {
        val index1 = h.buttonOrder
        val index2 = h1.buttonOrder
        val index3 = h3.buttonOrder
        if ((index1 == DEFAULT_ZERO || index1 == -1) && (index2 == DEFAULT_ZERO || index2 == -1) && (index3 == DEFAULT_ZERO || index3 == -1)) {
            OTLogger.debug("OTCMPPC", "Reordering PC buttons not required")
            return
        }
        try {
            OTLogger.debug("OTCMPPC", "Reordering PC buttons as per admin configuration")
            val buttons = HashMap<Int, View>()
            buttons[index1] = btnAllowAll
            buttons[index2] = btnRejectAll
            buttons[index3] = btnConfirmChoices
            // TreeMap iterates keys in ascending order, which fixes the left-to-right or
            // top-to-bottom order inside each container.
            val sorted = TreeMap(buttons)
            // Both containers are emptied first because addView throws if a button still has a
            // parent.
            topButtonLyt.removeAllViews()
            footerLayout.removeAllViews()
            for ((orderIndex, button) in sorted.entries) {
                // Orders below 10 go to the top layout, the rest to the footer
                if (orderIndex < 10) {
                    topButtonLyt.addView(button)
                } else {
                    footerLayout.addView(button)
                }
            }

            // If any order is 10 or above, the footer keeps its normal look. An order of exactly
            // 10 goes to the footer in the loop above and also passes this check, so the footer
            // stays visible while holding that button.
            if (index1 >= 10 || index2 >= 10 || index3 >= 10) return


            // INVISIBLE hides the empty footer but keeps its space in the layout. Elevation,
            // background and padding are also cleared.
            footerLayout.visibility = View.INVISIBLE

            footerLayout.elevation = 0f
            footerLayout.setBackgroundColor(Color.TRANSPARENT)
            footerLayout.setPaddingRelative(0, 0, 0, 0)
        } catch (e: Exception) {
            // The fallback puts allow and reject in the top row and confirm in the footer, and
            // makes the footer visible again.
            OTLogger.error("OTCMPPC", "Reordering PC buttons failed, falling back to default:$e")
            // In case of exception, fall back to default and log error
            topButtonLyt.removeAllViews()
            footerLayout.removeAllViews()
            topButtonLyt.addView(btnAllowAll)
            topButtonLyt.addView(btnRejectAll)
            footerLayout.addView(btnConfirmChoices)
            footerLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Picks the text property by which view was passed; View equality is identity, so the when
     * matches the exact bound instance. The copy icon's content description is set on every call,
     * whichever view was passed.
     */
    private fun applyDataTextProperty(z: CheckboxUIProperty, view: TextView) {
        when (view) {
            dsIdTitle -> applyTextProperty(view, z.dsIdTitleTextProperty)
            dsIdDescription -> applyTextProperty(view, z.dsIdDescriptionTextProperty)
            dsId -> {
                applyTextProperty(view, z.dsIdTextProperty)
                // The displayed dsId value is the SDK's active profile, written after styling.
                // Visibility is still decided by the property's own text. With no SDK, the text
                // becomes null.
                dsId.text = otPublishersHeadlessSDK?.getCurrentActiveProfile()
            }
            timeStampTitle -> applyTextProperty(view, z.timeStampTitleTextProperty)

            timeStamp -> applyTextProperty(view, z.timeStampTextProperty)

        }
        copyDsID.contentDescription = z.copyDsIdProperty.contentDescription()
    }

    /**
     * Sends event 17 with the given string as its source, but only when uiHelper is set.
     */
    private fun trackPreferenceAction(id: String) {
        val data = OtEventData(17)
        data.source = id
        if (uiHelper != null) {
            OTUIHelper.sendEvent(
                data,
                eventHelper
            )
        }
    }

    /**
     * Requires the views bound in onCreateView and pcDataObj assigned by initPreferenceCenter. It
     * works in this order: background, texts and links, logo, buttons and their order, close
     * control, adapter, dividers, visibility of link rows, profile-specific group check, dsId
     * block, then the timestamp.
     */
    @SuppressLint("WrongConstant")
    private fun applyPcUiProperties() {
        val z = pcProperty
        if (z != null) {

            // The same colour goes to the content layout, list and footer, with white as the
            // parseColorOr fallback.
            if (!z.backgroundColor.isNullOrEmpty()) {
                val backgroundColor = z.backgroundColor
                preferenceCenter.setBackgroundColor(UiColorUtils.parseColorOr(Color.WHITE, backgroundColor))
                recyclerView.setBackgroundColor(UiColorUtils.parseColorOr(Color.WHITE, backgroundColor))
                footerLayout.setBackgroundColor(UiColorUtils.parseColorOr(Color.WHITE, backgroundColor))
                OTLogger.debug("OT_Automation", "BG color PC: $backgroundColor")
            }

            applyTextProperty(mainText, z.summaryTitleTextProperty)
            ViewCompat.setAccessibilityHeading(mainText, true)

            applyTextProperty(mainInfoText, z.summaryTitleDescriptionTextProperty)
            applyTextProperty(cookiePolicyLink, z.policyLinkProperty.linkTextProperty)
            MobileDataUtils.applyPolicyLink(z.policyLinkProperty.policyLink, cookiePolicyLink)
            // The spoken description joins the link text, policy text and link description with ".
            // ". For example, "A", "B" and "C" give "A. B. C".
            if (!z.cookiePolicyText.isNullOrEmpty()) {
                cookiePolicyLink.contentDescription =
                    z.policyLinkProperty.linkTextProperty.text + ". " + z.cookiePolicyText + ". " +
                            z.cookieLinkDescription
            }
            UnderlineHelper.applyUnderline(cookiePolicyLink, uiProperty)
            applyTextProperty(vendorSdkListSectionTitle, z.vendorSdkTitleTextProperty)
            ViewCompat.setAccessibilityHeading(vendorSdkListSectionTitle, true)
            applyTextProperty(showVendorsList, z.vendorSdkLinkProperty.linkTextProperty)
            applyTextProperty(showSdkList, z.sdkListLinkProperty.linkTextProperty)
            applyTextProperty(preferenceCenterPreferencesText, z.purposeTitleTextProperty)
            // This follows the visibility that applyTextProperty has just set, so an empty purpose
            // title also hides the divider above the list.
            preferenceListTopDivider.visibility = z.purposeTitleTextProperty.visibility
            ViewCompat.setAccessibilityHeading(preferenceCenterPreferencesText, true)
            // Applied after applyTextProperty, so the shared visibility property can override the
            // visibility each link got from its own text.
            MobileDataUtils.applyVisibility(z.visibilityProperty, showVendorsList)
            MobileDataUtils.applyVisibility(z.visibilityProperty, showSdkList)

            val linkColor = z.linkColor
            if (!linkColor.isNullOrEmpty()) {
                LinkTextHelper.applyLinkText(showVendorsList, linkColor)
                LinkTextHelper.applyLinkText(showSdkList, linkColor)
                OTUIHelper.applyIconColor(copyDsID, linkColor)
            }

            loadPcLogo()


            // Styling is applied before reorderButtons so that each button carries its final text,
            // visibility and style when it is moved between containers.
            applyButtonProperty(z.acceptAllButtonProperty, btnAllowAll)
            applyButtonProperty(z.rejectAllButtonProperty, btnRejectAll)
            applyButtonProperty(z.confirmMyChoiceProperty, btnConfirmChoices)

            reorderButtons(
                z.acceptAllButtonProperty,
                z.rejectAllButtonProperty,
                z.confirmMyChoiceProperty
            )

            // The close control has three mutually exclusive forms. A tinted image is used when
            // the image is visible and has a colour. Otherwise a text view is used when
            // isCloseTextEnabled is true. Otherwise a button is used when its property is visible.
            // The image and button visibilities are copied first, whichever branch runs.
            val h = z.closeButtonProperty
            closePrefCenter.visibility = h.closeImageProperty.visibility
            closePrefCenter.contentDescription = h.closeImageProperty.contentDescription()
            closeTextButtonView.visibility = h.buttonProperty.visibility

            val closeColor = h.closeImageProperty.color
            if (h.closeImageProperty.visibility == View.VISIBLE && !closeColor.isNullOrEmpty()) {

                // Color.parseColor throws IllegalArgumentException on an unparseable string,
                // unlike the parseColorOr calls used for text and background.
                closePrefCenter.drawable.setTint(
                    Color.parseColor(h.closeImageProperty.color)
                )

            } else if (h.isCloseTextEnabled) {
                closeTextView.visibility =
                    View.VISIBLE
                closeTextView.text = h.buttonProperty.text
                if (!h.buttonProperty.textColor.isNullOrEmpty()) {
                    closeTextView.setTextColor(
                        Color.parseColor(h.buttonProperty.textColor)
                    )
                }
                UnderlineHelper.applyUnderline(closeTextView, uiProperty)
                val contentDescription = h.buttonProperty.text
                // The label is built from the close text plus the accessibility label of
                // pcProperty.
                closeTextView.contentDescription = AccessibilityHelper.buildAriaLabel(contentDescription, pcProperty?.accessibilityLabel)
            } else if (h.buttonProperty.visibility == View.VISIBLE) {
                closeTextButtonView.visibility = h.buttonProperty.visibility
                val textProperty = h.buttonProperty
                closeTextButtonView.text = textProperty.text
                if (!textProperty.textColor.isNullOrEmpty()) {
                    closeTextButtonView.setTextColor(
                        Color.parseColor(textProperty.textColor)
                    )
                }
                if (!OTStringUtils.isEmpty(textProperty.textProperty.size)) {
                    closeTextButtonView.textSize =
                        textProperty.textProperty.size?.toFloat() ?: 16f
                }
                if (uiHelper != null) {
                    OTUIHelper.applyButtonTextStyle(
                        closeTextButtonView,
                        textProperty.textProperty,
                        otConfiguration
                    )
                }
                OTUIHelper.applyButtonStyle(
                    requireContext(),
                    closeTextButtonView,
                    textProperty,
                    textProperty.fontFamily,
                    textProperty.buttonBorder
                )
            }
            // The divider under the navigation row shows if close text is enabled, the close text
            // visibility is not GONE, or the close button visibility is not GONE.
            navDivider.visibility =
                if ((h.isCloseTextEnabled || h.closeTextVisibility != View.GONE
                            || h.buttonProperty.visibility != View.GONE)
                ) View.VISIBLE else View.GONE

            val adapterContext = fragmentContext
            if (adapterContext != null) {
                // The adapter is created only when an SDK exists. Without one, null is assigned,
                // which clears any earlier adapter. Groups come from CmpDataHandler for the
                // adapter's context.
                var adapter: PreferenceCenterAdapter? = null
                val sdk = otPublishersHeadlessSDK
                if (sdk != null) {
                    adapter = PreferenceCenterAdapter(
                        adapterContext,
                        sdk,
                        this.eventHelper,
                        this,
                        otConfiguration,
                        CmpDataHandler(
                            adapterContext
                        ).getPcGroups(),
                        pcDataObj
                    )
                }
                // setOtData is a static call and runs even when no adapter was created.
                PreferenceCenterAdapter.setOtData(pcData)
                recyclerView.adapter = adapter
            }


            // Colours are applied before the showDividers check, so hidden dividers still get the
            // configured colour.
            applySectionDividerColor()


            // When showDividers is false these dividers are hidden.
            if (pcProperty?.showDividers == false) {
                OTUIHelper.hideView(dsIdDivider)
                OTUIHelper.hideView(vendorListTopDivider)
                OTUIHelper.hideView(acceptButtonTopDivider)
                OTUIHelper.hideView(preferenceListTitleTopDivider)
            }

            // These checks run from the bottom up. Without a vendors link, its line break goes.
            // Without an SDK link as well, the section title, its line break and the divider above
            // the purpose title also go.
            if (showVendorsList.visibility != View.VISIBLE) {
                vendorListLinkLineBreak.visibility = View.GONE
            }

            if (vendorSdkListSectionTitle.visibility == View.GONE) {
                vendorSdkListSectionLineBreak.visibility = View.GONE
            }
            if (showSdkList.visibility == View.GONE) {
                vendorListLinkLineBreak.visibility = View.GONE
                if (showVendorsList.visibility != View.VISIBLE) {
                    vendorSdkListSectionTitle.visibility = View.GONE
                    vendorSdkListSectionLineBreak.visibility = View.GONE
                    preferenceListTitleTopDivider.visibility = View.GONE
                }
            }

            // Picks the store to read from. It starts with the CMP default-user file. If
            // useCmpDefaultUser is set and multi-profile is enabled in that store, it wraps the
            // file in MultiProfilePreferences for the active profile id. Otherwise it checks the
            // store chosen by the same flag and wraps the file in ProfilePreferences. The same
            // block appears in onClick, onViewCreated and refreshAdapter and must be changed in
            // all four places.
            val prefContext = requireContext()
            JSONObject()
            JSONObject()
            var sharedPreferences: SharedPreferences = prefContext.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            var multiProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var isMultiProfileEnabled = false
            // Switch to the active profile's preferences when multi-profile is enabled
            if (CmpConfig.useCmpDefaultUser) {
                val defaultUserPreferences = OTPreferenceStore(
                    prefContext,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).getPreferences()
                if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                    // The active profile id is read from the base default-user file, even though
                    // multi-profile is enabled.
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeprofileId")
                    multiProfilePreferences = MultiProfilePreferences(prefContext, sharedPreferences, activeprofileId)
                    isMultiProfileEnabled = true
                }
            }
            if (!isMultiProfileEnabled) {
                val defaultUserPreferences = OTPreferenceStore(
                    prefContext,
                    if (CmpConfig.useCmpDefaultUser) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).getPreferences()
                if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    profilePreferences = ProfilePreferences(prefContext, sharedPreferences, activeprofileId)
                    isMultiProfileEnabled = true
                }
            }

            if (CmpConfig.useCmpDefaultUser && isMultiProfileEnabled) {
                sharedPreferences = multiProfilePreferences!!
            } else if (isMultiProfileEnabled) {
                sharedPreferences = profilePreferences!!
            }

            val readPreference = PreferenceUtils.readPreference(
                sharedPreferences,
                "OT_CMP_CONSENT_STATUS_MAP",
                null,
                sharedPreferences
            )
            val liStatus = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
            if (!readPreference.isNullOrEmpty()) {
                JSONObject(readPreference)
            }
            if (!liStatus.isNullOrEmpty()) {
                JSONObject(liStatus)
            }

            // Groups are read from the profile-resolved store. A missing or empty value leaves an
            // empty array, and malformed JSON throws JSONException.
            val pcgroups = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
            var resultList = JSONArray()

            if (!pcgroups.isNullOrEmpty()) {
                resultList = JSONArray(pcgroups)
            }

            // No stored groups means there is nothing to list per SDK, so the SDK link is hidden.
            // This happens after the link-row visibility checks above.
            if (resultList.length() == 0) {
                showSdkList.visibility = View.GONE
            }
            TextStyleUtils.applySummaryTextStyle(
                otPoweredByLogo, otConfiguration,
                pcProperty
            )

            // The comparison ignores case, so "TRUE" also enables the block. Any other value hides
            // the three dsId views, the copy icon and the dsId divider.
            if (z.dsIdEnabled.equals("true", ignoreCase = true)) {
                applyDataTextProperty(z, dsIdTitle)
                applyDataTextProperty(z, dsIdDescription)
                applyDataTextProperty(z, dsId)
            } else {
                dsIdTitle.visibility = View.GONE
                dsId.visibility = View.GONE
                dsIdDescription.visibility = View.GONE
                copyDsID.visibility = View.GONE
                dsIdDivider.visibility = View.GONE
            }

            applyDataTextProperty(z, timeStampTitle)
            applyDataTextProperty(z, timeStamp)
        }
    }

    /**
     * Reads the divider colour from pcProperty and passes null when pcProperty is null. navDivider
     * is not among the seven dividers coloured here.
     */
    private fun applySectionDividerColor() {
        var colorCode: String? = null

        if (pcProperty != null) {
            colorCode = pcProperty!!.dividerColor
        }

        OTLogger.debug("OT_Automation", "setSectionDividerColor PC: $colorCode")
        MobileDataUtils.applyDividerColor(colorCode, vendorListTopDivider)
        MobileDataUtils.applyDividerColor(colorCode, acceptButtonTopDivider)
        MobileDataUtils.applyDividerColor(colorCode, vendorSdkListSectionLineBreak)
        MobileDataUtils.applyDividerColor(colorCode, vendorListLinkLineBreak)
        MobileDataUtils.applyDividerColor(colorCode, preferenceListTitleTopDivider)
        MobileDataUtils.applyDividerColor(colorCode, preferenceListTopDivider)
        MobileDataUtils.applyDividerColor(colorCode, dsIdDivider)

    }

    /**
     * Code 1 closes the sheet with result 1 and no tracking. Code 3 replaces the vendor list with
     * a new instance, so the next tap on the vendors link shows a fresh fragment. Other codes are
     * ignored.
     */
    override fun onFragmentAction(actionType: Int) {
        if (actionType == 1) {
            dismissWithResult(actionType, false)
        }

        if (actionType == 3) {
            vendorListFragment = VendorListFragment.newInstance(eventHelper, otConfiguration)
                .apply { otPublishersHeadlessSDK?.let { setOTPublisherHeadlessSDK(it) } }
        }
    }

    //region onClick
    override fun onClick(view: View) {
        // The instrumentation hook runs before any branch, so every tap is recorded even if the
        // branch then returns early.
        ViewInstrumentation.onClick(view)
        val viewId = view.id
        when {
            // Consent is saved with a source label before the event, the tracking call and the
            // dismissal. Result 1 is passed with tracking off, because the action was already
            // tracked.
            viewId == R.id.pc_allow_all_button -> {
                otPublishersHeadlessSDK?.saveConsent("Preference Center - Allow All")
                if (uiHelper != null) OTUIHelper.sendEvent(
                    OtEventData(8), eventHelper
                )
                trackPreferenceAction("Preference Center - Allow All")
                dismissWithResult(1, shouldTrackAction = false)
            }

            viewId == R.id.pc_confirm_choices -> {
                otPublishersHeadlessSDK?.saveConsent("Preference Center - Confirm")
                if (uiHelper != null) OTUIHelper.sendEvent(
                    OtEventData(10), eventHelper
                )
                trackPreferenceAction("Preference Center - Confirm")
                dismissWithResult(1, shouldTrackAction = false)
            }

            // All three close forms share this branch. Pending consent changes are reset through
            // the SDK, event 6 is sent, and the sheet closes with result 2. The close tracking
            // event fires only if no listener is set.
            viewId == R.id.pc_close || viewId == R.id.ot_close_textview || viewId == R.id.ot_close_button -> {
                otPublishersHeadlessSDK?.resetUpdatedConsent()
                if (uiHelper != null) OTUIHelper.sendEvent(
                    OtEventData(6), eventHelper
                )

                dismissWithResult(2, shouldTrackAction = true)
            }

            viewId == R.id.pc_reject_all_button -> {
                otPublishersHeadlessSDK?.saveConsent("Preference Center - Reject All")
                if (uiHelper != null) OTUIHelper.sendEvent(
                    OtEventData(9), eventHelper
                )
                trackPreferenceAction("Preference Center - Reject All")
                dismissWithResult(1, shouldTrackAction = false)
            }

            // This guard stops a second copy of the vendor list from being shown while one is
            // added or the activity is gone. In that case only an error is logged.
            viewId == R.id.show_vendors_list -> if (vendorListFragment?.isAdded == true || activity == null) {
                OTLogger.log(
                    "OTCMPPC",
                    Log.ERROR,
                    "Show Vendors: Fragment already added or getActivity() returned null"
                )
            } else {
                val args = Bundle()
                args.putBoolean("IS_FILTERED_VENDOR_LIST", false)
                vendorListFragment?.arguments = args
                val vendorList = vendorListFragment
                if (vendorList != null) {
                    vendorList.setFragmentListener(this)
                    // The transaction removes the fragment before show adds it under the tag
                    // OT_VENDOR_LIST, so a previously used instance is detached first.
                    vendorList.show(
                        requireActivity().supportFragmentManager
                            .beginTransaction().remove(vendorList), "OT_VENDOR_LIST"
                    )
                }
                if (uiHelper != null) OTUIHelper.sendEvent(
                    OtEventData(12), eventHelper
                )
            }

            viewId == R.id.ot_pc_cookie_policy -> {
                // The link opens only when a policy URL is present; otherwise the tap does nothing
                // beyond instrumentation.
                val policyUrl = pcProperty?.policyUrlProperty?.url
                if (policyUrl != null) {
                    OTStringUtils.openLink(
                        requireContext(),
                        policyUrl
                    )
                }
            }

            viewId == R.id.dsid_copy -> OTUIHelper.copyText(
                requireContext(),
                dsId,
                pcProperty?.dsIdValue
            )

            // This returns from onClick when the SDK list is already added or there is no
            // activity. The arguments carry the filtered group ids, opt-out text, and the
            // always-active text and colour. OT_GROUP_ID_LIST is omitted when fragmentContext is
            // null.
            viewId == R.id.show_sdks_list -> {
                if (sdkListFragment?.isAdded == true || activity == null) {
                    OTLogger.log(
                        "OTCMPPC",
                        Log.ERROR,
                        "renderSDKListFragment: Fragment already added or getActivity() returned null"
                    )
                    return
                }

                val sdkFiltersArgs = Bundle()
                val prefContext = fragmentContext
                if (prefContext != null) {
                    JSONObject()
                    JSONObject()
                    var sharedPreferences: SharedPreferences = prefContext.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    )
                    var multiProfilePreferences: SharedPreferences? = null
                    var profilePreferences: SharedPreferences? = null
                    var isMultiProfileEnabled = false
                    // Switch to the active profile's preferences when multi-profile is enabled
                    if (CmpConfig.useCmpDefaultUser) {
                        val defaultUserPreferences = OTPreferenceStore(
                            prefContext,
                            ".OT_CMP_DEFAULT_USER",
                            Context.MODE_PRIVATE
                        ).getPreferences()
                        if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                            val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeprofileId")
                            multiProfilePreferences = MultiProfilePreferences(prefContext, sharedPreferences, activeprofileId)
                            isMultiProfileEnabled = true
                        }
                    }
                    if (!isMultiProfileEnabled) {
                        val defaultUserPreferences = OTPreferenceStore(
                            prefContext,
                            if (CmpConfig.useCmpDefaultUser) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                            Context.MODE_PRIVATE
                        ).getPreferences()
                        if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                            val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            profilePreferences = ProfilePreferences(prefContext, sharedPreferences, activeprofileId)
                            isMultiProfileEnabled = true
                        }
                    }

                    if (CmpConfig.useCmpDefaultUser && isMultiProfileEnabled) {
                        sharedPreferences = multiProfilePreferences!!
                    } else if (isMultiProfileEnabled) {
                        sharedPreferences = profilePreferences!!
                    }

                    val readPreference = PreferenceUtils.readPreference(
                        sharedPreferences,
                        "OT_CMP_CONSENT_STATUS_MAP",
                        null,
                        sharedPreferences
                    )
                    val liStatus = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
                    if (!readPreference.isNullOrEmpty()) {
                        JSONObject(readPreference)
                    }
                    if (!liStatus.isNullOrEmpty()) {
                        JSONObject(liStatus)
                    }

                    val pcgroups = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")

                    var resultList = JSONArray()

                    if (!pcgroups.isNullOrEmpty()) {
                        resultList = JSONArray(pcgroups)
                    }
                    JsonArrayUtils.filterGroupIds(resultList).isEmpty()
                    // The group ids are taken from the profile-resolved OT_CMP_PC_GROUPS array and
                    // passed as the string form of whatever filterGroupIds returns.
                    sdkFiltersArgs.putString("OT_GROUP_ID_LIST", JsonArrayUtils.filterGroupIds(resultList).toString())
                }

                sdkFiltersArgs.putString(
                    "sdkLevelOptOutShow", pcProperty?.sdkLevelOptOutText
                )

                // With no pcProperty, the always-active text and colour are stored as null
                // arguments.
                val alwaysActiveProperty: TextProperty? =
                    if (pcProperty != null) pcProperty!!.alwaysActiveProperty else null
                sdkFiltersArgs.putString(
                    "ALWAYS_ACTIVE_TEXT",
                    alwaysActiveProperty?.text
                )
                sdkFiltersArgs.putString(
                    "ALWAYS_ACTIVE_TEXT_COLOR",
                    alwaysActiveProperty?.color
                )

                // Nothing is shown if the SDK list fragment was never built in
                // initPreferenceCenter.
                sdkListFragment?.apply {
                    arguments = sdkFiltersArgs
                    show(
                        requireActivity().supportFragmentManager
                            .beginTransaction().remove(this), "OT_SDK_LIST"
                    )
                }
            }
        }
    }

    //endregion

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the bottom sheet layout after a configuration change, gated by uiHelper and
        // using bottomSheetDialog as assigned in the show listener.
        if (uiHelper != null) OTUIHelper.setupBottomSheetLayout(
            activity,
            bottomSheetDialog
        )
    }

    //region Lifecycle overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so fields such as the SDK, listener,
        // configuration and pcData persist while views are re-bound in onCreateView.
        retainInstance = true

        // The SDK is built from the application context only when OT_PC is enabled and no instance
        // was injected.
        if (MobileDataUtils.isFeatureEnabled(context, "OT_PC")) {
            requireContext().applicationContext?.let { appContext ->
                if (otPublishersHeadlessSDK == null) {
                    otPublishersHeadlessSDK = OTPublishersHeadlessSDK(appContext)
                }
            }
        }
        MobileDataUtils.initSdkFragment(
            this,
            activity,
            "OT_PC"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Everything below depends on a context. Without one, nothing is inflated and the
        // fragment's own view property is returned.
        fragmentContext = context
        if (fragmentContext != null) {
            // Assigning the helper here turns on every uiHelper-gated call: events, fonts, text
            // and button styles, and layout fixes.
            this.uiHelper = OTUIHelper()
            // Inflate the layout for this fragment
            val view = OTUIHelper.inflateLayout(
                requireContext(),
                inflater,
                container,
                R.layout.fragment_preferencecenter
            )

            if (view != null) {
                // Initialize views
                this.recyclerView = view.findViewById(R.id.pc_list_group_recyclerview)

                // The list uses a linear layout manager and does not take part in nested
                // scrolling.
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.isNestedScrollingEnabled = false

                this.preferenceCenter =
                    view.findViewById(R.id.preferences_center_layout_rl)
                this.footerLayout = view.findViewById(R.id.pc_footer_layout)
                this.topButtonLyt =
                    view.findViewById(R.id.pc_top_buttons_layout)
                this.mainText = view.findViewById(R.id.pc_bold_text_1)
                this.preferenceCenterPreferencesText =
                    view.findViewById(R.id.preferenceCenterPreferencesText)
                this.btnConfirmChoices =
                    view.findViewById(R.id.pc_confirm_choices)
                this.mainInfoText = view.findViewById(R.id.pc_main_text)

                val close = view.findViewById<ImageView>(R.id.pc_close)
                this.closePrefCenter = close

                val textView = view.findViewById<TextView>(R.id.ot_close_textview)
                this.closeTextView = textView

                val closeBtn = view.findViewById<Button>(R.id.ot_close_button)
                this.closeTextButtonView = closeBtn

                val sdkHeader =
                    view.findViewById<TextView>(R.id.vendor_sdk_list_section_title)
                this.vendorSdkListSectionTitle = sdkHeader

                val moreSdk = view.findViewById<TextView>(R.id.show_sdks_list)
                this.showSdkList = moreSdk

                val line1 = view.findViewById<View>(R.id.line_separator_3)
                this.vendorSdkListSectionLineBreak = line1

                val line2 = view.findViewById<View>(R.id.line_separator_2)
                this.vendorListLinkLineBreak = line2

                val vendorLink =
                    view.findViewById<TextView>(R.id.show_vendors_list)
                this.showVendorsList = vendorLink

                val reject = view.findViewById<Button>(R.id.pc_reject_all_button)
                this.btnRejectAll = reject

                val allow = view.findViewById<Button>(R.id.pc_allow_all_button)
                this.btnAllowAll = allow

                val policy =
                    view.findViewById<TextView>(R.id.ot_pc_cookie_policy)
                this.cookiePolicyLink = policy

                val logo = view.findViewById<ImageView>(R.id.ott_logo)
                this.pcLogo = logo

                val dsIdCopy =
                    view.findViewById<ImageView>(R.id.dsid_copy)
                this.copyDsID = dsIdCopy

                val div1 = view.findViewById<View>(R.id.preferences_center_layout_view_3)
                this.vendorListTopDivider = div1

                val div2 =
                    view.findViewById<View>(R.id.preferences_center_layout_view_7)
                this.dsIdDivider = div2

                val div3 =
                    view.findViewById<View>(R.id.preferences_center_layout_view_5)
                this.acceptButtonTopDivider = div3

                val div4 =
                    view.findViewById<View>(R.id.preferences_center_layout_view_8)
                this.preferenceListTitleTopDivider = div4

                val div5 =
                    view.findViewById<View>(R.id.preference_list_top_divider)
                this.preferenceListTopDivider = div5

                val nav = view.findViewById<View>(R.id.preferences_center_layout_view_1)
                this.navDivider = nav

                val dsHandle =
                    view.findViewById<TextView>(R.id.preferences_center_dsid_ellipsis_tv)
                this.dsIdTitle = dsHandle

                val dsHandle2 =
                    view.findViewById<TextView>(R.id.preferences_center_COOKIES_ID_ID_VALUE_TEXTVIEW)
                this.dsId = dsHandle2

                val timestamp =
                    view.findViewById<TextView>(R.id.preferences_center_last_updated_value_tv)
                this.timeStamp = timestamp

                val timestamp2 =
                    view.findViewById<TextView>(R.id.preferences_center_with_dsid_last_updated_ellipsis_tv)
                this.timeStampTitle = timestamp2

                val dsHandleDesc =
                    view.findViewById<TextView>(R.id.preferences_center_DESC_TEXTVIEW_text_view)
                this.dsIdDescription = dsHandleDesc

                val otPowredByLogo =
                    view.findViewById<TextView>(R.id.ot_pc_powered_by_otone_link)
                this.otPoweredByLogo = otPowredByLogo

                val progressBar =
                    view.findViewById<LinearLayout>(R.id.cmp_progress_bar_layout_pc_vl)
                this.progressBar = progressBar

                // Footer padding is applied once at bind time; reorderButtons may later reset it
                // to zero when no button stays in the footer.
                if (this.uiHelper != null) {
                    OTUIHelper.applyFooterPadding(this.footerLayout, requireContext())
                }
                // Attach button click listeners
                btnAllowAll.setOnClickListener(this)
                closePrefCenter.setOnClickListener(this)
                closeTextView.setOnClickListener(this)
                closeTextButtonView.setOnClickListener(this)
                btnConfirmChoices.setOnClickListener(this)
                btnRejectAll.setOnClickListener(this)
                cookiePolicyLink.setOnClickListener(this)
                showVendorsList.setOnClickListener(this)
                showSdkList.setOnClickListener(this)
                copyDsID.setOnClickListener(this)
            }
            // The inflated layout is returned, or null if inflation produced nothing, in which
            // case no view fields were bound.
            return view
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared with the fragment, so the retained instance keeps its helper across view
        // recreation.
        this.eventHelper = null
    }

    /**
     * Resolves the profile store, then asks CmpConfig whether a fetch is needed. With a fetch, the
     * progress bar shows and initPreferenceCenter runs from the success callback. Without one, it
     * runs at once. super is called last, after this setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentContext?.let { ctx ->
            var sharedPreferences: SharedPreferences = ctx.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            var multiProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var isMultiProfileEnabled = false
            // Switch to the active profile's preferences when multi-profile is enabled
            if (CmpConfig.useCmpDefaultUser) {
                val defaultUserPreferences = OTPreferenceStore(
                    ctx,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).getPreferences()
                if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeprofileId")
                    multiProfilePreferences = MultiProfilePreferences(ctx, sharedPreferences, activeprofileId)
                    isMultiProfileEnabled = true
                }
            }
            if (!isMultiProfileEnabled) {
                val defaultUserPreferences = OTPreferenceStore(
                    ctx,
                    if (CmpConfig.useCmpDefaultUser) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).getPreferences()
                if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    profilePreferences = ProfilePreferences(ctx, sharedPreferences, activeprofileId)
                    isMultiProfileEnabled = true
                }
            }

            if (CmpConfig.useCmpDefaultUser && isMultiProfileEnabled) {
                sharedPreferences = multiProfilePreferences!!
            } else if (isMultiProfileEnabled) {
                sharedPreferences = profilePreferences!!
            }

            // The resolved store is captured in a val so the callback writes and reads the same
            // profile's data.
            val pref: SharedPreferences = sharedPreferences
            val configShouldFetch = CmpConfig.shouldFetchPcData(ctx)
            if (configShouldFetch) {
                val callback: OTCallback = object : OTCallback {
                    override fun onSuccess(response: OTResponse) {
                        progressBar.visibility = View.GONE
                        preferenceCenter.visibility = View.VISIBLE
                        val pcFetchEditor = pref.edit()
                        // The fetch-required flag is cleared in the resolved store before the UI
                        // is built. apply writes asynchronously.
                        pcFetchEditor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                        pcFetchEditor.apply()
                        initPreferenceCenter(
                            pref,
                            view
                        )
                    }

                    // On failure, the sheet is dismissed and CmpConfig shows its fallback with
                    // this fragment, provided a context is still held.
                    override fun onFailure(response: OTResponse) {
                        progressBar.visibility = View.GONE
                        dismiss()


                        fragmentContext?.let { CmpConfig.showFallback(it, this@PreferenceCenterFragment) }
                    }
                }

                // The content is hidden before the request starts, so only the progress indicator
                // is visible until a callback runs.
                progressBar.visibility = View.VISIBLE
                preferenceCenter.visibility = View.GONE

                val apiService = CmpApiService(ctx)
                // The request is given viewLifecycleOwner, which ties it to this fragment's view
                // lifecycle.
                apiService.fetchData(
                    ctx,
                    viewLifecycleOwner,
                    CmpApiRequest(
                        apiService,
                        CmpConfig.environment,
                        otPublishersHeadlessSDK,
                        callback
                    )
                )
            } else {
                progressBar.visibility = View.GONE
                preferenceCenter.visibility = View.VISIBLE
                initPreferenceCenter(
                    pref,
                    view
                )
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Sheet setup is deferred to the show listener, where the dialog's design_bottom_sheet
     * container can be looked up and the dialog is available as a BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di: DialogInterface ->
            setupBottomSheet(
                this,
                dialog,
                di
            )
        }
        return dialog
    }
    //endregion


    override fun refreshAdapter() {
        // Get the adapter from the RecyclerView
        val adapter = recyclerView.adapter
        // Does nothing if no adapter is set. It reads groups from the adapter's own context
        // through the same profile resolution and swaps them into the existing adapter.
        if (adapter != null) {
            // The cast throws ClassCastException if a different adapter type has been set on the
            // list.
            val pcAdapter = recyclerView.adapter as PreferenceCenterAdapter?
            if (pcAdapter != null) {
                val adapterContext = pcAdapter.context
                JSONObject()
                JSONObject()
                var sharedPreferences: SharedPreferences = adapterContext.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                var multiProfilePreferences: SharedPreferences? = null
                var profilePreferences: SharedPreferences? = null
                var isMultiProfileEnabled = false
                // Switch to the active profile's preferences when multi-profile is enabled
                if (CmpConfig.useCmpDefaultUser) {
                    val defaultUserPreferences = OTPreferenceStore(
                        adapterContext,
                        ".OT_CMP_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    ).getPreferences()
                    if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                        val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeprofileId")
                        multiProfilePreferences = MultiProfilePreferences(adapterContext, sharedPreferences, activeprofileId)
                        isMultiProfileEnabled = true
                    }
                }
                if (!isMultiProfileEnabled) {
                    val defaultUserPreferences = OTPreferenceStore(
                        adapterContext,
                        if (CmpConfig.useCmpDefaultUser) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    ).getPreferences()
                    if (PreferenceHelper.isMultiProfileEnabled(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                        val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        profilePreferences = ProfilePreferences(adapterContext, sharedPreferences, activeprofileId)
                        isMultiProfileEnabled = true
                    }
                }

                if (CmpConfig.useCmpDefaultUser && isMultiProfileEnabled) {
                    sharedPreferences = multiProfilePreferences!!
                } else if (isMultiProfileEnabled) {
                    sharedPreferences = profilePreferences!!
                }

                val readPreference = PreferenceUtils.readPreference(
                    sharedPreferences,
                    "OT_CMP_CONSENT_STATUS_MAP",
                    null,
                    sharedPreferences
                )
                val liStatus = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
                if (!readPreference.isNullOrEmpty()) {
                    JSONObject(readPreference)
                }
                if (!liStatus.isNullOrEmpty()) {
                    JSONObject(liStatus)
                }

                var resultList = JSONArray()
                val pcgroups = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
                if (!pcgroups.isNullOrEmpty()) {
                    resultList = JSONArray(pcgroups)
                }
                // Update the groups without re-setting the adapter
                pcAdapter.groupList = resultList
                // The changed range covers indices 0 up to the new list's length.
                pcAdapter.notifyItemRangeChanged(0, resultList.length())
            }
        }
    }

    /**
     * Only ORs in the underline flag and never clears it. A null property underlines, and a
     * non-null property underlines only when isUnderlined is true.
     */
    object UnderlineHelper {
        @JvmStatic
        fun applyUnderline(textView: TextView, paintFlagProperty: PaintFlagProperty?) {
            if (paintFlagProperty != null) {
                if (paintFlagProperty.isUnderlined) textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    /**
     * The logo's visibility comes from the property, or GONE when there is none, and nothing more
     * happens unless it is VISIBLE. The source depends on connectivity. Offline, or on mobile data
     * when ConnectivityHelper disallows it, the drawable from otConfiguration is used. Otherwise
     * the image loads from the URL, through a proxy path when one can be built.
     */
    @SuppressLint("WrongConstant")
    private fun loadPcLogo() {
        val pcLogoProperty = pcProperty?.pcLogoProperty

        pcLogo.visibility = pcLogoProperty?.visibility ?: View.GONE
        pcLogo.contentDescription = pcProperty?.pcLogoProperty?.description

        if (pcLogoProperty == null || pcLogoProperty.visibility != View.VISIBLE) {
            return
        }

        val activity = requireActivity()
        val width = OTUIHelper.getScreenSize(activity, true)
        // Integer division, so any remainder from halving the screen height and from the division
        // by nine below is dropped.
        val height = OTUIHelper.getScreenSize(activity, false) / 2

        // The logo height is one ninth of half the screen height, and the logo width is the screen
        // width. On a 1080×2400 screen that gives a 1080 by 133 pixel box.
        val logoHeight = height / 9
        val logoWidth = width

        val layoutParams = RelativeLayout.LayoutParams(
            logoWidth,
            logoHeight
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = resources.getDimensionPixelSize(R.dimen.pc_logo_top_margin)
        }

        pcLogo.layoutParams = layoutParams

        if (DeviceHelper.isTablet(
                requireContext()
            )
        ) {
            // On tablets, the centred parameters are replaced with start-aligned ones that have a
            // top and end margin and keep the same size.
            val params = RelativeLayout.LayoutParams(logoWidth, logoHeight).apply {
                addRule(RelativeLayout.ALIGN_START)
                setMargins(
                    0,
                    resources.getDimensionPixelSize(R.dimen.pc_logo_top_margin),
                    resources.getDimensionPixelSize(R.dimen.pc_logo_end_margin),
                    0
                )
            }
            pcLogo.layoutParams = params
        }

        when {
            NetworkUtils.isOffline(requireContext()) -> {
                val offlineLogo = otConfiguration?.pcLogo
                // If no offline logo is configured, the view keeps whatever drawable it already
                // has.
                if (offlineLogo != null) {
                    OTLogger.debug("OTCMPPC", "Loading offline logo for PC.")
                    pcLogo.setImageDrawable(offlineLogo)
                }
            }

            NetworkUtils.isMobileData(requireContext()) && !ConnectivityHelper.isAllowed(
                requireContext()
            ) -> {
                val offlineLogo = otConfiguration?.pcLogo
                if (offlineLogo != null) {
                    OTLogger.debug("OTCMPPC", "Loading offline set logo for PC.")
                    pcLogo.setImageDrawable(offlineLogo)
                }
            }

            else -> {
                val originalUrl = pcLogoProperty.url
                var proxyPath: String?
                try {
                    // A malformed logo URL leaves proxyPath null, and the loader then receives
                    // only the original URL along with the placeholder.
                    val proxyURL = URL(originalUrl)
                    proxyPath = OTCustomConfigurator.getProxyDomainURLString(OTProxyType.PCLogo(proxyURL))
                } catch (e: MalformedURLException) {
                    OTLogger.error("OTCMPPC", "Error while fetching PC Logo using proxy" + e.message)
                    proxyPath = null
                }

                ImageLoader.load(
                    R.drawable.ott_placeholder_logo,
                    10000,
                    pcLogo,
                    proxyPath,
                    originalUrl,
                    "Preference Center"
                )
            }
        }
    }
}
