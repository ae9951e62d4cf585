/*
 * Abstract image view that receives its dependencies while it is being built. Unless it is in edit
 * mode, the constructor calls injectIfNeeded. That method asks x() for the component held by the
 * lazily created ViewComponentManager, casts it to AppLogoInjector and hands it this view cast to
 * AppLogo.
 */
package com.dortano.feature.applogo.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class AppLogoBase
		extends AppCompatImageView
		implements c_2 {

	/**
	 * Created on the first getComponentManager call and reused on every later call.
	 */
	private ViewComponentManager componentManager;
	private boolean injected;

	AppLogoBase(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
		// Dependencies are not injected while rendering in the layout editor.
		if (!isInEditMode()) {
			injectIfNeeded();
		}
	}

	@Override
	public final Object x() {
		return getComponentManager().generatedComponent();
	}

	public final ViewComponentManager getComponentManager() {
		if (componentManager == null) {
			componentManager = createComponentManager();
		}
		return componentManager;
	}

	protected ViewComponentManager createComponentManager() {
		return new ViewComponentManager(this, false);
	}

	protected void injectIfNeeded() {
		if (!injected) {
			// Set before inject runs, so a repeated or reentrant call returns without injecting a
			// second time.
			injected = true;
			((AppLogoInjector) x()).inject((AppLogo) UnsafeCasts.unsafeCast(this));
		}
	}
}
