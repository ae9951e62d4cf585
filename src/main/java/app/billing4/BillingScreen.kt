/*
 * Lists the billing screen variants as plain enum constants, carrying no data or behaviour.
 */
package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BillingScreen {
    Paywall, MyAccount, MyAccountRSN, MyAccountNonIap, IxviRix, IxviRixTemplateA,
    IxviRixRSN, AddOnPicker, DowngradableAddOnPicker, AddOnReadOnlyPicker,
    UpsellIxviRixTemplateA
}
