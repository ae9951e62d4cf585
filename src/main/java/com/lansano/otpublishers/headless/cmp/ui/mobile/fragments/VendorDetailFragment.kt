/*
 * Shows one vendor's details in a bottom sheet: its name, a privacy-policy link, a list of its
 * SDKs with a description, and a consent switch that writes the vendor's consent back through the
 * SDK. The host sets otPublishersSdk, and optionally fragmentHost, otConfiguration,
 * vendorDetailModel and uiEventListener, before the fragment is created, and passes "vendorId" in
 * the arguments. onCreateView builds styling from the parsed policy data model, binds the views
 * and fetches the vendor under the "general" type. onResume fetches the vendor again and sets the
 * switch from its "toggleStatus". onDialogShown styles the sheet and wires the back key, and
 * switch clicks update consent, re-tint the switch and report an event.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.OtEventData
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.Helper.OTViewStyler
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PaintFlagProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PurposeItemProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UILayoutProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyFactory
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyUtils
import com.lansano.otpublishers.headless.UI.fragment.OTFragmentHost
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataTextClickListener
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.PcDataParser
import com.lansano.otpublishers.headless.cmp.ui.TextStyleUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PolicyDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.VendorSdkAdapter

import lifecycle.ColorResolver

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.resources3.OTColors
import resources.R

/**
 * Acts as the click listener for the policy link and the back button only; the consent switch gets
 * its own lambda in attachClickListeners.
 */
