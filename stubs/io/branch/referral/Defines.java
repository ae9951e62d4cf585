// Stand-in for io.branch.referral.Defines (the Branch Android SDK, not served by the registry):
// only the attribution levels BranchAppInitializerImpl passes.
package io.branch.referral;

public class Defines {
    /** How much attribution data the SDK may collect, from FULL down to NONE. */
    public enum BranchAttributionLevel {
        FULL,
        NONE
    }
}
