/*
 * Hosts a paywall screen as a navigation graph. createIntent packs the Paywall template, the
 * paywall parameters as a bundle and a slug into the intent extras. onCreate sets the layout and,
 * on first creation only, hands those extras as start arguments to the graph built by the injected
 * provider.
 */
package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.selnelix.models.PaywallIntentParams
import com.dortano.feature.template.ui.models.Template
import dagger.hilt.android.AndroidEntryPoint
import databinding.TemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@AndroidEntryPoint
class PaywallTemplateActivity : PaywallBaseActivity() {

    /**
     * Wrapped in a Provider so the graph provider is obtained only when a graph is built.
     */
    @Inject
    lateinit var templateNavGraphProvider: Provider<TemplateNavGraphProvider>

    private val binding by lazy(LazyThreadSafetyMode.NONE) { TemplateBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set right after super.onCreate, with no check on whether the activity is
        // finishing.
        setContentView(binding.root)

        // On recreation the NavHostFragment restores its own graph and back stack, so the graph is
        // set only when there is no saved state.
        if (savedInstanceState == null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            navHostFragment.navController.setGraph(
                templateNavGraphProvider.get().createGraph(),
                intent.extras
            )
        }
    }

    companion object {
        /**
         * params.toBundle() is nested by TemplateBundle.create alongside the template and slug,
         * and the result becomes the intent's extras.
         */
        fun createIntent(context: Context, params: PaywallIntentParams, slug: String): Intent {
            return Intent(context, PaywallTemplateActivity::class.java)
                .putExtras(
                    TemplateBundle.create(
                        Template.Paywall,
                        params.toBundle(),
                        slug
                    )
                )
        }
    }
}
