/*
 * Hosts the upsell paywall screen by adding UpsellPaywallFragment into its container and passing
 * the launching intent's extras to it as arguments. createIntent builds that intent from
 * UpsellPaywallParams. It also attaches the offline notification manager, whose callback launches
 * a coroutine that sends the navigator to UpsellPaywallRoute.Close.
 */
package com.dortano.legacy.monolith.upsellpaywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.dortano.feature.offlinenotification.manager.OfflineNotificationManagerFactory
import com.dortano.legacy.monolith.databinding.UpsellPaywallActivityBinding
import com.dortano.ui.arch.Navigator
import edgetoedge.applyWindowInsets
import javax.inject.Inject
import kotlinx.coroutines.launch
import paywall.UpsellPaywallParams

class UpsellPaywallActivity : BaseActivity() {

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject
    lateinit var navigator: Navigator<UpsellPaywallRoute>

    /**
     * Inflated on first access in onCreate; NONE skips synchronization, so the binding must only
     * be touched from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { UpsellPaywallActivityBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applyWindowInsets(window)

        // Only on first creation: after recreation, the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                // The extras written by createIntent from UpsellPaywallParams become the
                // fragment's arguments.
                add(binding.fragmentContainer.id, UpsellPaywallFragment::class.java, intent.extras)
            }
        }

        offlineNotificationManagerFactory.attach(this, true) { launchNavigator() }
    }

    /**
     * Launched in lifecycleScope, so the navigation is cancelled if the activity is destroyed
     * first.
     */
    private fun launchNavigator() = lifecycleScope.launch {
        navigator.navigate(UpsellPaywallRoute.Close)
    }

    companion object {
        fun createIntent(context: Context, params: UpsellPaywallParams): Intent {
            return Intent(context, UpsellPaywallActivity::class.java).apply {
                putExtras(params.toBundle())
            }
        }
    }
}
