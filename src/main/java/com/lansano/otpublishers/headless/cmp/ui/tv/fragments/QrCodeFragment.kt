/*
 * Shows a QR code for given data in a TV bottom sheet docked to the right, with a title, a back
 * button and colours taken from the shared CheckboxUIProperty. Callers set title, qrCodeData and
 * the companion's sharedUiProperty before the views are built. onCreate saves the context,
 * onCreateView inflates the layout and calls bindViews to style the views and draw the code,
 * onStart sizes and colours the window, and onViewCreated adds accessibility focus. The back
 * button or a key resolved to D-pad centre dismisses the sheet, while cancelling and outside taps
 * are turned off.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper
import com.lansano.otpublishers.headless.UI.Helper.OTUIHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TVUIDataManager
import com.lansano.otpublishers.headless.UI.UIProperty.CheckboxUIProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.ui.UiColorUtils
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import resources.R

@Instrumented
class QrCodeFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreate; when it is null, onCreateView inflates the bare layout without binding, so
     * the lateinit views stay unset and onViewCreated skips them.
     */
    var fragmentContext: Context? = null
    lateinit var linearLayout: LinearLayout
    lateinit var qrLayout: LinearLayout
    lateinit var subGrpBack: ImageButton
    /**
     * Text encoded into the QR image; when null no code is drawn.
     */
    var qrCodeData: String? = null
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OTSDKThemeTvQrCodeFragment)
        fragmentContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a context, the layout is inflated under the TV theme wrapper when shouldUseTvTheme
        // says so, then bound and given a back-button click that dismisses the sheet.
        return fragmentContext?.let { ctx ->
            val layoutId = R.layout.layout_qr_code
            val applyTheme = OTStringUtils.shouldUseTvTheme(ctx)
            val view = if (applyTheme) {
                inflater.cloneInContext(ContextThemeWrapper(ctx, R.style.OTPlayStoreTVBase))
                    .inflate(layoutId, container, false)
            } else inflater.inflate(layoutId, container, false)
            bindViews(view)
            subGrpBack.setOnClickListener {
                ViewInstrumentation.onClick(it)
                dismiss()
            }
            view
        } ?: inflater.inflate(R.layout.layout_qr_code, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Docks the window to the end edge at a fixed width and full height, and paints its decor
        // a lighter shade of the shared background colour, with Color.BLACK passed to parseColorOr
        // as the fallback.
        dialog?.window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.END
                width = resources.getDimensionPixelSize(R.dimen.qr_code_fragment_width)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            setWindowAnimations(R.style.OTSDKThemeTvQrCodeFragment_Animation_Right)
            sharedUiProperty?.backgroundColor?.let { backgroundColor ->
                val lighterColor = OTEventHelper.getLighterColor(backgroundColor)
                decorView.setBackgroundColor(UiColorUtils.parseColorOr(Color.BLACK, lighterColor))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only with TV accessibility on: moving down from the back button reaches the QR area,
        // which is made focusable so it can be read, and the title followed by the TVUIDataManager
        // announcement text is spoken.
        fragmentContext?.takeIf { AccessibilityHelper.isTvAccessibilityEnabled(it) }
            ?.let { context ->
                subGrpBack.nextFocusDownId = qrLayout.id
                qrLayout.isFocusableInTouchMode = true
                qrLayout.isFocusable = true
                AccessibilityHelper.announceAfter500ms(
                    context,
                    "$title. ${TVUIDataManager.getInstance().getAnnouncementText()}"
                )
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Runs each time the dialog is shown; the OT_PConCreateDialog check decides whether
            // the host activity's dialog settings are applied.
            setOnShowListener { dialogInterface ->
                dialogInterface as BottomSheetDialog
                if (MobileDataUtils.isDialogSettingEnabled(activity, "OT_PConCreateDialog")) {
                    OTUIHelper.applyDialogSettings(
                        requireActivity(),
                        dialogInterface
                    )
                }
                dialogInterface.setCancelable(false)
                dialogInterface.setCanceledOnTouchOutside(false)
                if (!OTStringUtils.isNullOrEmpty(title)) {
                    dialogInterface.setTitle(title)
                }
            }
            // The key goes through resolveKeyCode first, so any key it maps to D-pad centre
            // dismisses the sheet; other keys return false and keep their default handling.
            setOnKeyListener { _, keyCode, event ->
                if (event != null &&
                    OTEventHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_CENTER
                ) {
                    this@QrCodeFragment.dismiss()
                    true
                } else false
            }
        }
    }

    /**
     * Fills the lateinit view fields from the inflated layout, so it must run before onViewCreated
     * or any listener touches them. Null or empty colour strings are skipped by the isNullOrEmpty
     * checks rather than parsed.
     */
    fun bindViews(view: View) {
        view.findViewById<View>(R.id.qr_code_fragment_header_layout).let {
            linearLayout = it as LinearLayout
        }
        view.findViewById<View>(R.id.qr_code_fragment_qr_ll).let { qrLayout = it as LinearLayout }
        val titleAppCompatTextView = view.findViewById<TextView>(R.id.qr_code_fragment_title_tv)
        val layoutContainerMobileImageView =
            view.findViewById<ImageView>(R.id.qr_code_iv)
        subGrpBack = view.findViewById(R.id.back_button)
        titleAppCompatTextView.text = title
        val subGroupBackButtonProperty = sharedUiProperty?.headerProperty
        val headerColor = subGroupBackButtonProperty?.backgroundColor
        val fontColor = sharedUiProperty?.titleTextProperty?.textColor
        if (!OTStringUtils.isNullOrEmpty(headerColor)) {
            linearLayout.setBackgroundColor(Color.parseColor(headerColor))
        }
        if (!OTStringUtils.isNullOrEmpty(fontColor)) {
            titleAppCompatTextView.setTextColor(Color.parseColor(fontColor))
        }
        // The QR code is drawn only when the fragment is attached to an activity and qrCodeData is
        // set, with the title font colour passed as one of its colours.
        activity?.let { mActivity ->
            qrCodeData?.let {
                OTQRCodeUtils.generateQRCode(
                    it,
                    mActivity,
                    "#00000000",
                    fontColor,
                    layoutContainerMobileImageView
                )
            }
        }
        val bgColor = sharedUiProperty?.backgroundColor
        // The background color is used on the same layout only when no header color is set.
        if (OTStringUtils.isNullOrEmpty(headerColor) && !OTStringUtils.isNullOrEmpty(bgColor)) {
            linearLayout.setBackgroundColor(Color.parseColor(bgColor))
        }
        // The back button is styled once as unfocused here and restyled on every focus change
        // below, both only when a header property exists.
        subGroupBackButtonProperty?.let {
            OTEventHelper.updateBackButtonFocus(
                false,
                subGroupBackButtonProperty,
                subGrpBack,
                fontColor
            )
        }
        subGrpBack.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            subGroupBackButtonProperty?.let {
                OTEventHelper.updateBackButtonFocus(
                    hasFocus,
                    subGroupBackButtonProperty,
                    subGrpBack,
                    fontColor
                )
            }
        }
        subGrpBack.contentDescription =
            sharedUiProperty?.backButtonAccessibility?.getContentDescription()
        // Each <X> is replaced by the title text shown, so "Scan <X>" with the title Privacy
        // becomes "Scan Privacy", and the result is read by screen readers on the QR area.
        val qrDescription = sharedUiProperty?.qrCodeDescription
        if (!qrDescription.isNullOrEmpty()) {
            val rawDescription = qrDescription.replace("<X>", titleAppCompatTextView.text.toString())
            view.findViewById<View>(R.id.qr_code_fragment_qr_ll).contentDescription = rawDescription
        }
    }

    /**
     * A static field for Java callers, shared by every instance, so each fragment reads whatever
     * property was set last.
     */
    companion object {
        @JvmField
        var sharedUiProperty: CheckboxUIProperty? = null
    }

}
