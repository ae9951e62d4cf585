/*
 * Single tracker type combining the module lifecycle, event and state listener contracts, adding
 * nothing itself.
 */
package app.tracker;

import modules.ModuleEventListener;
import modules.ModuleLifecycleListener;
import modules.ModuleStateListener;

public interface Tracker2 extends ModuleLifecycleListener, ModuleEventListener, ModuleStateListener
{
}
