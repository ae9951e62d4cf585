package app.billing4

/**
 * The plan actions flow available to the compose screen.
 * This enumeration should have all the available user flows on plan management.
 */
enum class PlanAction {
    /**
     * Plan upgrade action.
     * A user already owns a plan and wants to upgrade it.
     */
    Upgrade,

    /**
     * Plan downgrade action.
     * A user already owns a plan and wants to downgrade it.
     */
    Downgrade,

    /**
     * Plan cancel action.
     * A user already owns a plan and wants to cancel it.
     */
    Cancel,

    /**
     * Plan change action.
     * A user already owns a plan and wants to change it.
     */
    Change,

    /**
     * Plan none action.
     * A user already owns a plan but wants to stay on their current plan.
     */
    None,

    /**
     * Plan restart action.
     * A user already cancelled their plan and wants to restart it.
     */
    Restart
}
