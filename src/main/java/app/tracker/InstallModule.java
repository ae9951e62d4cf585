/*
 * Declares a persistent I/O job named TaskNames.jobGroupPublicApiPriority whose list groups the
 * advanced-instruction, consent-state and privacy-profile-update task names; it is created only
 * via create().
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
public final class InstallModule extends PersistentIoJob
{
    @NonNull
    public static final String NAME = TaskNames.jobGroupPublicApiPriority;
    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", NAME);

    @NonNull
    public static PostJobContract create()
    {
        return new InstallModule();
    }

    private InstallModule()
    {
        // This group's name also appears in SessionModule's list, so the setters group refers to
        // this one.
        super(NAME, Arrays.asList(
            TaskNames.jobExecuteAdvancedInstruction,
            TaskNames.jobSetConsentState,
            TaskNames.jobUpdatePrivacyProfile),
            LOG);
    }

}
