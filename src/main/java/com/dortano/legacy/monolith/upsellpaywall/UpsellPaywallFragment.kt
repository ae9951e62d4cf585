/*
 * Shows the upsell plans and hands user actions to UpsellPaywallViewModel. Each time the view is
 * created, it requests plans and observes two streams: navigation events, where Back triggers the
 * activity's back press, and state, where shouldClose exits. renderState draws either the plan
 * list or an error. A selected plan is both applied and tracked through the view model. The
 * entitlements refresh manager is registered on every resume.
 */
package com.dortano.legacy.monolith.upsellpaywall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.dortano.feature.entitlementsrefresh.EntitlementsRefreshManager
import com.dortano.legacy.monolith.R
import com.dortano.legacy.monolith.databinding.UpsellPaywallFragmentBinding
import javax.inject.Inject
import viewbinding.viewBinding

class UpsellPaywallFragment : BaseFragment(R.layout.upsell_paywall_fragment) {

    @Inject
    lateinit var entitlementsRefreshManager: EntitlementsRefreshManager

    private val binding: UpsellPaywallFragmentBinding by viewBinding(UpsellPaywallFragmentBinding::bind)
    override val viewModel: UpsellPaywallViewModel by viewModels()

    override fun onPlanSelected(plan: UpsellPlan) {
        viewModel.selectPlan(plan)
        viewModel.trackPlanSelected(plan)
    }

    override fun showLoading() {
        binding.upsellPaywallView.showLoading()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.backButton.setOnClickListener {
            // Back is dispatched before the view model hears of the close, so onCloseClicked may
            // run while the activity is already finishing.
            requireActivity().onBackPressed()
            viewModel.onCloseClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so registration repeats each time the user returns to this screen.
        entitlementsRefreshManager.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Plans are requested on every view creation, including when the view is recreated after
        // the back stack or a configuration change.
        viewModel.loadPlans()

        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UpsellPaywallNavigationEvent.Back -> requireActivity().onBackPressed()
            }
        }

        // This observer only checks shouldClose; drawing plans or errors is done in renderState.
        viewModel.state.observe(viewLifecycleOwner) { handleState(it) }
    }

    override fun renderState(upsellPaywallState: UpsellPaywallState) {
        val plans = upsellPaywallState.plans
        // Plans take priority: a state with both plans and an error shows the plans. A state with
        // null or empty plans and no error leaves the view unchanged.
        when {
            !plans.isNullOrEmpty() -> binding.upsellPaywallView.showPlans(plans)
            upsellPaywallState.error != null -> binding.upsellPaywallView.showError(upsellPaywallState.error)
        }
    }

    private fun handleState(state: UpsellPaywallState) {
        // onExit runs before the back press, so the view model learns of the exit while the
        // fragment is still attached.
        if (state.shouldClose) {
            viewModel.onExit()
            requireActivity().onBackPressed()
        }
    }
}
