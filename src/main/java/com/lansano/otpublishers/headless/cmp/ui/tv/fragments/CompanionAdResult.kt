/*
 * Runs a full-screen TV consent flow inside a bottom-sheet dialog, swapping a banner, a preference
 * center and vendor lists through the child fragment manager. onCreate creates the SDK instance
 * and shows the first screen, and the dialog's show listener stretches the sheet to the display
 * height. Child fragments report button presses through handleAction with a numeric code. A
 * consent code saves consent on a background thread and dismisses the sheet; a navigation code
 * moves between screens and updates currentScreen, which the close code reads to choose its event
 * and whether to pop or dismiss. Events go to the listener from setEventListener, which must be
 * set before showPreferenceCenter runs because that method dereferences it with !!.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity

import materialresources.MaterialIds
import app.resources3.ResourceIdsFour
import app.resources3.ResourceIdsOne
import app.resources3.ResourceIdsTwo

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.lansano.otpublishers.headless.Internal.Event.OtEventData
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.api.CmpApi

import java.util.HashMap

/**
 * Child fragments are given this instance as their action listener, so every button press on the
 * banner, preference center or vendor list comes back through handleAction.
 */
@Instrumented
class CompanionAdResult() : BottomSheetDialogFragment(), TvListFragment.ActionListener {

