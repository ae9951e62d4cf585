/*
 * Guards a one-time injection of this view as a ComposeElement. injectIfNeeded casts the object
 * returned by x() to ComposeViewInjector and hands it this view, and both constructors pass false
 * as the last argument to BaseAbstractComposeView.
 */
package com.dortano.ui.core.compose.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link ComposeElement} 的注入基类
 */
@Instrumented
public abstract class ComposeViewHost extends BaseAbstractComposeView {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 通过 {@link ComposeViewInjector} 注入，只执行一次
	 */
	@Override
	protected void injectIfNeeded() {
		if (!this.injected) {
			// The flag is set before inject runs, so a nested or repeated call returns at once. If
			// inject throws, later calls also skip it and do not retry.
			this.injected = true;
			ComposeViewInjector composeViewInjector = (ComposeViewInjector) x();
			// The cast is checked at runtime, so a subclass that is not a ComposeElement fails
			// here with ClassCastException.
			composeViewInjector.inject((ComposeElement) UnsafeCasts.unsafeCast(this));
		}
	}

	protected ComposeViewHost() {
		super(null, false);
	}

	/**
	 * The inflation constructor ComposeElement's views use; injection still waits for injectView.
	 */
	protected ComposeViewHost(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, false);
	}

}
