package com.dortano.ui.core.compose.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link WatchNowButtonComposeView} 的注入基类
 */
@Instrumented
public abstract class WatchNowButtonBaseView extends ComposeElement {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 构造函数
	 *
	 * @param context {@link Context}
	 * @param attrs 属性集合
	 */
	WatchNowButtonBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In edit mode nothing is injected, so labels and other injected members remain null
		// during preview rendering.
		if (!isInEditMode()) {
			// Because this is called during construction, subclass field initializers run later
			// and may replace the injected values.
			injectIfNeeded();
		}
	}

	/**
	 * 构造函数
	 *
	 * @param context {@link Context}
	 * @param attrs 属性集合
	 * @param defStyleAttr 默认样式属性
	 */
	WatchNowButtonBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Behaves like the two-argument constructor; only defStyleAttr differs, and it is
		// forwarded unchanged.
		super(context, attrs, defStyleAttr);
		if (!isInEditMode()) {
			injectIfNeeded();
		}
	}

	/**
	 * 通过 {@link WatchNowButtonInjector} 注入，只执行一次
	 */
	@Override
	protected void injectIfNeeded() {
		// Marked done before inject runs, so an exception thrown by inject leaves the view
		// uninjected with no retry.
		if (!this.injected) {
			this.injected = true;
			WatchNowButtonInjector activity = (WatchNowButtonInjector) x();
			activity.inject((WatchNowButtonComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

}
