/*
 * Shows a bottom sheet that lists the illustrations of one consent group. Factory.newInstance
 * stores the group JSON, the configuration and the shared PcDataModel. onCreateView then reads
 * stored vendor data from the profile-specific or default preferences, builds the illustration UI
 * property, inflates and styles the layout, and gives the group's "iabIllustrations" array to
 * IllustrationDetailAdapter. pcData lives in the companion object, so each newInstance call
 * replaces it for every instance. setSdk must be called before onCreate, or the sheet dismisses
 * itself.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceHelper
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PurposeItemProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UILayoutProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyFactory
import com.lansano.otpublishers.headless.UI.UIProperty.UIPropertyUtils
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.PcDataParser
import com.lansano.otpublishers.headless.cmp.ui.TextStyleUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.IllustrationDetailAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class IllustrationDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private var context: Context? = null
    private lateinit var illustrationDetails: RecyclerView
    private var otConfiguration: OTConfiguration? = null
    private var vendorDetailUiProperty: PurposeItemProperty? = null
    /**
     * Assigned only in onCreateView, when vendor data exists and pcData carries a pcUiProperty;
     * applyStyles checks isInitialized before reading it.
     */
    private lateinit var pcUIProperty: CheckboxUIProperty
    private lateinit var vendorDetailHeader: RelativeLayout
    private lateinit var vendorDetailContent: RelativeLayout
    /**
     * Assigned by configureBottomSheet once the dialog is shown, not at creation.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var vdLinearLyt: LinearLayout

    private lateinit var illustrationDetailBack: ImageView
    private var sdk: OTPublishersHeadlessSDK? = null
    private var uiHelper: OTUIHelper? = null
    private var groupJson: JSONObject? = null
    /**
     * Colour of the details description text, captured by applyStyles and passed to the adapter,
     * with "#000000" used when it stays null.
     */
    private var textColor: String? = null
    private lateinit var iabIllustrationTitle: TextView
    private lateinit var iabIllustrationGroupName: TextView


    @SuppressLint("WrongConstant")
    private fun applyTextStyle(textView: TextView?, textProperty: TextProperty) {

        if (textView != null) {
            textProperty.color?.let {
                if (it.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(it))
                    OTUIHelper.applyFontFamily(textView, textProperty.fontFamily)
                    textProperty.fontProperties.textSize?.let { textSize ->
                        if (textSize.isNotEmpty()) {
                            // The size string is parsed as a float in sp, so "14" gives 14f; an
                            // empty string skips resizing.
                            textView.textSize = textSize.toFloat()
                        }
                    }
                    // uiHelper is set in onCreateView just before applyStyles runs, so on that
                    // path this block runs; the call uses the static OTUIHelper method, not the
                    // helper instance.
                    uiHelper?.let { helper ->
                        OTUIHelper.applyTextProperties(
                            textView,
                            textProperty.fontProperties,
                            otConfiguration
                        )
                    }
                }

            }
        }
    }

    /**
     * Must be called before the fragment's onCreate, because onCreate dismisses the sheet when sdk
     * is still null.
     */
    fun setSdk(otPublishersHeadlessSDK: OTPublishersHeadlessSDK) {
        sdk = otPublishersHeadlessSDK
    }

    /**
     * Needs the views bound in onCreateView; when no vendor data was stored,
     * vendorDetailUiProperty is null and nothing is styled.
     */
    private fun applyStyles() {
        try {
            vendorDetailUiProperty?.let { detailsProperty ->
                val textProperty = detailsProperty.detailsSummaryDescriptionTextProperty

                textProperty.color?.let {
                    textColor = it
                }

                // The same background goes on the content, the header and the linear layout, so
                // the sheet has one uniform colour.
                detailsProperty.backgroundColor?.let {
                    val bgColor = Color.parseColor(it)
                    vendorDetailContent.setBackgroundColor(bgColor)
                    vendorDetailHeader.setBackgroundColor(bgColor)
                    vdLinearLyt.setBackgroundColor(bgColor)
                }

                // The back icon is tinted with the button's filter colour and gets its
                // accessibility description from the same property.
                detailsProperty.buttonProperty?.let { button ->
                    button.filterColor?.let {
                        illustrationDetailBack.setColorFilter(Color.parseColor(it))
                    }
                    illustrationDetailBack.contentDescription = button.description
                }

                // pcUIProperty is lateinit and assigned only when vendor data and a PC UI property
                // exist; otherwise the title styling below is skipped.
                if (::pcUIProperty.isInitialized) pcUIProperty.let { pcProperty ->
                    val titleTextProperty = pcProperty.summaryTitleTextProperty
                    val subTitleTextProperty = pcProperty.purposeItemTextProperty

                    applyTextStyle(iabIllustrationTitle, titleTextProperty)
                    applyTextStyle(iabIllustrationGroupName, subTitleTextProperty)
                }
            }

        } catch (e: JSONException) {
            OTLogger.h("OneTrust", "Error while applying styles to Illustration details, err : ${e.message}")
        }
    }

    override fun onClick(view: View) {
        ViewInstrumentation.onClick(view)
        // Only the back icon is handled; clicks from other views are ignored.
        if(view.id == R.id.illustration_detail_back) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-fits the sheet to the new screen size using the dialog captured when it was shown.
        if(uiHelper!=null) {
            uiHelper!!.adjustBottomSheet(activity, bottomSheetDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Factory values and the sdk are kept in fields, not in the arguments bundle, so
        // retaining the instance keeps them across configuration changes.
        retainInstance = true
        if(sdk==null) dismiss()
        MobileDataUtils.initialize(this, activity, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.context = getContext()
        val screenDensity = OTUIHelper.getDimensionScale(requireContext(), otConfiguration)
        val preferenceContext = requireContext()
        val sdkPreferences = preferenceContext.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE)

        // Vendor data is read from the active profile's preferences when multi-profile is enabled
        var activePreferences: SharedPreferences = sdkPreferences
        // With CMP enabled and the multi-profile flag set in the ".OT_CMP_DEFAULT_USER" store,
        // MultiProfilePreferences is used. Otherwise the flag is read from the CMP or the
        // "OTT_DEFAULT_USER" store, and ProfilePreferences is used when it is set. In every other
        // case the base preferences are kept. Both profile branches read the active profile id
        // from the base file, with "" as the default.
        if (CmpConfig.isCmpEnabled && PreferenceHelper.readBoolean(false,
                OTPreferenceStore(preferenceContext, ".OT_CMP_DEFAULT_USER", 0).preferences,
                "OT_ENABLE_MULTI_PROFILE")) {
            val profileId = sdkPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.a("OTCMP", 3, "activeprofileId = $profileId")
            activePreferences = MultiProfilePreferences(preferenceContext, sdkPreferences, profileId)
        } else {
            val defaultUserPreferences = (if (CmpConfig.isCmpEnabled)
                OTPreferenceStore(preferenceContext, ".OT_CMP_DEFAULT_USER", 0)
            else
                OTPreferenceStore(preferenceContext, "OTT_DEFAULT_USER", 0)).preferences
            if (PreferenceHelper.readBoolean(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                val profileId = sdkPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                activePreferences = ProfilePreferences(preferenceContext, sdkPreferences, profileId)
            }
        }
        // An empty or missing value skips all UI-property setup, so vendorDetailUiProperty stays
        // null and no adapter is created below.
        val vendorData = activePreferences.getString("OT_CMP_VENDOR_DATA", "")

        // Initialize UI properties
        if (!vendorData.isNullOrEmpty()) {
            // A malformed stored string makes this constructor throw JSONException out of
            // onCreateView.
            val vendorJson = JSONObject(vendorData)
            val propertyContext = requireContext()
            val uiPropertyFactory = UIPropertyFactory(propertyContext)
            UILayoutProperty(screenDensity, propertyContext)
            val data = pcData
            val purposeItemProperty = uiPropertyFactory.purposeItemUiProperty
            val pcDataParser = PcDataParser(screenDensity, context)
            // pcData must be non-null here. The parsed illustrations property is merged with the
            // purpose-item and default properties, then written back to the shared model and kept
            // as vendorDetailUiProperty.
            data!!.illustrationsUIProperty = pcDataParser.parseIllustrationsProperty(vendorJson, true, data)
            data.illustrationsUIProperty = UIPropertyUtils.buildIllustrationsUiProperty(
                purposeItemProperty, data.illustrationsUIProperty, uiPropertyFactory.defaultProperty)
            vendorDetailUiProperty = data.illustrationsUIProperty
            pcData?.pcUiProperty?.let {
                pcUIProperty = it
            }
        }

        val layoutContext = requireContext()
        // When the SDK theme applies, the inflater is cloned with an OTTheme wrapper so the layout
        // resolves its attributes against that theme.
        val view = if (OTStringUtils.useSdkTheme(layoutContext)) {
            inflater.cloneInContext(ContextThemeWrapper(layoutContext, R.style.OTTheme))
                .inflate(R.layout.ot_iab_illustration_details, container, false)
        } else {
            inflater.inflate(R.layout.ot_iab_illustration_details, container, false)
        }

        iabIllustrationTitle = view.findViewById(R.id.iab_illustration_title)
        iabIllustrationGroupName = view.findViewById(R.id.iab_illustration_group_name)
        vendorDetailHeader = view.findViewById(R.id.vendor_detail_header)
        vendorDetailContent = view.findViewById(R.id.vendor_detail_content)
        illustrationDetailBack = view.findViewById(R.id.illustration_detail_back)
        vdLinearLyt = view.findViewById(R.id.vd_linear_lyt)

        // Initialize RecyclerView
        illustrationDetails = view.findViewById(R.id.illustration_details)
        // The RTL layout is applied only when the shared model is present, using its isRtl flag.
        pcData?.let { TextStyleUtils.applyRtlLayout("IabIllustrations", it.isRtl, view) }
        uiHelper = OTUIHelper()
        // Runs after every view is bound and uiHelper is set, because applyStyles touches the
        // lateinit views and checks uiHelper.
        applyStyles()

        // With no group JSON, the group name, the title and the list all stay empty.
        groupJson?.let { json ->
            val group = json.optString("groupName")
            iabIllustrationGroupName.text = group
            ViewCompat.setAccessibilityHeading(iabIllustrationGroupName, true)

            // A missing key gives null, which the check below treats as an empty array.
            val iabIllustrationsArray = if (json.has("iabIllustrations"))
                json.getJSONArray("iabIllustrations") else null

            pcData?.title?.let { title ->
                iabIllustrationTitle.text = title

                ViewCompat.setAccessibilityHeading(iabIllustrationTitle, true)
            }

                // The list is built when the array has entries or showIllustrations is true. For
                // example, a missing array with showIllustrations true gives an empty JSONArray
                // and an empty list. The context, the details property and pcData must also be
                // non-null.
                if (!JsonChecks.isEmptyJsonArray(iabIllustrationsArray) || pcData?.showIllustrations == true) {

                    val nonNullIabIllustrationsArray = iabIllustrationsArray ?: JSONArray()
                    this.context?.let { context ->
                    vendorDetailUiProperty?.let { detailsProperty ->
                        pcData?.let {
                            illustrationDetails.layoutManager = LinearLayoutManager(context)
                            val adapter = IllustrationDetailAdapter(
                                context,
                                nonNullIabIllustrationsArray,
                                textColor ?: "#000000",
                                vendorDetailUiProperty,
                                otConfiguration,
                                detailsProperty,
                                it)
                            illustrationDetails.adapter = adapter
                            }
                        }
                    }
                }
            }

        illustrationDetailBack.setOnClickListener(this)
        return view
    }

    /**
     * Configuration waits for the show event, because the BottomSheetDialog is only captured from
     * the listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { configureBottomSheet(it) }
        return dialog
    }

    private fun configureBottomSheet(dialogInterface: DialogInterface) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        bottomSheetDialog = dialogInterface as BottomSheetDialog
        if (uiHelper != null) {
            uiHelper!!.adjustBottomSheet(activity, bottomSheetDialog)
        }
        // With cancel disabled, outside taps do not close the sheet, and the back key is handled
        // by the listener below instead.
        bottomSheetDialog.setCancelable(false)
        pcData?.title?.let {
            bottomSheetDialog.setTitle(it)
        }
        // Returning false lets the key event continue to default handling after dismiss is called
        // on back-key release.
        bottomSheetDialog.setOnKeyListener { _, keyCode, event ->
            if (MobileDataUtils.isBackKeyUp(keyCode, event)) {
                dismiss()
            }
            false
        }
    }

    companion object {
        /**
         * Shared by all instances and by other classes through the static field; newInstance
         * overwrites it.
         */
        @JvmField
        var pcData: PcDataModel? = null
    }

    object Factory {
        @JvmStatic fun newInstance(
            configuration: OTConfiguration?,
            json: JSONObject,
            data: PcDataModel
        ): IllustrationDetailFragment {
            // The bundle holds only the tag string; the other values are set as fields and survive
            // only through retainInstance.
            val args = Bundle().apply { putString("string", "OT_IAB_ILLUSTRATION_DETAILS_TAG") }
            return IllustrationDetailFragment().apply {
                arguments = args
                otConfiguration = configuration
                groupJson = json
                pcData = data
            }
        }
    }
}
