/*
 * Hosts the fix-billing page as a navigation graph. createIntent builds its extras through
 * TemplateBundle with the FixBillingPage template, no params bundle and the given slug. onCreate
 * passes those extras as start arguments to the graph from the injected provider, on first
 * creation only.
 */
package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.dortano.feature.template.ui.models.Template
import dagger.hilt.android.AndroidEntryPoint
import databinding.TemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@AndroidEntryPoint
class FixBillingPageTemplateActivity : FixBillingBaseActivity() {

    @Inject
    lateinit var templateNavGraphProvider: Provider<TemplateNavGraphProvider>

    /**
     * Inflated lazily without synchronization, which is enough while binding is only used on the
     * main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TemplateBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate left the activity finishing, setup stops before any layout or graph is
        // created.
        if (isFinishing) {
            return
        }

        setContentView(binding.root)

        // On recreation the NavHostFragment restores its own graph and back stack, and setting the
        // graph again would reset them.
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
        fun createIntent(context: Context, slug: String): Intent {
            // putExtras copies the bundle's entries into the intent, and onCreate later reads them
            // back through intent.extras.
            return Intent(context, FixBillingPageTemplateActivity::class.java)
                .putExtras(
                    TemplateBundle.create(
                        Template.FixBillingPage,
                        null,
                        slug
                    )
                )
        }
    }
}
