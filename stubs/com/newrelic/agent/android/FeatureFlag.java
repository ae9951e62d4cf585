// Stand-in for the New Relic agent's FeatureFlag, which no registry here serves: the agent
// features that the app switches on and off.
package com.newrelic.agent.android;

public enum FeatureFlag {
    HttpResponseBodyCapture,
    CrashReporting,
    AnalyticsEvents,
    InteractionTracing,
    DefaultInteractions,
    NetworkRequests,
    NetworkErrorRequests,
    HandledExceptions,
    DistributedTracing,
    NativeReporting,
    AppStartMetrics,
    FedRampEnabled,
    Jetpack,
    OfflineStorage,
    BackgroundReporting,
    LogReporting,
    NewRelicTelemetryReporting;
}
