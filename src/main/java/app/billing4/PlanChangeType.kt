package app.billing4

/**
 * What a plans-and-payments call to action does to the subscription, as the screens and their
 * analytics see it. Mapped from the backend's PlanAction and from the products-cards CTA
 * behaviour; None means the CTA changes nothing.
 */
enum class PlanChangeType {
    Upgrade,
    Downgrade,
    Cancel,
    Change,
    Restart,
    Keep,
    UpdatePayment,
    Upsell,
    Render,
    None,
}
