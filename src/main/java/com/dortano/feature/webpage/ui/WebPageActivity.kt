/*
 * Hosts a Compose fragment that shows an info web page. createIntent packs the page type, an
 * optional title and the content into the intent extras. onCreate passes those extras on as the
 * fragment's arguments, adds the fragment only on first creation, and locks phones to sensor
 * portrait.
 */
package com.dortano.feature.webpage.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.commit
import com.dortano.feature.webpage.ui.compose.InfoWebPageComposeFragment
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import dagger.hilt.android.AndroidEntryPoint
import app.appinfo.DeviceInfo
import javax.inject.Inject

@AndroidEntryPoint
class WebPageActivity : BaseWebPageActivity() {

    @Inject
    internal lateinit var deviceInfo: dagger.Lazy<DeviceInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips fragment and orientation setup when finish has already been requested, for example
        // during super.onCreate.
        if (isFinishing) return

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    android.R.id.content,
                    InfoWebPageComposeFragment::class.java,
                    intent.extras,
                    "InfoWebPageComposeFragment",
                )
            }
        }

        // Only the Phone screen class is locked to sensor portrait; any other class leaves
        // orientation unspecified.
        requestedOrientation = when (deviceInfo.get().screenSize) {
            DeviceInfo.ScreenClass.Phone -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    companion object {
        fun createIntent(context: Context, type: InfoWebPageType, title: String?, content: String): Intent =
            Intent(context, WebPageActivity::class.java).apply {
                putExtra("type", type)
                putExtra("title", title)
                putExtra("content", content)
            }
    }
}
