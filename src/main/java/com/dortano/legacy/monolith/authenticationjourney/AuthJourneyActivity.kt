/*
 * Hosts the authentication journey. onCreate inflates the layout and, on a fresh launch only, adds
 * AuthJourneyFragment with the intent extras as its arguments. onStart calls viewModel.start()
 * whenever the activity starts and is not finishing.
 */
package com.dortano.legacy.monolith.authenticationjourney

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.add
import androidx.fragment.app.commit
import c30.AuthJourneyBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuthJourneyActivity : BaseAuthJourneyActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AuthJourneyBinding.inflate(layoutInflater)
    }

    private val viewModel: AuthJourneyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops early if the activity is already finishing, so no layout or fragment is set up.
        if (isFinishing) return

        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment; this adds one only
        // when savedInstanceState is null.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add<AuthJourneyFragment>(binding.container.id, args = intent.extras)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (isFinishing) return

        viewModel.start()
    }
}
