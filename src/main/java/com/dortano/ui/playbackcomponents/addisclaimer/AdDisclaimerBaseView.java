/*
 * Performs a one-time injection of AdCountDownDisclaimerComposeView. injectView casts the view to
 * GeneratedComponentManager, takes its generatedComponent as an AdDisclaimerInjector and injects
 * itself. The constructors here do not call injectView, so injection happens only when it is
 * invoked explicitly.
 */
package com.dortano.ui.playbackcomponents.addisclaimer;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link AdCountDownDisclaimerComposeView} 的注入基类
 */
@Instrumented
public abstract class AdDisclaimerBaseView extends BaseAbstractComposeView {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 通过 {@link AdDisclaimerInjector} 注入，只执行一次
	 */
	protected void injectView() {
		if (!this.injected) {
			// The flag is set before inject, so repeated or re-entrant calls are no-ops, even
			// after a failure.
			this.injected = true;
			// The subclass must implement GeneratedComponentManager, or this throws
			// ClassCastException.
			AdDisclaimerInjector activity = (AdDisclaimerInjector) ((GeneratedComponentManager<?>) UnsafeCasts
				.unsafeCast(this))
				.generatedComponent();
			activity.inject((AdCountDownDisclaimerComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

	protected AdDisclaimerBaseView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, false);
	}

	protected AdDisclaimerBaseView() {
		super(null, false);
	}

}
