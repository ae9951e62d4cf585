// Stand-in for io.branch.referral.Branch (the Branch Android SDK, not served by the registry), with
// the members BranchProviderImpl and BranchAppInitializerImpl call. It keeps the SDK's singleton
// shape (getInstance() is null until getAutoInstance creates it) and holds the settings in memory;
// nothing is sent anywhere.
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;
    private static boolean testMode;
    private static boolean logging;
    private static String fbAppId;

    private final String branchKey;
    private Defines.BranchAttributionLevel attributionLevel = Defines.BranchAttributionLevel.FULL;
    private boolean adNetworkCalloutsDisabled;

    private Branch(String branchKey) {
        this.branchKey = branchKey;
    }

    /** The instance made by getAutoInstance, or null before. */
    public static synchronized Branch getInstance() {
        return instance;
    }

    /** Makes the singleton with the given key on first call; later calls return it unchanged. */
    public static synchronized Branch getAutoInstance(Context context, String branchKey) {
        if (instance == null) {
            instance = new Branch(branchKey);
        }
        return instance;
    }

    public static void enableTestMode() {
        testMode = true;
    }

    public static void enableLogging() {
        logging = true;
    }

    public static void setFBAppID(String appId) {
        fbAppId = appId;
    }

    public void setConsumerProtectionAttributionLevel(Defines.BranchAttributionLevel level) {
        attributionLevel = level;
    }

    public void disableAdNetworkCallouts(boolean disabled) {
        adNetworkCalloutsDisabled = disabled;
    }
}
