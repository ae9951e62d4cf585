// Stand-in for io.branch.referral.Branch (the Branch Android SDK, not served by the registry), with
// the members BranchProviderImpl, BranchAppInitializerImpl and BranchDeeplinkResolverImpl call. It
// keeps the SDK's singleton shape (getInstance() is null until getAutoInstance creates it) and holds
// the settings in memory; nothing is sent anywhere. There is no Branch server to resolve a link
// against: a session started with a link reads the link's data from the link itself (its query
// parameters, as Branch merges them into the link data, and "~referring_link"), and hands it to the
// session's callback at once.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The link data of the last session started with a link, empty before. */
    private static JSONObject latestReferringParams = new JSONObject();

    public JSONObject getLatestReferringParamsSync() {
        return latestReferringParams;
    }

    /** A builder for a session (re)started from the given activity. */
    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    /** Called once a session has started, with the link data, or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** Called once a session has started, with the link's content object and properties, or an error. */
    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public static final class InitSessionBuilder {
        private BranchReferralInitListener callback;
        private BranchUniversalReferralInitListener universalCallback;
        private Uri data;

        InitSessionBuilder() {
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withCallback(BranchUniversalReferralInitListener callback) {
            this.universalCallback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            start();
        }

        public void reInit() {
            start();
        }

        private void start() {
            JSONObject params = new JSONObject();
            BranchError error = null;
            try {
                if (data != null && data.isHierarchical()) {
                    params.put("+clicked_branch_link", true);
                    params.put("~referring_link", data.toString());
                    for (String name : data.getQueryParameterNames()) {
                        params.put(name, data.getQueryParameter(name));
                    }
                } else {
                    params.put("+clicked_branch_link", false);
                }
            } catch (JSONException e) {
                error = new BranchError(e.getMessage(), BranchError.ERR_BRANCH_INIT_FAILED);
            }
            latestReferringParams = params;
            if (callback != null) {
                callback.onInitFinished(params, error);
            }
            if (universalCallback != null) {
                universalCallback.onInitFinished(BranchUniversalObject.createInstance(params),
                        LinkProperties.getReferredLinkProperties(params), error);
            }
        }
    }
}