    private companion object {
        /**
         * onCreate shows the banner when restoredState equals this value and the preference center
         * for any other value.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * Read only in onCreate, where it picks the first screen and is copied into TvDataUtils as the
     * focused screen.
     */
    private var restoredState = DEFAULT_STATE

    /**
     * Holds the fragment created by showBanner; setFocusedButton writes into its arguments and the
     * preference-center fetch toggles its progress bar.
     */
    private var bannerFragment: PreferenceCenterFragment? = null

    /**
     * Replaced by a new instance on every showPreferenceCenter call.
     */
    private var preferenceCenterFragment: TvListFragment? = null

    /**
     * Both setupFullHeight and the dialog's show listener look this view up again, so the field
     * reflects the latest lookup.
     */
    private var bottomSheetLayout: FrameLayout? = null

    private var otPublishersSdk: OTPublishersHeadlessSDK? = null

    private var otConfiguration: OTConfiguration? = null

    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Cached in onCreate; the fetch success callback needs it to open shared preferences and skips
     * that write when it is null.
     */
    private var activity: FragmentActivity? = null

    private var eventHelper: OTUIHelper? = null

    private var eventListener: UIEventListener? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    // screen currently shown
    private var currentScreen: Int = 0

    /**
     * Returns at once: saving and both events run on a new thread, sending the action's event
     * first and then event 17 with the interaction type as source. For example, handleAction(11)
     * saves with "Banner - Allow All", sends event 3, then event 17.
     */
    private fun submitConsent(action: Int, interactionType: String) {
        Thread {
            OTLogger.log("OneTrust", 4, "Saving Consent on BG thread")
            otPublishersSdk!!.saveConsent(interactionType)
            eventHelper!!.sendEvent(OtEventData(action), eventListener)
            eventHelper?.sendEvent(OtEventData(17).apply {
                source = interactionType
            }, eventListener)
        }.start()
        // Runs on the calling thread right after the thread starts, so the sheet closes without
        // waiting for the save to finish.
        dismiss()
    }

    /**
     * Sizes the sheet to the full display height, clears its background and expands it. A null
     * dialog is replaced by a new BottomSheetDialog only while an activity is attached. If no
     * sheet view is found, nothing is changed.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog?) {
        var dialog = bottomSheetDialog
        if(getActivity() != null && dialog == null){
            OTLogger.log("OTTV", 3,"setupFullHeight: null instance found, recreating bottomSheetDialog")
            dialog = BottomSheetDialog(requireActivity())
        }

        dialog!!.findViewById<FrameLayout?>(ResourceIdsOne.designBottomSheet).run {
            bottomSheetLayout = this
        }

        bottomSheetLayout?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)

            val layoutParams = bottomSheetLayout!!.layoutParams

            // When no activity is attached, the metrics are never filled, so the height set below
            // is the default field value.
            val mDisplayMetrics = DisplayMetrics()
            if (getActivity() != null) {
                requireActivity().windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            } else {
                OTLogger.log("OneTrust", 6, "TV: getActivity() returned null")
            }
            val height = mDisplayMetrics.heightPixels

            // For example, a display 1080 pixels tall gives the sheet a height of 1080.
            layoutParams?.height = height
            bottomSheetLayout!!.layoutParams = layoutParams
            bottomSheetLayout!!.setBackgroundColor(Color.TRANSPARENT)

            // Expanding keeps the whole height visible rather than a partial peek.
            bottomSheetBehavior!!.run {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Child fragments copy the listener when they are created, so a later call here reaches only
     * events sent by this class and fragments created afterwards.
     */
    fun setEventListener(eventListener: UIEventListener?) {
        LogInstrumentation.d("TV", "setEventListener: $eventListener")
        this.eventListener = eventListener
    }

    /**
     * Sends event 12, then builds a vendor list fragment only when the SDK exists and shows it as
     * a child dialog tagged "OT_VENDOR_LIST". The vendor type is "iab" unless showGoogle is true;
     * for example, handleAction(18) passes true and gets "google".
     */
    fun showVendorList(purposeMap: kotlin.collections.HashMap<*, *>?, showFullLegitInterestProperty: Boolean, showGoogle: Boolean) {
        eventHelper?.sendEvent(OtEventData(12), eventListener)

        var f: VendorListTVFragment? = null

        otPublishersSdk?.let { otPublishersSdk ->
            val eventListener = eventListener
            f = VendorListTVFragment().apply {
                arguments = Bundle().apply {
                    putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
                }
                this.eventListener = eventListener
                actionHandler = this@CompanionAdResult
                sdk = otPublishersSdk
                vendorUtils = otPublishersSdk.getOtVendorUtils()
            }
            // The purpose filter is applied only when a map is given; every call in this class
            // passes null.
            purposeMap?.let { purposeMap ->
                with(f!!) {
                    purposeFilterActive = showFullLegitInterestProperty
                    this.purposeMap = purposeMap as HashMap<String, String>?
                }
            }
            f!!.vendorType = "iab"
            if (showGoogle) f!!.vendorType = "google"

        }


        // When the SDK is null, f stays null and nothing is shown, even though event 12 was
        // already sent.
        f?.show(childFragmentManager, "OT_VENDOR_LIST")
    }

    /**
     * With CMP enabled, fetches preference-center data asynchronously and continues in the
     * callback; otherwise the same branch runs immediately. closeOnResult true opens the
     * preference center with display reason 210 and focuses button 1; false opens the vendor list,
     * and handleAction passes false.
     */
    private fun loadPreferenceCenterData(closeOnResult: Boolean) {
        if (CmpConfig.isCmpEnabled(requireContext())) {
            val callback = object: OTCallback {
                override fun onSuccess(otSuccessResponse: OTResponse) {
                    activity?.let { appCompatActivity ->
                        var sp: SharedPreferences = appCompatActivity.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE)
                        var isMultiProfileEnabled = false
                        var pp: ProfilePreferences? = null
                        var mp: MultiProfilePreferences? = null
                        val useDefaultUser : Boolean = CmpConfig.useDefaultUser
                        // When useDefaultUser is true, the else branch reads the same store and
                        // key as the first branch, so it cannot enable multi-profile;
                        // ProfilePreferences is therefore used only when useDefaultUser is false.
                        when {
                            ((useDefaultUser && PreferenceHelper.getBoolean(
                                false,
                                OTPreferenceStore(appCompatActivity, ".OT_CMP_DEFAULT_USER",
                                    Context.MODE_PRIVATE).getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE"
                            ))) -> {
                                isMultiProfileEnabled = true
                                val activeProfileId = sp.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log("OTCMP", 3, "activeprofileId = $activeProfileId")
                                mp = MultiProfilePreferences(appCompatActivity, sp, activeProfileId)
                            }
                            else -> {
                                if (PreferenceHelper.getBoolean(false,
                                        OTPreferenceStore(appCompatActivity,
                                            if (useDefaultUser) ".OT_CMP_DEFAULT_USER"
                                            else "OTT_DEFAULT_USER",
                                            Context.MODE_PRIVATE).getPreferences(),
                                        "OT_ENABLE_MULTI_PROFILE")) {
                                    isMultiProfileEnabled = true
                                    val activeProfileId = sp.getString("OT_ACTIVE_PROFILE_ID", "")
                                    pp = ProfilePreferences(appCompatActivity, sp, activeProfileId)
                                }
                            }
                        }

                        when {
                            // The flag is written to the active profile's store when multi-profile
                            // is enabled, and to the base preference file otherwise.
                            useDefaultUser && isMultiProfileEnabled -> {
                                sp = mp!!
                            }
                            isMultiProfileEnabled -> {
                                sp = pp!!
                            }
                        }

                        // apply writes asynchronously, so the flag may reach disk after the screen
                        // change below.
                        val editor: SharedPreferences.Editor = sp.edit()
                        editor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                        editor.apply()
                    }

                    // The spinner shown before the fetch is hidden in both callbacks.
                    bannerFragment?.hideProgressBar()

                    if(closeOnResult) {
                        val displayReason = OTUIDisplayReason(210, OTUIDisplayReason.getResponseMessage(210))

                        eventHelper?.sendEvent(OtEventData(5).apply {
                            this.displayReason = displayReason
                        }, eventListener)

                        showPreferenceCenter()
                        setFocusedButton(1)
                    } else {
                        showVendorList(null, false, false)
                    }
                }

                // On failure the current screen stays as it is; only the spinner is hidden and the
                // error is logged.
                override fun onFailure(e: OTResponse) {
                    bannerFragment?.hideProgressBar()
                    OTLogger.logError("OTCMP", "Failed to fetch PC Data : " + e)
                }

            }

            bannerFragment?.progressBar?.visibility = View.VISIBLE
            val context = requireContext()
            // viewLifecycleOwner is available only while the fragment has a view, so this path
            // must run after onCreateView.
            CmpApi(context).fetchPcData(context, CmpConfig.environment, viewLifecycleOwner, otPublishersSdk, callback)

        } else if (closeOnResult) {
            val msg: String = OTUIDisplayReason.getResponseMessage(210)
            val displayReason = OTUIDisplayReason(210, msg)

            eventHelper?.sendEvent(OtEventData(5).apply {
                this.displayReason = displayReason
            }, eventListener)

            showPreferenceCenter()
            setFocusedButton(1)
        } else {
            showVendorList(null, false, false)
        }

    }

