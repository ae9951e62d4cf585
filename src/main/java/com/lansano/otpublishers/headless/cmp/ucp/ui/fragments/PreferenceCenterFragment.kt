/*
 * Shows a bottom-sheet preference center whose title, texts, logo visibility and purpose list come
 * from PcDataParser.parse, with a PreferenceCenterAdapter built on the SDK's UcpDataHandler
 * listing the purposes. onCreate creates the SDK and takes its handler, which onCreateView needs
 * later to build that adapter. Touches outside do not close the sheet; it closes through the close
 * icon, the back key, a consent action of 1, or the save button, which first saves consent through
 * the SDK. The bottom-sheet layout adjustment runs when the dialog shows and again on each
 * configuration change.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Helper.UcpDataHandler
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.ConsentUiListener
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterData
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.PcDataParser
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PreferenceCenterAdapter
import androidx.appcompat.view.ContextThemeWrapper
import app.resources3.OTColors
import appresources.Layouts
import appresources.Strings
import appresources.Styles
import appresources.ViewIds

@Instrumented
class PreferenceCenterFragment : BottomSheetDialogFragment(),
    View.OnClickListener, ConsentUiListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var titleText: TextView
    private lateinit var mainText: TextView
    private lateinit var saveConsentButton: Button
    private lateinit var closeButton: ImageView
    private lateinit var mainInfoText: TextView
    private lateinit var headerDivider: View
    private lateinit var otPoweredByLogo: TextView

    private var context: Context? = null
    private var ucpData: PreferenceCenterData? = null
    private var headlessSdk: OTPublishersHeadlessSDK? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var ucpHandler: UcpDataHandler? = null
    private var uiHelper: OTUIHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps headlessSdk and ucpHandler across configuration changes,
        // and the null check below then stops a second SDK from being created.
        retainInstance = true
        context = super.getContext()
        if (context != null && headlessSdk == null) {
            headlessSdk = OTPublishersHeadlessSDK(context!!)
        }
        // ucpHandler stays null when no context was available, and onCreateView then sets no
        // adapter.
        headlessSdk?.let {
            ucpHandler = it.ucpHandler
        }
        uiHelper = OTUIHelper()
        MobileDataUtils.registerFragment(
            this,
            activity,
            "OT_UC_PURPOSES"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        context = super.getContext()
        context?.let { cntxt ->
            var newInflater = inflater
            val view: View

            // In dark mode the layout is inflated through a theme wrapper so its views take the
            // dark preference-center style; otherwise the given inflater is used unchanged.
            if(OTStringUtils.isDarkMode(cntxt)){
                val wrapper = ContextThemeWrapper(cntxt, Styles.ConsentSDKPCDarkTheme)
                newInflater = inflater.cloneInContext(wrapper)
                view = newInflater.inflate(Layouts.ot_preference_center, container, false)

            }else{
                view = newInflater.inflate(Layouts.ot_preference_center, container, false)
            }

            OTUIHelper.applyUiSettings(cntxt, null)

            bindViews(view)
            saveConsentButton.setOnClickListener(this)
            // Set after bindViews, this replaces the lambda bindViews attached to the close icon,
            // so close clicks go to onClick.
            closeButton.setOnClickListener(this)

            ucpData = PcDataParser.parse(
                context ?: return view
            )

            titleText.text = ucpData?.title
            titleText.setTextColor(Color.DKGRAY)

            // Only a show value of "true", in any letter case, displays the text; null data or any
            // other value hides it.
            mainText.visibility =
                if ("true".equals(ucpData?.mainTextProperty?.show, ignoreCase = true)) View.VISIBLE else View.GONE
            mainText.setTextColor(Color.DKGRAY)
            if (uiHelper != null) {
                OTUIHelper.applyText(cntxt, mainText, ucpData?.mainTextProperty?.text)
            }

            mainInfoText.visibility =
                if ("true".equals(ucpData?.mainInfoTextProperty?.show, ignoreCase = true)) View.VISIBLE else View.GONE
            mainInfoText.setTextColor(Color.DKGRAY)
            if (uiHelper != null) {
                OTUIHelper.applyText(cntxt, mainInfoText, ucpData?.mainInfoTextProperty?.text)
            }

            otPoweredByLogo.visibility = if (ucpData?.showPoweredByLogo == true) View.VISIBLE else View.GONE
            otPoweredByLogo.text = requireContext().getString(Strings.ot_powered_by_onetrust)
            // hide header divider if no purpose available
            if (ucpData?.purposes?.isEmpty() == true) {
                headerDivider.visibility = View.GONE
            }

            // Without a handler this expression is null, so the list has no adapter and shows no
            // rows.
            recyclerView.adapter = ucpHandler?.let {
                PreferenceCenterAdapter(
                    cntxt, ucpData, this, it
                )
            }

            saveConsentButton.background.setTint(resources.getColor(OTColors.buttonBackground))
            saveConsentButton.setTextColor(resources.getColor(OTColors.buttonText))
            saveConsentButton.text = "Save My Choices"
            return view
        }
        // Reached only when no context is attached; the layout is returned with no views bound and
        // no data applied.
        return inflater.inflate(Layouts.ot_preference_center, container, false)
    }

    override fun onActionSelected(consentAction: Int) {
        // Action 1 closes the sheet, and other action values are ignored here.
        if (consentAction == 1) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        // The dialog is stored and adjusted in the show listener, so bottomSheetDialog stays null
        // until the sheet has actually shown.
        bottomSheetDialog.setOnShowListener { dialog ->
            this.bottomSheetDialog = dialog as BottomSheetDialog

            if (uiHelper != null) {
                OTUIHelper.adjustBottomSheetLayout(activity, this.bottomSheetDialog)
            }

            // Touches outside and cancel do not close the sheet; the key listener consumes only
            // back, so back dismisses only on ACTION_UP and other keys reach the dialog.
            this.bottomSheetDialog!!.setCancelable(false)
            this.bottomSheetDialog!!.setCanceledOnTouchOutside(false)
            this.bottomSheetDialog!!.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dismiss()
                }
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        return bottomSheetDialog

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reapplies the adjustment made when the sheet showed, using the stored dialog, which is
        // still null if the sheet has not shown yet.
        super.onConfigurationChanged(newConfig)

        if (uiHelper != null) {
            OTUIHelper.adjustBottomSheetLayout(activity, bottomSheetDialog)
        }
    }

    override fun onClick(v: View?) {
        ViewInstrumentation.onClick(v)
        val id = v!!.id
        // Save persists consent, tagged with the given interaction label, before dismissing; the
        // close icon only dismisses.
        if (id == ViewIds.save_consent) {
            // Requires headlessSdk, which onCreate creates only when a context is available.
            headlessSdk!!.saveConsent("UC Preference Center - Confirm")
            dismiss()
        } else if (id == ViewIds.imgClose) {
            dismiss()
        }
    }

    private fun bindViews(view: View) {
        this.recyclerView = view.findViewById(ViewIds.pref_center_list)
        // A fixed size lets RecyclerView skip remeasuring the list itself when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        this.titleText = view.findViewById(ViewIds.ot_pc_title)
        this.saveConsentButton = view.findViewById(ViewIds.save_consent)
        this.mainText = view.findViewById(ViewIds.ot_pc_details)
        this.mainInfoText = view.findViewById(ViewIds.ot_pc_r_info)
        this.closeButton = view.findViewById(ViewIds.imgClose)
        this.headerDivider = view.findViewById(ViewIds.header_divider)
        closeButton.setOnClickListener { v: View? ->
            ViewInstrumentation.onClick(v)
            dismiss()
        }
        otPoweredByLogo =
            view.findViewById(ViewIds.ot_pc_powered_by)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
