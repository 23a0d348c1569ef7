/*
 * A four-state machine in onTouchEvent drives the header. DONE hides it with negative top padding,
 * PULL and RELEASE follow a drag at the top of the list, and REFRESHING follows a release past the
 * threshold. Only the step from RELEASE to REFRESHING calls onRefresh, and nothing leaves
 * REFRESHING until the owner calls onRefreshComplete. Every event still reaches ListView
 * afterwards, so normal scrolling keeps working.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolio.microschool.StringResources;

/**
 * ListView with a pull-down header: pulling the top of the list down past the header height and
 * letting go starts a refresh; onRefreshComplete hides the header again. In the chat screen the
 * refresh loads earlier messages.
 */
public class MsgPullListView extends ListView {
	static final int DONE = 0;
	static final int PULL = 1;
	static final int RELEASE = 2;
	static final int REFRESHING = 3;

	private final LinearLayout header;
	private final ProgressBar progress;
	private final TextView tip;
	/** Header height, which is also the pull distance needed to refresh. */
	final int threshold;
	int state = DONE;
	private float startY = -1;
	int pullLabel = StringResources.pull_to_get_early_msg_label;
	int releaseLabel = StringResources.release_to_get_msg_label;
	private OnRefreshListener refreshListener;

	public MsgPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp; for example, 100 px at density 2.
		threshold = (int) (50 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		header.addView(progress);
		tip = new TextView(context);
		tip.setPadding(threshold / 5, 0, 0, 0);
		tip.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(tip, LinearLayout.LayoutParams.WRAP_CONTENT, threshold);
		// Not selectable, so list clicks and selection skip the header.
		addHeaderView(header, null, false);
		// Starts hidden, with a top padding of minus the threshold.
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Called once each time a pull begins. */
	void onPullStarted() {
	}

	/**
	 * Without a listener, a release leaves the header refreshing until onRefreshComplete is
	 * called.
	 */
	void refresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	final void setState(int newState) {
		state = newState;
		progress.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
		if (newState == DONE) {
			// A negative top padding equal to the threshold pulls the header up out of sight.
			header.setPadding(0, -threshold, 0, 0);
		} else if (newState == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
			tip.setText(StringResources.pull_to_refresh_refreshing_label);
		} else {
			// PULL and RELEASE change only the label; onTouchEvent sets the padding to follow the
			// finger.
			tip.setText(newState == RELEASE ? releaseLabel : pullLabel);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// No pull starts while refreshing or while the list is scrolled away from its top.
			if (state == REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			// The pull is measured from the first move at the top, not from ACTION_DOWN, so a drag
			// that scrolls up to the top and keeps going starts counting there.
			if (startY < 0) {
				startY = event.getY();
			}
			// Half the finger distance, so the header follows with some resistance.
			int distance = (int) (event.getY() - startY) / 2;
			if (distance > 0) {
				if (state == DONE) {
					onPullStarted();
				}
				// For example, with threshold 100 a finger 240 px down gives distance 120, which
				// means RELEASE and a top padding of 20, so the header is fully out.
				setState(distance >= threshold ? RELEASE : PULL);
				header.setPadding(0, distance - threshold, 0, 0);
			} else if (state != DONE) {
				// Moving back above the start point cancels the pull and hides the header.
				setState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset, so the next pull takes a fresh start point.
			startY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				refresh();
			} else if (state == PULL) {
				// Released short of the threshold: the header simply hides, with no refresh.
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