    /**
     * Sets currentScreen to 1 and pushes a new preference-center fragment onto the back stack as
     * "OT_PC", so a later close can pop back to the banner. Both the event listener and the SDK
     * must be non-null here.
     */
    fun showPreferenceCenter() {
        currentScreen = 1

        val eventListener = eventListener!!
        val otPublishersSdk = otPublishersSdk!!

        preferenceCenterFragment = TvListFragment().apply {
            arguments = Bundle().apply {
                putString("TV_PC_CONTENT", "OT_PC")
            }
            this.eventListener = eventListener
            this.actionListener = this@CompanionAdResult
            this.otPublishersSdk = otPublishersSdk
        }

        childFragmentManager
            .beginTransaction()
            .replace(ResourceIdsOne.fragmentContainer, preferenceCenterFragment!!)
            .addToBackStack("OT_PC")
            .commit()
    }

    /**
     * Sets currentScreen to BANNER_SCREEN and puts a new banner fragment in the container under
     * back-stack name "OT_BANNER".
     */
    private fun showBanner(otConfiguration: OTConfiguration?) {
        currentScreen = 0

        bannerFragment = PreferenceCenterFragment().apply {
            arguments = Bundle().apply {
                putString("OTBannerTVFragment", "OT_BANNER")
            }
            this.actionListener = this@CompanionAdResult
            this.otConfiguration = otConfiguration
        }

        val transaction = childFragmentManager.beginTransaction()
        // The fragment already has its arguments bundle, so focus index 0 is stored before the
        // transaction commits.
        setFocusedButton(0)
        transaction
            .replace(ResourceIdsOne.fragmentContainer, bannerFragment!!)
            .addToBackStack("OT_BANNER")
            .commit()
    }

