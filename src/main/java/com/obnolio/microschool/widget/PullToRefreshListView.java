/*
 * Builds its header in code: a background picture with the name and portrait overlaid in its
 * bottom-right corner, and a notice bar below; both overlays start gone. The parent's pull hooks
 * are routed to two screen listeners: onPullStarted goes to the moved listener's onNoticeRead, and
 * refresh goes to the refresh listener's onLoadMore. Binding an adapter while state is REFRESHING
 * calls onRefreshComplete, so a screen ends a refresh by setting its adapter again. The getters
 * hand out the header's views so screens can load pictures into them and attach click handlers.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;

/**
 * Forum topic list: pull-down refresh as in MsgPullListView, plus a header with the background
 * picture, the owner's portrait and name, and a bar counting new comment notices. Scroll events
 * go to the screen, which loads the next page at the end of the list.
 */
public class PullToRefreshListView extends MsgPullListView {
	private final ImageView headerBackground;
	private final LinearLayout portraitLayout;
	private final ImageView portrait;
	private final TextView portraitText;
	private final LinearLayout noticeLayout;
	private final ImageView noticeAvatar;
	private final TextView noticeText;
	private ListRefreshListener refreshListener;
	private ListLoadListener movedListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullLabel = StringResources.pull_to_refresh_pull_label;
		releaseLabel = StringResources.pull_to_refresh_release_label;
		// All sizes are multiples of a fifth of the parent's threshold. A threshold of 50 pixels
		// gives unit 10, a 400-pixel background, a 130-pixel portrait and a 70-pixel notice
		// avatar. A threshold under 5 makes unit 0 and every size zero.
		int unit = threshold / 5;
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		FrameLayout top = new FrameLayout(context);
		headerBackground = new ImageView(context);
		headerBackground.setId(ViewIds.header_bg_iv);
		headerBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		top.addView(headerBackground, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, unit * 40));
		portraitLayout = new LinearLayout(context);
		portraitLayout.setGravity(Gravity.CENTER_VERTICAL);
		portraitLayout.setPadding(unit, unit, unit, unit);
		portraitText = new TextView(context);
		portraitText.setTextColor(0xffffffff);
		// The right padding separates the name from the portrait, which is added after it and so
		// sits to its right.
		portraitText.setPadding(0, 0, unit, 0);
		portraitLayout.addView(portraitText);
		portrait = new ImageView(context);
		portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
		portraitLayout.addView(portrait, unit * 13, unit * 13);
		portraitLayout.setVisibility(GONE);
		// Bottom-right gravity places the name and portrait over the lower right corner of the
		// background. Because this layout is added after the background, it draws on top.
		top.addView(portraitLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		header.addView(top);
		noticeLayout = new LinearLayout(context);
		noticeLayout.setId(ViewIds.notice_msg_ll);
		noticeLayout.setGravity(Gravity.CENTER);
		noticeLayout.setPadding(unit, unit, unit, unit);
		noticeAvatar = new ImageView(context);
		noticeAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		noticeLayout.addView(noticeAvatar, unit * 7, unit * 7);
		noticeText = new TextView(context);
		noticeText.setPadding(unit, 0, 0, 0);
		noticeLayout.addView(noticeText);
		// Stays hidden until a screen calls setNoticeCommentLayoutVisible; the portrait layout
		// likewise waits for setPortraitLayoutVisible.
		noticeLayout.setVisibility(GONE);
		header.addView(noticeLayout);
		// The whole header becomes one list header, so item positions reported by the list count
		// it.
		addHeaderView(header);
	}

	public void setOnRefreshListener(ListRefreshListener listener) {
		refreshListener = listener;
	}

	/** The listener hears when a pull starts, so a long press under the finger shows no menu. */
	public void setMovedListener(ListLoadListener listener) {
		movedListener = listener;
	}

	public void setForumOnScrollListener(OnScrollListener listener) {
		// Goes straight to the platform setter; the interface's default onScroll then reroutes
		// each call to onListScroll.
		setOnScrollListener(listener);
	}

	@Override
	void onPullStarted() {
		// The null checks let a screen leave either listener unset; a missing listener simply
		// receives nothing.
		if (movedListener != null) {
			movedListener.onNoticeRead();
		}
	}

	@Override
	void refresh() {
		if (refreshListener != null) {
			// With no refresh listener set, nothing is asked to reload and the refresh only ends
			// when an adapter is bound.
			refreshListener.onLoadMore();
		}
	}

	/** The forum screens bind the list again when a reload is done; that ends the refresh. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Binding an adapter at any other time, such as the first bind, leaves the pull state
		// untouched.
		if (state == REFRESHING) {
			onRefreshComplete();
		}
	}

	public void scrollToTop() {
		// List positions count header views, so position 0 brings the header back into view, not
		// only the first row.
		setSelection(0);
	}

	public ImageView getHeaderBackgroundView() {
		return headerBackground;
	}

	public ImageView getPortraitImageView() {
		return portrait;
	}

	public void setPortraitText(String text) {
		portraitText.setText(text);
	}

	public void setPortraitLayoutVisible(int visibility) {
		portraitLayout.setVisibility(visibility);
	}

	public View getNoticeCommentLayout() {
		return noticeLayout;
	}

	public ImageView getNoticeAvatarImageView() {
		return noticeAvatar;
	}

	public void setNoticeCommentLayoutVisible(int visibility) {
		noticeLayout.setVisibility(visibility);
	}

	public void setNoticeCommentText(int count) {
		// The count fills the placeholder in forum_notice_comment_txt through getString's format
		// arguments.
		noticeText.setText(getContext().getString(StringResources.forum_notice_comment_txt, count));
	}
}
