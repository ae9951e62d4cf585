/*
 * Lists paywall-related screens, grouped into plain, IxviRix, account, add-on picker and upsell
 * variants.
 */
package paywall2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PaywallScreen {
    Paywall,

    IxviRix,
    IxviRixTemplateA,

    MyAccount,
    MyAccountRSN,
    IxviRixRSN,

    MyAccountNonIAP,

    AddOnPicker,
    AddOnPickerWithDowngrade,
    AddOnReadOnlyPicker,

    UpsellIxviRixTemplateA,
}
