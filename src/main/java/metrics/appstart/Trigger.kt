package metrics.appstart

/**
 * Marks a trigger kind; kinds are declared in their features' packages, so it cannot be sealed.
 */
interface Trigger
