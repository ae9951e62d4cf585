/*
 * Immutable root of the remote SDK configuration, holding fourteen section objects. fromJson
 * passes json.c with each section key to that section's own parser and hands the results to the
 * public constructor, while createDefault asks every section for its createDefault. toJson nests
 * each section's toJson under the same key names that fromJson uses, so the two key lists have to
 * stay identical. Getters return the stored section objects themselves, not copies.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class SdkConfigImpl implements SdkConfig
{
    @NonNull
    private final AttributionConfig attribution;

    @NonNull
    private final ConfigSettings config;

    @NonNull
    private final SessionConfig deeplinks;

    @NonNull
    private final IdentityConfig general;

    @NonNull
    private final RequestRetryConfig huaweiReferrer;

    @NonNull
    private final ResendConfig install;

    @NonNull
    private final RetryTimingConfig installReferrer;

    @NonNull
    private final InstallDeeplinkConfig instantApps;

    @NonNull
    private final NetworkingConfig networking;

    @NonNull
    private final PrivacyConfig privacy;

    @NonNull
    private final PushNotifications pushNotifications;

    @NonNull
    private final RetryConfig samsungReferrer;

    @NonNull
    private final WindowConfig sessions;

    @NonNull
    private final SourceConfig metaReferrer;

    /**
     * Parameters follow the alphabetical order of the JSON keys, except that metaReferrer comes
     * last; each has its own interface type, which helps catch arguments given out of order.
     */
    public SdkConfigImpl(
            @NonNull final AttributionConfig attribution,
            @NonNull final ConfigSettings config,
            @NonNull final SessionConfig deeplinks,
            @NonNull final IdentityConfig general,
            @NonNull final RequestRetryConfig huaweiReferrer,
            @NonNull final ResendConfig install,
            @NonNull final RetryTimingConfig installReferrer,
            @NonNull final InstallDeeplinkConfig instantApps,
            @NonNull final NetworkingConfig networking,
            @NonNull final PrivacyConfig privacy,
            @NonNull final PushNotifications pushNotifications,
            @NonNull final RetryConfig samsungReferrer,
            @NonNull final WindowConfig sessions,
            @NonNull final SourceConfig metaReferrer)
    {
        this.attribution = attribution;
        this.config = config;
        this.deeplinks = deeplinks;
        this.general = general;
        this.huaweiReferrer = huaweiReferrer;
        this.install = install;
        this.installReferrer = installReferrer;
        this.instantApps = instantApps;
        this.networking = networking;
        this.privacy = privacy;
        this.pushNotifications = pushNotifications;
        this.samsungReferrer = samsungReferrer;
        this.sessions = sessions;
        this.metaReferrer = metaReferrer;
    }

    /**
     * Each section comes from its own createDefault; networking is built through
     * NetworkingConfigFactory, the one section whose factory does not end in Impl.
     */
    private SdkConfigImpl() {
        this.attribution = AttributionConfigImpl.createDefault();
        this.config = ConfigSettingsImpl.createDefault();
        this.deeplinks = SessionConfigImpl.createDefault();
        this.general = IdentityConfigImpl.createDefault();
        this.huaweiReferrer = RequestRetryConfigImpl.createDefault();
        this.install = ResendConfigImpl.createDefault();
        this.installReferrer = RetryTimingConfigImpl.createDefault();
        this.instantApps = InstallDeeplinkConfigImpl.createDefault();
        this.networking = NetworkingConfigFactory.createDefault();
        this.privacy = PrivacyConfigImpl.createDefault();
        this.pushNotifications = PushNotificationsImpl.createDefault();
        this.samsungReferrer = RetryConfigImpl.createDefault();
        this.sessions = WindowConfigImpl.createDefault();
        this.metaReferrer = SourceConfigImpl.createDefault();
    }

    @NonNull
    public static SdkConfig createDefault()
    {
        return new SdkConfigImpl();
    }

    @NonNull
    public static SdkConfig fromJson(@NonNull final JsonObjectApi json)
    {
        final AttributionConfig aC = AttributionConfigImpl.fromJson(json.c("attribution", true));
        final ConfigSettings cS = ConfigSettingsImpl.fromJson(json.c("config", true));
        final SessionConfig sC = SessionConfigImpl.fromJson(json.c("deeplinks", true));
        final IdentityConfig iC = IdentityConfigImpl.fromJson(json.c("general", true));
        final RequestRetryConfig rR = RequestRetryConfigImpl.fromJson(json.c("huawei_referrer", true));
        final ResendConfig rC = ResendConfigImpl.fromJson(json.c("install", true));
        final RetryTimingConfig rTC = RetryTimingConfigImpl.fromJson(json.c("install_referrer", true));
        final InstallDeeplinkConfig IDC = InstallDeeplinkConfigImpl.fromJson(json.c("instant_apps", true));
        final NetworkingConfig NC = NetworkingConfigFactory.fromJson(json.c("networking", true));
        final PrivacyConfig pC = PrivacyConfigImpl.fromJson(json.c("privacy", true));
        final PushNotifications pN = PushNotificationsImpl.fromJson(json.c("push_notifications", true));
        final RetryConfig nRC = RetryConfigImpl.fromJson(json.c("samsung_referrer", true));
        final WindowConfig wC = WindowConfigImpl.fromJson(json.c("sessions", true));
        final SourceConfig sC2 = SourceConfigImpl.fromJson(json.c("meta_referrer", true));

        // Arguments follow the constructor's order, in which sC goes to deeplinks and sC2 goes to
        // metaReferrer.
        return new SdkConfigImpl(aC, cS, sC, iC, rR, rC, rTC, IDC, NC, pC, pN, nRC, wC, sC2);
    }

    @Override
    @NonNull
    public AttributionConfig getAttribution()
    {
        return attribution;
    }

    @Override
    @NonNull
    public ConfigSettings getConfig()
    {
        return config;
    }

    @Override
    @NonNull
    public RetryConfig getSamsungReferrer() {
        return samsungReferrer;
    }

    @NonNull
    @Override
    public SourceConfig getMetaReferrer() {
        return metaReferrer;
    }

    @Override
    @NonNull
    public RetryTimingConfig getInstallReferrer() {
        return installReferrer;
    }

    @Override
    @NonNull
    public ResendConfig getInstall() {
        return install;
    }

    @Override
    @NonNull
    public RequestRetryConfig getHuaweiReferrer() {
        return huaweiReferrer;
    }

    @Override
    @NonNull
    public InstallDeeplinkConfig getInstantApps() {
        return instantApps;
    }

    @Override
    @NonNull
    public IdentityConfig getGeneral() {
        return general;
    }

    @Override
    @NonNull
    public WindowConfig getSessions() {
        return sessions;
    }

    @Override
    @NonNull
    public NetworkingConfig getNetworking() {
        return networking;
    }

    @Override
    @NonNull
    public SessionConfig getDeeplinks() {
        return deeplinks;
    }

    @Override
    @NonNull
    public PrivacyConfig getPrivacy() {
        return privacy;
    }

    @Override
    @NonNull
    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }

    @Override
    @NonNull
    public JsonObjectApi toJson()
    {
        // Sections are written in the constructor's order. A new section has to be added here, in
        // fromJson, in both constructors and in SdkConfig, or the object and its JSON will no
        // longer match.
        final JsonObjectApi out = JsonObjectImpl.empty();
        out.e("attribution", attribution.toJson());
        out.e("config", config.toJson());
        out.e("deeplinks", deeplinks.toJson());
        out.e("general", general.toJson());
        out.e("huawei_referrer", huaweiReferrer.toJson());
        out.e("install", install.toJson());
        out.e("install_referrer", installReferrer.toJson());
        out.e("instant_apps", instantApps.toJson());
        out.e("networking", networking.toJson());
        out.e("privacy", privacy.toJson());
        out.e("push_notifications", pushNotifications.toJson());
        out.e("samsung_referrer", samsungReferrer.toJson());
        out.e("sessions", sessions.toJson());
        out.e("meta_referrer", metaReferrer.toJson());

        return out;
    }


}
