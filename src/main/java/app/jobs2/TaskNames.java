/*
 * Holds the string names for jobs, job groups, dependencies and order ids, each value spelling its
 * field name with a capital first letter. allJobNames gathers the first block of job names plus
 * four names written inline; the group names, the later job names, the dependency names and
 * orderIdEvents are not in it. Every field is public, static and non-final, so any code can
 * reassign one.
 */
package app.jobs2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.List;

@Instrumented
public final class TaskNames {

    /**
     * A later reassignment of this or any field is seen by readers of the field but not by
     * allJobNames, which copied the values when the class was initialized.
     */
    @NonNull
    public static String jobInit = "JobInit";

    @NonNull
    public static String jobBackFillPayloads = "JobBackFillPayloads";

    @NonNull
    public static String jobGoogleReferrer = "JobGoogleReferrer";

    @NonNull
    public static String jobGoogleAdvertisingId = "JobGoogleAdvertisingId";

    @NonNull
    public static String jobSamsungCloudAdvertisingId = "JobSamsungCloudAdvertisingId";

    @NonNull
    public static String jobGoogleAppSetId = "JobGoogleAppSetId";

    @NonNull
    public static String jobAmazonAdvertisingId = "JobAmazonAdvertisingId";

    @NonNull
    public static String jobHuaweiReferrer = "JobHuaweiReferrer";

    @NonNull
    public static String jobHuaweiAdvertisingId = "JobHuaweiAdvertisingId";

    @NonNull
    public static String jobSamsungReferrer = "JobSamsungReferrer";

    @NonNull
    public static String jobMetaAttributionId = "JobMetaAttributionId";

    @NonNull
    public static String jobMetaReferrer = "JobMetaReferrer";

    @NonNull
    public static String jobInstall = "JobInstall";

    @NonNull
    public static String jobUpdateInstall = "JobUpdateInstall";

    @NonNull
    public static String jobPayloadQueueClicks = "JobPayloadQueueClicks";

    @NonNull
    public static String jobPayloadQueueUpdates = "JobPayloadQueueUpdates";

    @NonNull
    public static String jobPayloadQueueIdentityLinks = "JobPayloadQueueIdentityLinks";

    @NonNull
    public static String jobPayloadQueueSessions = "JobPayloadQueueSessions";

    /**
     * Static fields initialize in textual order, so this list reads the fields above after they
     * are set; moved above them, it would collect nulls. It holds 22 names: the job fields from
     * jobInit through jobPayloadQueueSessions, plus JobInitCompleted, JobUpdatePush,
     * JobPayloadQueueTokens and JobPayloadQueueEvents as inline literals that no field holds.
     * Arrays.asList gives a fixed-size list, so set works while add or remove throws
     * UnsupportedOperationException.
     */
    @NonNull
    public static List<String> allJobNames = Arrays.asList(
            jobInit,
            "JobInitCompleted",
            jobBackFillPayloads,
            jobGoogleReferrer,
            jobGoogleAdvertisingId,
            jobSamsungCloudAdvertisingId,
            jobGoogleAppSetId,
            jobAmazonAdvertisingId,
            jobHuaweiReferrer,
            jobHuaweiAdvertisingId,
            jobSamsungReferrer,
            jobMetaAttributionId,
            jobMetaReferrer,
            jobInstall,
            jobUpdateInstall,
            "JobUpdatePush",
            jobPayloadQueueClicks,
            jobPayloadQueueUpdates,
            "JobPayloadQueueTokens",
            jobPayloadQueueIdentityLinks,
            jobPayloadQueueSessions,
            "JobPayloadQueueEvents"
    );

    /**
     * Group names begin here; neither they nor the job names from jobExecuteAdvancedInstruction on
     * appear in allJobNames, so code iterating that list never sees them.
     */
    @NonNull
    public static String jobGroupPublicApiPriority = "JobGroupPublicApiPriority";

    @NonNull
    public static String jobGroupPublicApiSetters = "JobGroupPublicApiSetters";

    @NonNull
    public static String jobGroupSleep = "JobGroupSleep";

    @NonNull
    public static String jobGroupAsyncDatapointsGathered = "JobGroupAsyncDatapointsGathered";

    @NonNull
    public static String jobGroupPayloadQueueBase = "JobGroupPayloadQueueBase";

    @NonNull
    public static String jobExecuteAdvancedInstruction = "JobExecuteAdvancedInstruction";

    @NonNull
    public static String jobRegisterDeeplinksAugmentation = "JobRegisterDeeplinksAugmentation";

    @NonNull
    public static String jobRegisterDeeplinkWrapperDomain = "JobRegisterDeeplinkWrapperDomain";

    @NonNull
    public static String jobRegisterCustomIdentifier = "JobRegisterCustomIdentifier";

    @NonNull
    public static String jobRegisterCustomValue = "JobRegisterCustomValue";

    @NonNull
    public static String jobRegisterIdentityLink = "JobRegisterIdentityLink";

    @NonNull
    public static String jobSetAppLimitAdTracking = "JobSetAppLimitAdTracking";

    @NonNull
    public static String jobSetConsentState = "JobSetConsentState";

    @NonNull
    public static String jobUpdatePrivacyProfile = "JobUpdatePrivacyProfile";

    @NonNull
    public static String jobRetrieveInstallAttribution = "JobRetrieveInstallAttribution";

    @NonNull
    public static String jobRetrieveDeviceId = "JobRetrieveDeviceId";

    @NonNull
    public static String jobProcessDeferredDeeplink = "JobProcessDeferredDeeplink";

    @NonNull
    public static String jobProcessStandardDeeplink = "JobProcessStandardDeeplink";

    @NonNull
    public static String jobProcessPushOpen = "JobProcessPushOpen";

    @NonNull
    public static String jobSetPushState = "JobSetPushState";

    @NonNull
    public static String jobBuildEvent = "JobBuildEvent";

    @NonNull
    public static String jobRegisterDefaultEventParameter = "JobRegisterDefaultEventParameter";

    //region Dependencies

    @NonNull
    public static String dependencyHostSleep = "DependencyHostSleep";

    /**
     * Dependency names, like the group names, stay outside allJobNames and are only reachable
     * through their fields.
     */
    @NonNull
    public static String dependencyPrivacyProfileSleep = "DependencyPrivacyProfileSleep";

    @NonNull
    public static String dependencyAttributionWait = "DependencyAttributionWait";

    @NonNull
    public static String dependencyPostInstallReady = "DependencyPostInstallReady";

    @NonNull
    public static String dependencyInstantAppDeeplinkProcessed = "DependencyInstantAppDeeplinkProcessed";

    @NonNull
    public static String dependencyRateLimit = "DependencyRateLimit";

    @NonNull
    public static String dependencyInstallTrackingWait = "DependencyInstallTrackingWait";

    @NonNull
    public static String dependencyClickTrackingWait = "DependencyClickTrackingWait";

    @NonNull
    public static String dependencyIdentityLinkTrackingWait = "DependencyIdentityLinkTrackingWait";

    //endregion

    // region OrderId.

    @NonNull
    public static String orderIdEvents = "OrderIdEvents";

    // endregion

}
