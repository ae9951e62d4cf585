/*
 * Declares a persistent I/O job named TaskNames.jobGroupSleep whose dependency list holds the
 * host-sleep and privacy-profile-sleep task names. It is built only through create() and logs to a
 * tracker logger tagged with that name.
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
public final class DeepLinkModule extends PersistentIoJob
{
    @NonNull
    public static final String NAME = TaskNames.jobGroupSleep;
    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", NAME);

    @NonNull
    public static PostJobContract create()
    {
        return new DeepLinkModule();
    }
    private DeepLinkModule()
    {
        super(NAME,
            Arrays.asList(
                TaskNames.dependencyHostSleep,
                TaskNames.dependencyPrivacyProfileSleep),
            LOG);
    }
}
