/*
 * Hosts a concurrency screen whose content is a navigation graph. createIntent puts the item
 * details and playback origin into the intent extras. onCreate inflates the layout and, on first
 * creation only, installs the graph built by the injected provider, passing those extras as the
 * start destination's arguments.
 */
package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import dagger.hilt.android.AndroidEntryPoint
import databinding.ConcurrencyTemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@AndroidEntryPoint
class ConcurrencyTemplateActivity : ConcurrencyBaseActivity() {

    /**
     * Wrapped in a Provider so the graph provider is obtained only when get() is called during
     * first creation.
     */
    @Inject
    lateinit var concurrencyNavGraphProvider: Provider<ConcurrencyNavGraphProvider>

    /**
     * Inflated on first access without synchronization, which is enough while binding is only
     * touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ConcurrencyTemplateBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing once super.onCreate returns, no layout is set and
        // no graph is built.
        if (isFinishing) return
        setContentView(binding.root)

        // On recreation the NavHostFragment restores its own graph and back stack, and setting the
        // graph again would reset them.
        if (savedInstanceState == null) {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            navHostFragment.navController.setGraph(
                concurrencyNavGraphProvider.get().createGraph(),
                intent.extras
            )
        }
    }

    companion object {
        fun createIntent(context: Context, item: ItemBasicDetails, playbackOrigin: PlaybackOrigin): Intent {
            val intent = Intent(context, ConcurrencyTemplateActivity::class.java)
            // These string keys appear in intent.extras, which onCreate hands to the graph
            // unchanged.
            intent.putExtra("basicDetails", item)
            intent.putExtra("playbackOrigin", playbackOrigin)
            return intent
        }
    }
}
