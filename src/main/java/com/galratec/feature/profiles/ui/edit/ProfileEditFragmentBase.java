/*
 * Base for EditProfileFragment that ties Hilt injection to the fragment lifecycle. Either onAttach
 * overload first wraps the host context once, then injects once by casting this to c_2 and passing
 * itself to the ProfileEditInjector obtained from x(). getContext and onGetLayoutInflater hand out
 * wrapped contexts rather than the raw host context. The Activity overload also refuses
 * reattachment to a different activity.
 */
package com.galratec.feature.profiles.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented 
public abstract class ProfileEditFragmentBase extends ComposeFragment {
  /**
   * Built on first attach and then reused; getContext returns it instead of the raw host context.
   */
  private ContextWrapper contextWrapper;
  private boolean hasContext;
  private boolean injected;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Records Hilt's getContext-fix flag at wrap time; true lets getContext keep returning the
      // wrapper after super.getContext() becomes null.
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null only when there is no host context and hasContext is false. For example, after detach
    // this returns null when hasContext is false, or the cached wrapper when it is true.
    return super.getContext() == null && !hasContext ? null : initContext();
  }

  private Context initContext() {
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a wrapper so that views inflated from it resolve against this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before the call so that whichever onAttach overload runs second skips injection; if
      // inject throws, the flag stays true.
      injected = true;
      ((ProfileEditInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x()).inject((EditProfileFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // An existing wrapper must belong to the attaching activity; otherwise checkState throws
    // IllegalStateException.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
