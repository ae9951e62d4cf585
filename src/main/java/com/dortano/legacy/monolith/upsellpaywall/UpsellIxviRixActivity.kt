/*
 * Shows the IxviRix upsell flow. createIntent turns a configuration, with isUpsell forced to true,
 * into intent extras. onCreate passes those extras to the navigation graph from the injected
 * provider. It then shows the offline notification manager with isUpsell true, and that manager's
 * callback launches navigation to the Start destination in a coroutine bound to the activity
 * lifecycle.
 */
package com.dortano.legacy.monolith.upsellpaywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import c30.UpsellIxviRixBinding
import com.dortano.feature.offlinenotification.OfflineNotifications.OfflineNotificationManagerFactory
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.legacy.monolith.main.toBundle
import com.dortano.ui.arch.Navigator
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UpsellIxviRixActivity : BaseUpsellActivity() {

    @Inject
    lateinit var offlineNotificationManagerFactory: Lazy<OfflineNotificationManagerFactory>

    @Inject
    lateinit var navigator: Provider<Navigator<UpsellIxviRixDestination>>

    @Inject
    lateinit var upsellIxviRixNavGraphProvider: Provider<UpsellIxviRixNavGraphProvider>

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        UpsellIxviRixBinding.inflate(
            layoutInflater
        )
    }

    companion object {
        fun createIntent(
            context: Context,
            ixviRixConfiguration: IxviRixConfiguration
        ) = Intent(context, UpsellIxviRixActivity::class.java).apply {
            // Sets isUpsell to true whatever the caller's configuration says, then turns the
            // result into extras.
            putExtras(ixviRixConfiguration.copy(isUpsell = true).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        setContentView(binding.root)

        binding.navHostFragment.getFragment<NavHostFragment>().navController.apply {
            // Sets the graph before show() is called, so the graph is already there when the
            // callback navigates. The intent extras become the graph's start arguments.
            setGraph(upsellIxviRixNavGraphProvider.get().navGraph, intent.extras)
        }

        offlineNotificationManagerFactory.get().show(
            this@UpsellIxviRixActivity,
            isUpsell = true
        ) {
            launchNavigation()
        }
    }

    private fun launchNavigation() {
        lifecycleScope.launch {
            navigator.get().navigate(UpsellIxviRixDestination.Start)
        }
    }
}
