/*
 * Injects EdgeToEdgeDialogComposeView once, with the component obtained from the view itself. The
 * view casts itself to GeneratedComponentManager, asks it for generatedComponent, treats the
 * result as an EdgeToEdgeDialogInjector and passes itself in. Unlike the other hosts, it has only
 * the three-argument constructor.
 */
package com.dortano.ui.itempicker;

import android.content.Context;
import android.util.AttributeSet;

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
	protected void injectIfNeeded() {
		if (!this.injected) {
			this.injected = true;
			// The concrete subclass must implement GeneratedComponentManager, or this cast throws
			// ClassCastException.
			EdgeToEdgeDialogInjector composeViewInjector = (EdgeToEdgeDialogInjector) ((GeneratedComponentManager<?>) UnsafeCasts
				.unsafeCast(this))
				.generatedComponent();
			composeViewInjector.inject((EdgeToEdgeDialogComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

	/**
	 * Subclasses must supply a context, attributes and a default style attribute.
	 */
	protected EdgeToEdgeDialogBase(Context context, AttributeSet attributes, int defStyleAttr) {
		// Built with the view's own context; the Hilt base injects from its constructor.
		super(context, attributes, defStyleAttr, false);
	}

}
