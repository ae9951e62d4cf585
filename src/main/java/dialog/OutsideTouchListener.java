package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Forwards touches outside the padded content area to the dialog as outside or down events, so the
 * dialog's own cancel-on-outside-touch handling runs.
 */
@Instrumented
public class OutsideTouchListener implements View.OnTouchListener
{
	@NonNull private final Dialog dialog;

	private final int insetLeft;
	private final int insetTop;
	private final int touchSlop;

	/**
	 * Insets are copied into fields at construction, so a later change to the Rect has no effect.
	 */
	public OutsideTouchListener(@NonNull final Dialog dialog, @NonNull final Rect insets) {
		this.dialog = dialog;

		// Determine inset bounds of dialog content view
		insetLeft = insets.left;
		insetTop = insets.top;

		// Touch slop used to place the simulated event outside the window
		touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(@NonNull final View window, @NonNull final MotionEvent event) {
		final View contents = window.findViewById(android.R.id.content);

		// Bounds are rebuilt on every touch from the content view's current position, so relayout
		// is always honoured.
		final int left = insetLeft + contents.getLeft();
		final int right = left + contents.getWidth();
		final int top = insetTop + contents.getTop();
		final int bottom = top + contents.getHeight();

		final RectF dialogBounds = new RectF(left, top, right, bottom);
		// Touches inside the content return false and the event is left to normal dispatch.
		if (dialogBounds.contains(event.getX(), event.getY())) {
			// Inside the content; not handled here
			return false;
		}
		// Copy of the event; an up becomes an outside event
		final MotionEvent newEvent = MotionEvent.obtain(event);
		// Only an up becomes ACTION_OUTSIDE; down and move copies keep their action.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
		}

		// Before API 28, simulate a down just outside the window so the dialog cancels
		if (Build.VERSION.SDK_INT < 28) {
			// This overrides the outside conversion above. With slop 8 the down lands at (-9, -9),
			// one pixel past the slop.
			newEvent.setAction(MotionEvent.ACTION_DOWN);
			newEvent.setLocation(-touchSlop-1, -touchSlop-1);
		}

		window.performClick();
		// The result of the dialog's handling is returned as whether this touch was consumed.
		return dialog.onTouchEvent(newEvent);
	}
}