internal class VendorDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var vdConsentToggle: SwitchCompat
    private lateinit var vendorDetailHeader: RelativeLayout
    private lateinit var vendorDetailContent: RelativeLayout
    private lateinit var vdLinearLyt: LinearLayout
    /**
     * JSON from getVendorDetails; stays null until onCreateView finds a "vendorId" argument, and
     * is replaced on every onResume.
     */
    private var vendorDetails: JSONObject? = null
    /**
     * Read from the arguments; used both to fetch details and to update consent, where a null id
     * is sent as "".
     */
    private var vendorId: String? = null
    /**
     * Host-assigned; both close paths call its view model's onDismissRequested after dismissing.
     */
    var fragmentHost: OTFragmentHost? = null
    /**
     * Must be set before onCreate, which dismisses the sheet when it is null; every fetch and
     * consent update goes through it.
     */
    var otPublishersSdk: OTPublishersHeadlessSDK? = null
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var policyURLTextView: TextView
    private lateinit var consentSwitchTitle: TextView
    private lateinit var consentView: View
    private lateinit var sdkList: RecyclerView
    private lateinit var vendorsName: TextView
    private lateinit var vendorDetailBack: ImageView
    var otConfiguration: OTConfiguration? = null
    /**
     * Merged purpose-item property from the policy data model; nearly all colors, texts and fonts
     * on this screen come from it, and each use is skipped when a piece is null.
     */
    private var uiProperties: PurposeItemProperty? = null
    /**
     * When this is null the policy link is always underlined; when set, only if isUnderlined is
     * true.
     */
    private var policyLinkProperty: PaintFlagProperty? = null
    private var privacyPolicyUrl: String? = null
    private var policyDataModel: PolicyDataModel? = null
    /**
     * Host-assigned; supplies the vendor name color, part of the policy link's content description
     * and the logo text style.
     */
    var vendorDetailModel: PcDataModel? = null
    private lateinit var otLogoTextView: TextView
    /**
     * Thumb and track colors are copied from uiProperties in onCreateView; null or empty values
     * make the tint helpers fall back to OTColors defaults.
     */
    private var thumbOnColor: String? = null
    private var thumbOffColor: String? = null
    private var trackColor: String? = null
    /**
     * Created in onCreateView; onDialogShown and onConfigurationChanged only apply the
     * bottom-sheet style once it is non-null.
     */
    private var uiHelper: OTUIHelper? = null
    var uiEventListener : UIEventListener? = null
    /**
     * Assigned first thing in onCreateView; inside this class, this.context refers to this
     * property rather than the fragment's inherited context.
     */
    private lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across activity recreation, so the host-assigned fields
        // above are not lost on rotation.
        setRetainInstance(true)
        // dismiss() only schedules closing; onCreate still goes on to initialize MobileDataUtils.
        if (otPublishersSdk == null) {
            dismiss()
        }
        MobileDataUtils.initialize(this, activity, "OT_GENERAL_VENDOR_DETAILS_TAG")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // bottomSheetDialog is only assigned once the dialog is shown, through this listener.
        dialog.setOnShowListener { dialogInterface ->
            onDialogShown(dialogInterface)
        }
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The lambda only checks that uiHelper exists; the style is then reapplied to the stored
        // bottomSheetDialog for the new configuration.
        uiHelper?.let {
            OTUIHelper.applyBottomSheetStyle(activity, bottomSheetDialog)
        }
    }

    private fun onDialogShown(dialogInterface: DialogInterface) {
        // The dialog made by BottomSheetDialogFragment is a BottomSheetDialog, so the cast holds;
        // this assignment initializes the lateinit field that onConfigurationChanged later reads.
        bottomSheetDialog = dialogInterface as BottomSheetDialog

        if (uiHelper != null) {
            val activity = activity
            OTUIHelper.applyBottomSheetStyle(activity, bottomSheetDialog)
        }

        // Turns off outside-touch and back cancellation, so the back key is handled only by the
        // key listener below.
        bottomSheetDialog.setCancelable(false)

        // Set dialog title to vendor name
        vendorDetails?.let { vd ->
            bottomSheetDialog.setTitle(vd.optString("name"))
        }

        // Hardware back button: dismiss and notify the host
        bottomSheetDialog.setOnKeyListener { di, keyCode, event ->
            onBottomSheetKey(di, keyCode, event)
        }
    }

    /**
     * Always returns false, so the key event is never consumed even after the back key closes the
     * sheet.
     */
    private fun onBottomSheetKey(
        di: DialogInterface,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (MobileDataUtils.isBackKey(keyCode, event)) {
            dismiss()
            // Runs after dismiss() so the host's view model can react to the sheet closing; the
            // close button does the same in onClick.
            fragmentHost?.fragment?.viewModel?.onDismissRequested()
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With no attached context no view is built.
        val ctx = getContext() ?: return null
        context = ctx
        val themeResId = OTUIHelper.getThemeResId(requireContext(), otConfiguration)
        val propertyFactory = UIPropertyFactory(requireContext())
        UILayoutProperty(themeResId, requireContext())
        policyLinkProperty = propertyFactory.buildPaintFlagProperty()
        val baseProps = propertyFactory.buildPurposeItemProperty()
        // Parses the policy data model and merges its purpose-item property over the factory
        // defaults; a null model makes the method return no view.
        val vdPolicyDataModel = PcDataParser(themeResId, requireContext()).parse()
        vdPolicyDataModel?.let {
            it.purposeItemProperty = UIPropertyUtils.mergeProperties(
                baseProps,
                it.purposeItemProperty,
                propertyFactory.buildPaintFlagProperty(),
            )
        }
        policyDataModel = vdPolicyDataModel
        vdPolicyDataModel ?: return null
        policyDataModel?.purposeItemProperty?.let {
            uiProperties = it
        }
        policyLinkProperty = propertyFactory.buildPaintFlagProperty()

        // Inflate with the SDK theme when required
        val themedContext = requireContext()
        // When the SDK theme is required, the inflater is cloned with a sdk_theme wrapper so the
        // layout's attributes resolve against that theme.
        val vdView = if (OTStringUtils.shouldUseSdkTheme(themedContext)) {
            inflater.cloneInContext(ContextThemeWrapper(themedContext, R.style.sdk_theme))
                .inflate(R.layout.vendor_detail_fragment, container, false)
        } else {
            inflater.inflate(R.layout.vendor_detail_fragment, container, false)
        }

        vendorsName = vdView.findViewById(R.id.vendor_name_tv)
        policyURLTextView = vdView.findViewById(R.id.privacy_policy_link)
        vendorDetailHeader = vdView.findViewById(R.id.vendor_detail_header_layout)
        vendorDetailContent = vdView.findViewById(R.id.vendor_detail_content)
        vendorDetailBack = vdView.findViewById(R.id.vendor_detail_back)
        vdConsentToggle = vdView.findViewById(R.id.vendor_detail_consent_switch)
        vdLinearLyt = vdView.findViewById(R.id.vd_relative_layout)
        consentSwitchTitle = vdView.findViewById(R.id.vendor_detail_consent_switch_title)
        consentView = vdView.findViewById(R.id.vendor_concent_view)
        sdkList = vdView.findViewById(R.id.sdk_list)
        otLogoTextView = vdView.findViewById(R.id.ot_logo_text_view_res)
        // Mirrors the layout when the parsed model says the text is right-to-left.
        TextStyleUtils.applyRtlLayout("VendorDetail", vdPolicyDataModel.isRtl, vdView)
        uiHelper = OTUIHelper()

        // The name is styled from uiProperties first; the vendorDetailModel color below, when
        // non-empty, overrides that text color.
        uiProperties?.vendorName?.let { vendorNameProperty ->
            applyTextProperty(vendorsName, vendorNameProperty)
        }

        // Vendor name color from the vendor detail model
        vendorDetailModel?.checkboxProperty?.titleProperty?.textColor?.let { textColor ->
            if (textColor.isNotEmpty()) vendorsName.setTextColor(Color.parseColor(textColor))
        }

        uiProperties?.consentToggleProperty?.let { vdConsentToggleProperty ->
            applyTextProperty(consentSwitchTitle, vdConsentToggleProperty)
        }

        uiProperties?.policyLinkProperty?.textProperty?.let { policyLinkProperty ->
            applyTextProperty(policyURLTextView, policyLinkProperty)
        }
        // One background color is applied to the content, the header and the inner linear layout,
        // so the whole sheet matches.
        uiProperties?.backgroundColor?.let { backgroundColor ->
            if (backgroundColor.isNotEmpty()) {
                val bg = Color.parseColor(backgroundColor)
                vendorDetailContent.setBackgroundColor(bg)
                vendorDetailHeader.setBackgroundColor(bg)
                vdLinearLyt.setBackgroundColor(bg)
            }
        }
        uiProperties?.closeButtonProperty?.tintColor?.let { tintColor ->
            if (tintColor.isNotEmpty()) vendorDetailBack.setColorFilter(Color.parseColor(tintColor))
        }
        // Cached for the tint helpers, which run later from onResume and on switch clicks, not
        // here.
        thumbOffColor = uiProperties?.thumbOffColor
        thumbOnColor = uiProperties?.thumbOnColor
        trackColor = uiProperties?.trackColor

        policyLinkProperty?.let {
            if (it.isUnderlined) {
                policyURLTextView.paintFlags = policyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        } ?: run {
            policyURLTextView.paintFlags = policyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // The switch is announced with the same text as its title.
        uiProperties?.consentToggleProperty?.text?.let { vdConsentToggle.contentDescription = it }

        // Read vendor ID from args, fetch details, then populate views
        if (arguments != null) {
            vendorId = requireArguments().getString("vendorId")
            // Details are fetched for the "general" type; without an id, vendorDetails stays null
            // and the views keep their styled defaults.
            vendorId?.let { id ->
                vendorDetails = otPublishersSdk?.getVendorDetails(
                    "general",
                    id,
                )
            }

            vendorDetails?.let { vd ->
                val name = vd.optString("name", "")
                vendorsName.text = name
                ViewCompat.o0(vendorsName, true)
                // Marks the name as the label of the consent switch for accessibility services.
                vendorsName.labelFor = R.id.vendor_detail_consent_switch
                // Defaults to "", which hides the policy link below.
                privacyPolicyUrl = vd.optString("privacyPolicyUrl", "")
                val vendorDescription = vd.optString("description", "")

                var sdkListData = vd.optJSONArray("sdks")
                // The vendor's "sdks" array is filtered through CmpConfig before anything is
                // shown.
                sdkListData = CmpConfig.filterSdks(this.context, sdkListData)

                // An adapter is created only when there are SDKs or a description. For example, no
                // SDKs with description "X" gives an empty title and an empty array, so only the
                // description is shown; with neither, the list gets no adapter.
                if (!JsonChecks.isNullOrEmpty(sdkListData) || !OTStringUtils.isEmpty(vendorDescription)) {
                    var titleTxt = policyDataModel?.sdkTitle
                    if (JsonChecks.isNullOrEmpty(sdkListData)) {
                        titleTxt = ""
                        sdkListData = JSONArray()
                    }
                    sdkList.layoutManager = LinearLayoutManager(this.context)

                    val tcPurposeItemProperty = uiProperties
                    // Item text falls back to black when no SDK item color is set, and a null
                    // uiProperties is replaced by a new PurposeItemProperty for the second
                    // property argument.
                    sdkList.adapter = VendorSdkAdapter(
                        requireContext(),
                        sdkListData,
                        uiProperties?.sdkItemProperty?.textColor ?: "#000000",
                        tcPurposeItemProperty,
                        otConfiguration,
                        titleTxt,
                        tcPurposeItemProperty ?: PurposeItemProperty(),
                        vendorDescription,
                    )
                }
            }

            // The link is shown only when both the policy text and the vendor's URL are non-empty;
            // otherwise it is removed from layout.
            if (OTStringUtils.isEmpty(policyDataModel?.policyText) ||
                OTStringUtils.isEmpty(privacyPolicyUrl)
            ) {
                policyURLTextView.visibility = View.GONE
            } else {
                policyURLTextView.text = policyDataModel?.policyText
                // Join privacy policy text with the vendor detail content description
                policyURLTextView.contentDescription = AccessibilityHelper.joinWithPeriod(
                    policyDataModel?.policyText,
                    vendorDetailModel?.checkboxProperty?.contentDescription,
                )
            }

            // Policy link accessibility delegate built from the link text
            val policyLinkText = uiProperties?.policyLinkProperty?.linkText()
            ViewCompat.n0(policyURLTextView, MobileDataTextClickListener(policyLinkText))

            // Apply close button contentDescription from uiProperties
            val closeText = uiProperties?.closeButtonProperty?.contentDescription()
            // A null closeText leaves the back button with no content description.
            vendorDetailBack.contentDescription = closeText
        }

        // The logo text is styled only when the host provided vendorDetailModel.
        vendorDetailModel?.let {
            TextStyleUtils.applyTextStyle(otLogoTextView, otConfiguration, it.checkboxProperty)
        }

        // Listeners are attached last, once every lateinit view field they use has been bound.
        attachClickListeners()

        return vdView
    }

    /**
     * Styles a text view in this order: text, non-empty color, typeface, size, then layout. A
     * typeface found in OTConfiguration's map under otFontFamily wins; otherwise the family and
     * style from the property are used.
     */
    private fun applyTextProperty(
        textView: TextView,
        property: TextProperty,
    ) {
        textView.text = property.text
        property.textColor?.let { colorHex ->
            if (colorHex.isNotEmpty()) {
                textView.setTextColor(Color.parseColor(colorHex))
            }
        }
        val fontProperty = property.fontProperty

        // Check OTConfiguration for custom typeface before falling back to system font resolution
        val customTypeface = fontProperty.otFontFamily?.takeIf { !OTStringUtils.isEmpty(it) }
            ?.let { otConfiguration?.getOtTypeFaceMap(it) }

        if (customTypeface != null) {
            textView.typeface = customTypeface
        } else {
            // The style is resolved against the view before choosing between styling the current
            // typeface and creating one from the family name.
            val fontStyle = FontProperty.resolveStyle(textView, fontProperty.fontStyle)

            // Apply font typeface
            if (OTStringUtils.isEmpty(fontProperty.fontFamily)) {
                OTViewStyler.applyTypefaceStyle(textView, fontStyle)
            } else {
                // Typeface.create picks the family by name with the resolved style.
                val typeface = Typeface.create(fontProperty.fontFamily, fontStyle)
                textView.typeface = typeface
            }
        }

        // Apply font size
        val fontSize = fontProperty.fontSize
        if (!OTStringUtils.isEmpty(fontSize)) {
            // The size string is parsed as a float and set through textSize, which treats it as
            // sp.
            fontSize?.toFloat()?.let { textView.textSize = it }
        }

        // Apply layout properties using extracted helper
        OTUIHelper.applyTextLayout(textView, property.layoutProperty)
    }

    /**
     * Tints for the checked state: the track uses trackColor and the thumb uses thumbOnColor, each
     * falling back to its OTColors default when null or empty.
     */
    private fun applyConsentOnTint(vendorDetailConsentSwitch: SwitchCompat) {
        trackColor?.let {
            if (it.isNotEmpty()) {
                vendorDetailConsentSwitch.trackDrawable.setTint(Color.parseColor(it))
            } else vendorDetailConsentSwitch.trackDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleTrackDefault),
            )
        } ?: run {
            vendorDetailConsentSwitch.trackDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleTrackDefault),
            )
        }

        thumbOnColor?.let {
            if (it.isNotEmpty()) {
                vendorDetailConsentSwitch.thumbDrawable.setTint(Color.parseColor(it))
            } else vendorDetailConsentSwitch.thumbDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleThumbOnDefault),
            )
        } ?: run {
            vendorDetailConsentSwitch.thumbDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleThumbOnDefault),
            )
        }
    }

    /**
     * Tints for the unchecked state; the track color is the same as in the checked state, and only
     * the thumb switches to thumbOffColor or its default.
     */
    private fun applyConsentOffTint(vendorDetailConsentSwitch: SwitchCompat) {
        trackColor?.let {
            if (it.isNotEmpty()) vendorDetailConsentSwitch.trackDrawable.setTint(Color.parseColor(it))
            else vendorDetailConsentSwitch.trackDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleTrackDefault),
            )
        } ?: run {
            vendorDetailConsentSwitch.trackDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleTrackDefault),
            )
        }

        thumbOffColor?.let {
            if (it.isNotEmpty()) {
                vendorDetailConsentSwitch.thumbDrawable.setTint(Color.parseColor(it))
            } else vendorDetailConsentSwitch.thumbDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleThumbOffDefault),
            )
        } ?: run {
            vendorDetailConsentSwitch.thumbDrawable.setTint(
                ColorResolver.getColor(requireContext(), OTColors.toggleThumbOffDefault),
            )
        }
    }

    private fun attachClickListeners() {
        policyURLTextView.setOnClickListener(this)
        vendorDetailBack.setOnClickListener(this)
        // The switch gets its own listener so its clicks never reach onClick.
        vdConsentToggle.setOnClickListener { onConsentToggleClick(it) }
    }

    /**
     * Called after the switch has already flipped, so isChecked is the new state; that state is
     * saved through the SDK, mirrored in the tint and reported to uiEventListener.
     */
    private fun onConsentToggleClick(v: View) {
        ViewInstrumentation.onClick(v)
        // Set per-vendor consent state
        otPublishersSdk?.updateVendorConsent(
            "general",
            vendorId ?: "",
            vdConsentToggle.isChecked,
        )
        if (vdConsentToggle.isChecked) {
            applyConsentOnTint(vdConsentToggle)
        } else {
            applyConsentOffTint(vdConsentToggle)
        }

        // optString returns "" when the key is missing, so an event is attempted whenever
        // vendorDetails is set; count is 1 for consent given and 0 for withdrawn.
        vendorDetails?.optString("VendorCustomId")?.let { cid ->
            uiEventListener?.onUIEvent(
                OtEventData(15).apply {
                    message = cid
                    count = if (vdConsentToggle.isChecked) 1 else 0
                    tag = "general"
                }
            ) ?: OTLogger.log(
                "OneTrust",
                Log.ERROR,
                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.",
            )
        }
    }

    /**
     * Handles the back button and the policy link; the back button closes the sheet the same way
     * as the hardware back key.
     */
    override fun onClick(view: View) {
        ViewInstrumentation.onClick(view)
        if (view.id == R.id.vendor_detail_back) {
            dismiss()
            fragmentHost?.fragment?.viewModel?.onDismissRequested()
        } else if (view.id == R.id.privacy_policy_link) {
            // The stored URL is opened as is; the link is hidden when it is empty, so it is
            // normally non-empty here.
            privacyPolicyUrl?.let {
                OTStringUtils.openUrl(requireContext(), it)
            }
        }
    }

    /**
     * Sets the switch from the vendor's "toggleStatus": 1 means on, 0 means off, 2 means on but
     * locked at half opacity. A missing key (-1), any other value or null vendorDetails hides the
     * switch.
     */
    private fun applyToggleStatus() {
        try {
            // When the policy model says consent is not available, the switch is hidden whatever
            // the vendor's status is.
            if (policyDataModel != null && !policyDataModel!!.isConsentAvailable) {
                hideConsentToggle()
                return
            }

            when (vendorDetails?.optInt("toggleStatus", -1)) {
                1 -> {
                    vdConsentToggle.isChecked = true
                    applyConsentOnTint(vdConsentToggle)
                }
                0 -> {
                    vdConsentToggle.isChecked = false
                    applyConsentOffTint(vdConsentToggle)
                }
                2 -> {
                    vdConsentToggle.isChecked = true
                    applyConsentOnTint(vdConsentToggle)
                    vdConsentToggle.isEnabled = false
                    vdConsentToggle.alpha = 0.5f
                }
                else -> {
                    // Unknown or absent toggle status — hide the toggle UI
                    hideConsentToggle()
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught; the error is logged and the switch keeps its current
            // state.
            OTLogger.logError(
                "VendorDetail",
                "error while setting toggle values" + e.message,
            )
        }
    }

    /**
     * Hides the switch, its title and the related view together, so no empty consent row is left.
     */
    private fun hideConsentToggle() {
        vdConsentToggle.visibility = View.GONE
        consentSwitchTitle.visibility = View.GONE
        consentView.visibility = View.GONE
    }

    /**
     * Details are fetched again on each resume so the switch shows the SDK's current stored state
     * rather than the state from onCreateView.
     */
    override fun onResume() {
        super.onResume()
        vendorId?.let { id ->
            vendorDetails = otPublishersSdk?.getVendorDetails("general", id)
        }
        applyToggleStatus()
    }
}
