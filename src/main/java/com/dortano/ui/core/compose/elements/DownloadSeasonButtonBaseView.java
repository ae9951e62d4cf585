/*
 * Performs the same one-time injection as ComposeViewHost, but for
 * DownloadSeasonButtonComposeView. injectIfNeeded casts the object from x() to
 * DownloadSeasonButtonInjector and passes this view to it. The no-argument constructor passes a
 * null context, and the inflation constructor forwards its three arguments; both pass false.
 */
package com.dortano.ui.core.compose.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link DownloadSeasonButtonComposeView} 的注入基类
 */
@Instrumented
public abstract class DownloadSeasonButtonBaseView extends BaseAbstractComposeView {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 通过 {@link DownloadSeasonButtonInjector} 注入，只执行一次
	 */
	@Override
	protected void injectIfNeeded() {
		if (!this.injected) {
			// Marking before injecting means a re-entrant call made during inject does nothing,
			// and a failed inject is never attempted again.
			this.injected = true;
			DownloadSeasonButtonInjector activity = (DownloadSeasonButtonInjector) x();
			// This throws ClassCastException unless the runtime subclass is a
			// DownloadSeasonButtonComposeView.
			activity.inject((DownloadSeasonButtonComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

	protected DownloadSeasonButtonBaseView() {
		super(null, false);
	}

	/**
	 * The inflation constructor DownloadSeasonButtonComposeView uses (as ComposeViewHost's);
	 * injection still waits for injectView.
	 */
	protected DownloadSeasonButtonBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, false);
	}

}
