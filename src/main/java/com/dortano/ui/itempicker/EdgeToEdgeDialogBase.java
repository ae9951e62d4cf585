package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link EdgeToEdgeDialogComposeView} 的注入基类
 */
@Instrumented
public abstract class EdgeToEdgeDialogBase extends BaseAbstractComposeView {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 通过 {@link EdgeToEdgeDialogInjector} 注入，只执行一次
	 */
	@Override
	protected void injectView() {
		// Guarded so repeated injectView calls inject at most once; the flag flips before the
		// injector is called.
		if (!this.injected) {
			this.injected = true;
			EdgeToEdgeDialogInjector composeViewInjector = (EdgeToEdgeDialogInjector) ((GeneratedComponentManager<?>) UnsafeCasts
				.unsafeCast(this))
				.generatedComponent();
			// This instance must actually be an EdgeToEdgeDialogComposeView, otherwise the
			// unchecked cast fails when inject receives it.
			composeViewInjector.inject((EdgeToEdgeDialogComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

	protected EdgeToEdgeDialogBase() {
		// The base is built with null and false, so injection depends on a later injectView call.
		super(null, false);
	}

}
