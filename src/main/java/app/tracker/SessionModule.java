/*
 * Declares a persistent I/O job named TaskNames.jobGroupPublicApiSetters whose list holds the
 * custom identifier, custom value, deeplink augmentation, wrapper domain, app limit-ad-tracking
 * and identity link task names.
 */
package app.tracker;

import androidx.annotation.NonNull;

import app.jobs2.PersistentIoJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;
import log.Logger2;
import logging.LoggerProvider;

import java.util.Arrays;

@SuppressWarnings("all")
public final class SessionModule extends PersistentIoJob
{
    @NonNull
    public static final String NAME = TaskNames.jobGroupPublicApiSetters;
    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", NAME);

    @NonNull
    public static PostJobContract create()
    {
        return new SessionModule();
    }
    private SessionModule()
    {
        // The last entry is InstallModule's group name, so that whole group sits in this list
        // alongside the single tasks.
        super(NAME,
            Arrays.asList(
                TaskNames.jobRegisterCustomIdentifier,
                TaskNames.jobRegisterCustomValue,
                TaskNames.jobRegisterDeeplinksAugmentation,
                TaskNames.jobRegisterDeeplinkWrapperDomain,
                TaskNames.jobSetAppLimitAdTracking,
                TaskNames.jobRegisterIdentityLink,
                TaskNames.jobGroupPublicApiPriority),
            LOG);
    }

}