    /**
     * Stores the focus index under OT_TV_FOCUSED_BTN in the banner's arguments: 0 from showBanner,
     * 1 once the preference center opens, 2 when code 15 starts loading. Does nothing if no banner
     * exists.
     */
    private fun setFocusedButton(focusedBtn: Int) {
        if(bannerFragment?.arguments != null){
            bannerFragment?.requireArguments()?.putInt("OT_TV_FOCUSED_BTN", focusedBtn)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The display height can change with the configuration, so the sheet height is recomputed.
        setupFullHeight(bottomSheetDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = getActivity()
        // The SDK instance is created once per fragment instance and only when an activity is
        // attached.
        if(activity != null && otPublishersSdk == null){
            otPublishersSdk = OTPublishersHeadlessSDK(requireContext())
        }

        MobileDataUtils.attachContainer(this, getActivity(), "OT_TV_CONTAINER")

        when (restoredState) {
            DEFAULT_STATE -> showBanner(otConfiguration)
            else -> showPreferenceCenter()
        }

        // Records the same value used to pick the first screen.
        TvDataUtils.getInstance().focusedScreen = restoredState

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // eventHelper is created here, after onCreate; the !! uses in submitConsent and
        // handleAction depend on the view having been created.
        eventHelper = OTUIHelper()
        val context = requireContext()
        val contextThemeWrapper: Context
        // Tablets inflate the layout through the dialog theme wrapper; other devices use the
        // inflater as given.
        if (OTStringUtils.isTablet(context)) {
            contextThemeWrapper = ContextThemeWrapper(context, ResourceIdsFour.dialogTheme)
            return inflater.cloneInContext(contextThemeWrapper).inflate(ResourceIdsTwo.tv_cmp_layout, container, false)
        }

        return inflater.inflate(ResourceIdsTwo.tv_cmp_layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            // The listener runs after the dialog is shown, when the sheet view can be found.
            setOnShowListener { dialogInterface ->
                bottomSheetDialog = dialogInterface as BottomSheetDialog
                setupFullHeight(bottomSheetDialog)
                bottomSheetDialog!!.apply {
                    bottomSheetLayout = findViewById(MaterialIds.designBottomSheet)
                    if (bottomSheetLayout != null) {
                        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout!!)
                    }
                }
                bottomSheetDialog!!.apply {
                    // Back presses and outside taps cannot close the dialog, so it closes only
                    // through dismiss calls in this class.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
                bottomSheetBehavior!!.apply {
                    isHideable = true
                    skipCollapsed = false
                    // Setting the peek height to the display height lets even a collapsed sheet
                    // cover the screen.
                    peekHeight = DisplayMetrics().also { displayMetrics ->
                        if (getActivity() != null) {
                            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                        } else {
                            OTLogger.log("OneTrust", 6, "TV: getActivity() returned null")
                        }
                    }.heightPixels
                }

                // key events are passed on unhandled
                bottomSheetDialog!!.setOnKeyListener { _, _, _ -> false }

            }
        }

        return dialog
    }

    /**
     * Maps each child action code to a consent save with its event number and source text, or to a
     * navigation step. Codes not listed are ignored.
     */
    override fun handleAction(actionChoice: Int) {
        when {
            actionChoice == 14 -> submitConsent(10, "Preference Center - Confirm")
            actionChoice == 11 -> submitConsent(3, "Banner - Allow All")
            actionChoice == 12 -> submitConsent(4, "Banner - Reject All")
            actionChoice == 21 -> submitConsent(8, "Preference Center - Allow All")
            actionChoice == 22 -> submitConsent(9, "Preference Center - Reject All")
            actionChoice == 13 -> submitConsent(2, "Banner - Close")
            actionChoice == 16 -> submitConsent(2, "Banner - Continue Without Accepting")
            // Loads preference-center data and then shows the vendor list; currentScreen 3 marks a
            // vendor list opened from the banner.
            actionChoice == 15 -> {
                currentScreen = 3
                setFocusedButton(2)

                loadPreferenceCenterData(closeOnResult = false)
            }
            actionChoice == 17 -> {
                currentScreen = 5
                showVendorList(null, false, false)
            }
            actionChoice == 18 -> {
                currentScreen = 4
                showVendorList(null, false, true)
            }
            actionChoice == 32 -> submitConsent(20, "VendorList - Reject All")
            actionChoice == 31 -> submitConsent(19, "VendorList - Allow All")
            actionChoice == 33 -> submitConsent(14, "VendorList - Confirm")

            // Checks run in order, and each moves currentScreen to a value that a later check does
            // not match, so one close triggers one event. For example, from screen 4: event 13,
            // screen becomes 1, the back stack is popped, and the sheet stays open if the queued
            // pop leaves more than one entry.
            actionChoice == 23 -> {
                var closeSource = "Preference Center - Close"
                if (currentScreen == BANNER_SCREEN) {
                    eventHelper!!.sendEvent(OtEventData(2), eventListener)
                    closeSource = "Banner - Close"
                }
                if (currentScreen == PREFERENCE_CENTER_SCREEN) {
                    eventHelper!!.sendEvent(OtEventData(6), eventListener)
                    currentScreen = BANNER_SCREEN
                }

                if (currentScreen == 3) {
                    eventHelper!!.sendEvent(OtEventData(13), eventListener)
                    currentScreen = 0
                }

                if (currentScreen == 4 || currentScreen == 5) {
                    eventHelper!!.sendEvent(OtEventData(13), eventListener)
                    currentScreen = PREFERENCE_CENTER_SCREEN
                }


                if (currentScreen == 6) {
                    eventHelper!!.sendEvent(OtEventData(26), eventListener)
                    currentScreen = PREFERENCE_CENTER_SCREEN
                }


                // A close from the banner neither pops nor dismisses, and it sends only event 2.
                if (closeSource != "Banner - Close") childFragmentManager.popBackStack()


                // popBackStack is queued, so this count still includes the entry being popped.
                if (childFragmentManager.backStackEntryCount <= 1 && closeSource != "Banner - Close") {
                    eventHelper?.sendEvent(OtEventData(17).apply {
                        source = closeSource
                    }, eventListener)
                    dismiss()
                }
            }

            // The SDK-list codes save consent with events 21 to 23 just like the other consent
            // codes.
            actionChoice == 42 -> submitConsent(22, "SDKList - Reject All")

            actionChoice == 41 -> submitConsent(21, "SDKList - Allow All")

            actionChoice == 43 -> submitConsent(23, "SDKList - Confirm")
        }
    }

}

/**
 * Matches the currentScreen value set by showBanner.
 */
private const val BANNER_SCREEN = 0

/**
 * Matches the currentScreen value set by showPreferenceCenter.
 */
private const val PREFERENCE_CENTER_SCREEN = 1
