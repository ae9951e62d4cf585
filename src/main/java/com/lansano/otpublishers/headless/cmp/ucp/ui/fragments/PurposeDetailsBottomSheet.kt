/*
 * Shows one consent purpose in a bottom sheet with its label, its description and a list of its
 * sub-items. onCreate reads the purpose list, label, description, index and toggle state from the
 * fragment arguments. onCreateView binds these to the views. It builds an AssetCampaignDto adapter
 * from the item at that index, but only if purposeHelper was assigned before the view is created.
 * onCreateDialog registers onDialogShown, which applies the dialog layout, blocks normal
 * cancelling and sends the back key through onDialogKey.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.R
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Event.OtEventData
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Helper.ManifestEvent
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.DataModels.PurposeItem
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.AssetCampaignDto

/**
 * A bottom sheet dialog used to display details of an asset consent purpose.
 */
@Instrumented
class PurposeDetailsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var title: TextView

    private lateinit var name: TextView

    private lateinit var description: TextView

    private lateinit var listTitle: TextView

    // Recycler view that display asset consent purposes of same options list icon.
    private lateinit var recyclerView: RecyclerView

    private lateinit var back: ImageView

    /**
     * Set only when the dialog is shown. If onConfigurationChanged runs before that,
     * applyDialogLayout receives null.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    // Custom Preference UI list items.
    private var customPrefs: ArrayList<PurposeItem>? = ArrayList()

    /**
     * Stays null unless customPrefs is non-empty and the selected item has sub-items and an id,
     * and purposeHelper is set.
     */
    private var adapter: AssetCampaignDto? = null

    private var itemLabel: String? = null

    private var itemDescription: String? = null

    /**
     * Index into customPrefs. It must be within the list whenever the list is non-empty, because
     * onCreateView reads that element directly.
     */
    private var itemPosition: Int = 0

    /**
     * Passed unchanged to the adapter.
     */
    private var purposeToggleState: Boolean = false

    private var uiHelper: OTUIHelper? = null

    private var sdk: OTPublishersHeadlessSDK? = null

    /**
     * Used only to publish the back-key close event.
     */
    private val eventDispatcher = UIEventListener()

    /**
     * Public so it can be assigned from outside. It must be set before onCreateView runs, or no
     * adapter is built and the list stays empty.
     */
    var purposeHelper: ManifestEvent? = null

    /**
     * Runs from the show listener set in onCreateDialog. It keeps the dialog so that
     * onConfigurationChanged can reapply the layout to it later.
     */
    private fun onDialogShown(dialog: DialogInterface) {
        bottomSheetDialog = dialog as BottomSheetDialog
        uiHelper?.let {
            it.applyDialogLayout(
                activity,
                bottomSheetDialog
            )
        }
        // With cancelling turned off, outside taps and the default back handling do not close the
        // sheet. Only the back arrow and onDialogKey dismiss it.
        bottomSheetDialog?.setCancelable(false)
        bottomSheetDialog?.setCanceledOnTouchOutside(false)
        // Back key handling
        bottomSheetDialog?.setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent ->
            onDialogKey(
                dialogInterface,
                keyCode,
                event
            )
        }
    }

    /**
     * The back arrow dismisses without dispatching the close event that the back key sends.
     */
    private fun onBackClicked(it: View) {
        ViewInstrumentation.onClick(it)
        dismiss()
    }

    private fun onDialogKey(
        dialogInterface: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {

        // Acts only on ACTION_UP, so one press dispatches and dismisses once, while the matching
        // ACTION_DOWN is still consumed by the return value.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // publish back button close events
            eventDispatcher.dispatch(
                OtEventData(6)
            )
            dismiss()
        }
        // Returns true for both the down and up events of the back key, so the dialog's own back
        // handling never runs. Other keys return false and pass through.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun setupBackButton() {
        back.setOnClickListener {  onBackClicked(it)  }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the layout after a configuration change such as rotation, using the dialog
        // saved in onDialogShown.
        uiHelper?.let {
            it.applyDialogLayout(
                activity,
                bottomSheetDialog
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance, and with it these fields, across configuration changes.
        retainInstance = true

        val applicationContext = context?.applicationContext
        // The SDK is created at most once and stays null when there is no context.
        if (applicationContext != null && sdk == null) {
            sdk = OTPublishersHeadlessSDK(applicationContext)
        }

        uiHelper = OTUIHelper()

        arguments?.let {
            // Replaces the initial empty list only when the arguments contain one, so customPrefs
            // stays non-null by default.
            if (it.getParcelableArrayList<PurposeItem>("CUSTOM_PREF_ARRAY") != null) {
                customPrefs = it.getParcelableArrayList("CUSTOM_PREF_ARRAY")
            }
            itemLabel = it.getString("ITEM_LABEL")
            itemDescription = it.getString("ITEM_DESC")
            // Defaults to 0 when the argument is absent, which selects the first purpose.
            itemPosition = it.getInt("ITEM_POSITION")
            purposeToggleState = it.getBoolean("PURPOSE_TOGGLE_STATE")
        }

        MobileDataUtils.initMobileData(
            this, activity, "OT_UC_PURPOSES"
        )
    }

    /**
     * Called when the fragment's view is created. Inflates the layout and sets up the RecyclerView
     * and its adapter to display asset consent purposes. See [AssetCampaignDto].
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState A bundle containing the fragment's previous saved state.
     * @return The inflated layout view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        context?.let { context ->

            var v: View
            val layoutResId: Int = R.layout.fragment_purpose_details_bottom_sheet
            // On large screens the layout is inflated through a themed wrapper so the tablet style
            // applies.
            if (OTStringUtils.isLargeScreen(context)) {
                val themedContext = ContextThemeWrapper(context, R.style.OTSDKTheme_SmallTabletWrapper)
                val localInflater = inflater.cloneInContext(themedContext)
                v = localInflater.inflate(layoutResId, container, false)
            } else {
                v = inflater.inflate(layoutResId, container, false)
            }

            title = v.findViewById(R.id.title_tv)
            name = v.findViewById(R.id.sub_group_name_tv)
            description = v.findViewById(R.id.purpose_description_collected_tv)
            listTitle = v.findViewById(R.id.purpose_list_title_label)
            recyclerView = v.findViewById(R.id.purposes_asset_list_rv)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            back = v.findViewById(R.id.imageBackArrow)
            setupBackButton()

            this.context?.let {
                uiHelper?.setTextOrGone(it, name, itemLabel)
                uiHelper?.setTextOrGone(it, description, itemDescription)
            }


            // Example: with three items and itemPosition 2, both titles show item 2's name, and
            // the adapter receives item 2's sub-items and id.
            if (!customPrefs.isNullOrEmpty()) {
                listTitle.text = customPrefs?.get(itemPosition)?.name
                title.text = customPrefs?.get(itemPosition)?.name
                val subItems = customPrefs?.get(itemPosition)?.subItems
                // Each let chains on the previous value: a null subItems gives a null id, and a
                // null id gives a null helper. Any missing piece therefore leaves the adapter
                // null.
                val id = subItems?.let { customPrefs?.get(itemPosition)?.id }
                val helper = id?.let { purposeHelper }
                adapter = if (subItems != null && id != null && helper != null) {
                    AssetCampaignDto(
                        subItems,
                        id,
                        helper,
                        purposeToggleState,
                    )
                } else {
                    null
                }
            }
            // A null adapter leaves the list without rows.
            recyclerView.adapter = adapter

            return v
        }

        // Without a context, the layout is inflated without being populated.
        return inflater.inflate(R.layout.fragment_purpose_details_bottom_sheet, container, false)
    }

    /**
     * Called when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the show listener, so that layout and key handling are applied once the dialog is
     * actually shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(::onDialogShown)
        return dialog
    }
}
