/*
 * Shows the quality picker as a dialog whose Compose content gets its state from
 * QualityPickerViewModel through subscribeNavigation with the injected navigator, and sends user
 * events back through viewModel::emitEvent. onCreate and onStart adapt the window to the device
 * class reported by deviceInfo. The companion builds the request key and the instance whose
 * arguments carry it.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import colorres.ColorResourceIds
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.labels.Labels
import app.appinfo.DeviceInfo
import resources.R
import javax.inject.Inject

/**
 * A [DialogFragment] screen for quality picker, rendering its content with Compose.
 */
public class QualityPickerDialogFragment : QualityPickerBase() {

    @Inject
    internal lateinit var labels: Labels
    /**
     * Must be injected before onCreate, since both onCreate and onStart read it; reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var deviceInfo: DeviceInfo

    /**
     * External [NavigationHandler] for this screen.
     */
    @Inject
    internal lateinit var navigator: NavigationHandler<QualityPickerViewState>

    @Composable
    override fun drawDialogContent() {
        val viewModel = viewModel<QualityPickerViewModel>()
        val uiState by subscribeNavigation(viewModel, navigator)
        QualityPickerContent(uiState, viewModel::emitEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only phones switch to STYLE_NORMAL with the full theme; tablets and other classes keep
        // the default dialog style.
        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone) {
            setStyle(STYLE_NORMAL, R.style.PeacockTheme)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Copies the host window's system UI flags so the dialog keeps the same system bar
            // visibility, falling back to 0 when there is no host activity.
            decorView.systemUiVisibility = activity?.window?.decorView?.systemUiVisibility ?: 0
            // Tablets get a content-sized, centered window, and every other class gets full width
            // pinned to the bottom; the height always wraps the content.
            setLayout(
                if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet) {
                    LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    LinearLayout.LayoutParams.MATCH_PARENT
                },
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            this.setGravity(
                if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet) {
                    Gravity.CENTER
                } else {
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                },
            )
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, ColorResourceIds.windowBackground)))
        }
    }

    public companion object {
        /**
         * Builds the fragment result request key for a quality picker request.
         *
         * @param contentId id identifying a certain quality picker request and result.
         *
         * @return a string for use in [FragmentManager.setFragmentResultListener] method.
         */
        public fun requestKeyFor(contentId: String): String {
            return "quality-picker-" + contentId
        }

        /**
         * Creates a new instance of [QualityPickerDialogFragment] reporting its result under [key].
         */
        public fun newInstance(key: String): QualityPickerDialogFragment {
            return QualityPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    // The retry and download item arguments are always stored as null here, so
                    // only the request key carries a value.
                    putString("pickerRequestKey", key)
                    putString("retryDownloadContentId", null)
                    putParcelable(
                        "QualityPickerDownloadItemContentId",
                        null,
                    )
                }
            }
        }
    }
}
