/*
 * Wires the tracker together. The private constructor builds state, dispatcher, identity state,
 * job manager and module manager from the params and copies registration data into the store.
 * startTracker later initializes the state, attaches listeners and starts the dispatcher and job
 * manager. Every public instance method except onUncaughtException and getContext is synchronized
 * on this object, so queue calls, store sync and state reads do not overlap.
 */
package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;

import app.jobs.JobManager;
import app.jobs.JobQueue;
import app.jobs2.JobContract;
import app.jobs2.JobState;
import app.jobs2.PostJobContract;
import app.state.State;
import app.state.StateFactory;
import app.util2.ValueUtils;
import log.Logger2;
import logging.LoggerProvider;
import modules.ModuleManager;
import modules.ModuleManagerFactory;
import errors.ExceptionListener;
import identity.IdentityState;
import identity.IdentityStateFactory;
import identity.IdentityStateListener;
import settings.Settings;
import settings.SettingsHolder;
import dispatch.Dispatcher;
import dispatch.DispatcherFactory;
import dispatch.DispatcherListener;
import tasks.TaskManagerListener;
import json.JsonValue;
import store.Store;
import store.StoreHolder;

@SuppressWarnings("all")
public final class TrackerImpl implements Tracker2, ExceptionListener, TaskManagerListener, DispatcherListener, IdentityStateListener
{
    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", "Controller");

    @NonNull
    private final TrackerParams config;
    @NonNull
    final JobQueue collector;
    @NonNull
    final Settings settings;
    @NonNull
    final State core;
    @NonNull
    final Dispatcher dispatcher;
    @NonNull
    final IdentityState identityState;
    @NonNull
    final Store store;
    @NonNull
    final ModuleManager modules;

    /**
     * Threadsafe
     */
    @Override
    @NonNull
    public synchronized JsonValue getState()
    {
        // Builds a fresh JSON value from the state's current SDK info on each call.
        return core.getSdkState().getInfo().toJsonValue();
    }

    @Override
    public void onUncaughtException(
        @NonNull final Thread thread,
        @NonNull final Throwable ex)
    {
        LOG.error("UncaughtException, " + thread.getName());
        LOG.error(ex);
    }

    /**
     * Threadsafe
     */
    @Override
    public synchronized void update(
        final boolean isBusy)
    {
        // Only the job manager's update runs; the busy flag is not forwarded.
        collector.update();
    }

    /**
     * Threadsafe
     */
    @Override
    public synchronized void addPostJob(
        @NonNull final PostJobContract postJob)
    {
        collector.addJob(postJob);
    }

    /**
     * Threadsafe
     */
    @Override
    public synchronized void addTask(
        @NonNull final JobContract job)
    {
        collector.addTask(job);
    }

    @Override
    public synchronized void syncStore()
    {
        // Copies start time and app guid from the identity state into the store so both hold the
        // same values.
        store.setStartTime(identityState.getStartTime());
        store.setAppGuid(identityState.getAppGuid());
    }

    /**
     * Threadsafe
     */
    @Override
    public synchronized void startTracker()
    {
        // The instant-app flag is written to the device only when the params carry a custom id.
        if (config.hasCustomId()) {
            // Reset the device when its instant app state is still unset and this is not an instant app
            if (core.getDevice().isInstantAppUnset() && config.isInstantApp() == false) {
                core.resetDevice();
            }

            core.getDevice().setInstantApp(config.isInstantApp());
        }
        // The state is initialized with params, store, identity and settings before listeners
        // attach and before the dispatcher and job manager start, since both were built over this
        // state.
        core.initialize(
            config,
            store,
            identityState,
            settings
        );
        // Listeners are attached before the dispatcher starts, so events emitted once it runs
        // reach this tracker.
        identityState.addListener(this);
        dispatcher.addListener(this);
        dispatcher.start();
        collector.start();

        LoggerProvider.logInfo(LOG, "This " + (core.getDevice().isFirstLaunch() ? "is" : "is not") + " the first tracker SDK launch");
        // Logs the first non-null of the two device ids, so a missing first id falls back to the
        // second.
        LoggerProvider.logDebug(LOG, "The kochava device id is " + ValueUtils.firstNonNull(core.getDevice().getKochavaDeviceId(), core.getDevice().getDeviceId()));
    }

    @Override
    public @NonNull Context getContext()
    {
        return config.getContext();
    }

    @Override
    public synchronized void onStop()
    {
    }

    @Override
    public synchronized void start()
    {
        core.start(this);
    }

    private TrackerImpl(
        @NonNull final TrackerParams config)
    {
        this.config = config;
        this.config.getTaskManager().f(this);

        this.settings = SettingsHolder.get();
        this.store = StoreHolder.get();
        // Built first because the dispatcher and the job state both take it.
        this.core = StateFactory.create(config.getContext(), config.getTaskManager(), config.getStartTime());
        this.dispatcher = DispatcherFactory.create(core, config, store);
        this.identityState = IdentityStateFactory.create(config.getTaskManager());
        // The job state bundles every shared collaborator, so the identity state must already
        // exist here; the job manager below runs over it.
        final JobState jobState = JobState.create(
            core,
            config,
            store,
            dispatcher,
            identityState,
            settings
        );
        this.collector = JobManager.create(config.getTaskManager(), jobState);
        this.modules = ModuleManagerFactory.create(config.getContext());


        // An identity link from the params reaches the module manager before any module registers.
        if (config.getIdentityLink() != null) {
            modules.setSdkIdentity(config.getIdentityLink());
        }

        // Registration runs in core, session, deep link, install order, and the listeners attach
        // before loadModules runs.
        modules.registerCoreModules();
        modules.registerSessionModules();
        modules.registerDeepLinkModules();
        modules.registerInstallModules();


        modules.addLifecycleListener(this);
        modules.addStateListener(this);
        modules.loadModules();

        LOG.info("Registered Modules");
        LOG.info(modules.getModuleNames());


        // Module names and configs are read after loadModules and stored in the settings.
        store.getSettings().setRegisteredModules(modules.getModuleNames());
        store.getSettings().setModuleConfigs(modules.getModuleConfigs());


        this.store.getSettings().setReferrer(config.getReferrer());

        this.store.getSettings().setAppGuid(config.getAppGuid());
        this.store.getSettings().setInstallId(config.getInstallId());
        this.store.getSettings().setSdkVersion("20");
        this.store.getSettings().setSignature(config.getSignature());


    }

    @NonNull
    public static Tracker2 create(
        @NonNull final TrackerParams config)
    {
        // Only entry point; the returned tracker still needs startTracker to attach listeners and
        // start its workers.
        return new TrackerImpl(config);
    }

}
