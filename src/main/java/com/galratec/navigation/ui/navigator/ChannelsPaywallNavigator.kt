/*
 * Implements the legacy channels contract with an injected paywall opener and declares no members
 * of its own.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.legacy.ChannelsLegacyContract

@Instrumented
internal class ChannelsPaywallNavigator(
    private val openPaywallScreen: OpenPaywallScreen,
) : ChannelsLegacyContract
