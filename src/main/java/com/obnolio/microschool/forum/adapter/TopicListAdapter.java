/*
 * ListView adapter that binds ForumTopic2 items into rows showing date parts, content, delete
 * icon, thumbnail grid, comment list and a special marker. Rows are recycled through a
 * LegacyTopicViewHolder tag. Listeners built on each bind carry the row position or topic back to
 * the callbacks the host sets through the setters. Content height is measured once per topic with
 * a StaticLayout and cached on the topic as a line count, which bindContentCollapse uses to choose
 * full, expandable or two-line clickable display. The expand and comments states are kept on each
 * topic, so they survive view recycling.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicImage;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.CommentsListView;
import com.obnolio.microschool.widget.ThumbnailImagesGridView;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the listener classes can resolve strings through it.
	 */
	Context context;
	private LayoutInflater inflater;
	private List<ForumTopic2> topics;
	/*package*/ CommentLongPressCallback commentLongPressCallback;
	/*package*/ PairActionListener commentClickCallback;
	/*package*/ CommentReplyCallback replyCallback;
	/*package*/ DeleteCallback2 deleteCallback;
	/*package*/ TopicClickCallback topicClickCallback;
	/*package*/ PairSelectListener topicCallback;
	/**
	 * Width of the title layout, taken from a bound row once it has been measured; it stays 0
	 * until then, which postpones line counting.
	 */
	private int contentWidth = 0;

	public TopicListAdapter(Context context, List<ForumTopic2> topics) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.topics = topics;
	}

	/**
	 * The host sets these callbacks before rows are tapped; listeners call them directly, and only
	 * topicClickCallback is null-checked before use.
	 */
	public void setCommentClickCallback(PairActionListener commentClickCallback) {
		this.commentClickCallback = commentClickCallback;
	}

	public void setTopicCallback(PairSelectListener topicCallback) {
		this.topicCallback = topicCallback;
	}

	public void setCommentLongPressCallback(
			CommentLongPressCallback commentLongPressCallback) {
		this.commentLongPressCallback = commentLongPressCallback;
	}

	public void setTopicClickCallback(TopicClickCallback topicClickCallback) {
		this.topicClickCallback = topicClickCallback;
	}

	public void setReplyCallback(CommentReplyCallback replyCallback) {
		this.replyCallback = replyCallback;
	}

	public void setDeleteCallback(DeleteCallback2 deleteCallback) {
		this.deleteCallback = deleteCallback;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, as in NoticeListAdapter.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LegacyTopicViewHolder holder = null;
		// With no recycled row, the layout is inflated once and its children are cached in the
		// holder set as the view's tag.
		if (convertView == null) {
			holder = new LegacyTopicViewHolder(this);
			convertView = inflater.inflate(
					LayoutIds.forum_personal_topic_list_item_v2, null);
			holder.titleText = (TextView) convertView
					.findViewById(ViewIds.month_tv);
			holder.nameText = (TextView) convertView
					.findViewById(ViewIds.day_tv);
			holder.timeText = (TextView) convertView
					.findViewById(ViewIds.year_tv);
			holder.contentText = (TextView) convertView
					.findViewById(ViewIds.content);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(ViewIds.delete_iv);
			holder.commentIcon = (ImageView) convertView
					.findViewById(ViewIds.comment_iv);
			holder.imagesGrid = (ThumbnailImagesGridView) convertView
					.findViewById(ViewIds.imagesGv);
			holder.commentsList = (CommentsListView) convertView
					.findViewById(ViewIds.commentsLv);
			holder.commentsHeadIcon = (ImageView) convertView
					.findViewById(ViewIds.comments_head_iv);
			holder.moreCommentFooter = (LinearLayout) convertView
					.findViewById(ViewIds.moreCommentFooterLL);
			holder.footerMoreText = (TextView) convertView
					.findViewById(ViewIds.foot_more_tv);
			holder.specialImage = (ImageView) convertView
					.findViewById(ViewIds.special_image_iv);
			holder.controlContentText = (TextView) convertView
					.findViewById(ViewIds.control_content_tv);

			holder.titleLayout = (LinearLayout) convertView
					.findViewById(ViewIds.titleLinear);
			holder.commentsLayout = (LinearLayout) convertView
					.findViewById(ViewIds.comments_layout);

			convertView.setTag(holder);
		} else {
			holder = (LegacyTopicViewHolder) convertView.getTag();
		}

		final ForumTopic2 topic = (ForumTopic2) getItem(position);

		if (topic != null) {
			// The measured width is 0 before the first layout pass, so the read is retried on each
			// bind until a positive width arrives.
			if (contentWidth <= 0) {
				contentWidth = holder.titleLayout.getMeasuredWidth();
			}

			// The formatted date is split on spaces. Two parts fill the title and name views and
			// hide the time view. Three parts go to the time, title and name views in that order.
			// Any other part count, or a string whose first space is at index 0 or missing, leaves
			// the three views as they were.
			String ds = NetworkUtil.formatDate(topic.getTime());
			if (ds != null && !"".equals(ds) && ds.indexOf(" ") > 0) {
				String[] dts = ds.split(" ");
				if (dts.length == 2) {
					holder.titleText.setText(dts[0]);
					holder.nameText.setText(dts[1]);
					holder.timeText.setVisibility(View.INVISIBLE);
				} else if (dts.length == 3) {
					holder.timeText.setText(dts[0]);
					holder.titleText.setText(dts[1]);
					holder.nameText.setText(dts[2]);
					holder.timeText.setVisibility(View.VISIBLE);
				}
			}

			holder.contentText.setText(topic.getContent());
			// Null or empty content hides both the text and its expand control.
			if (topic.getContent() == null || "".equals(topic.getContent())) {
				holder.contentText.setVisibility(View.GONE);
				holder.controlContentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);

				// A line count of -1 means the topic has not been measured yet. Measuring happens
				// once, and only after the width is known; an unmeasured -1 falls into the
				// up-to-8-lines case of bindContentCollapse.
				if (contentWidth > 0 && topic.getLineCount() == -1) {
					int contentViewWidth = contentWidth;
					TextPaint textPaint = holder.contentText.getPaint();
					// The usable text width is the layout width minus the text view's left and
					// right padding.
					int contentWith = contentViewWidth
							- holder.contentText.getPaddingLeft()
							- holder.contentText.getPaddingRight();
					StaticLayout staticLayout = new StaticLayout(
							topic.getContent(), textPaint, contentWith,
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					int heightPx = staticLayout.getHeight();
					// One line's height is descent minus top from the font metrics. It is
					// truncated to an int, and the layout height is divided by it and rounded up;
					// for example, 410 px over 40 px gives ceil(10.25) = 11 lines.
					float oneLineHeightPx = textPaint.getFontMetrics().descent
							- textPaint.getFontMetrics().top;
					int lineCount = (int) Math.ceil(heightPx * 1.0
							/ ((int) oneLineHeightPx));// 获取行数
					topic.setLineCount(lineCount);

					bindContentCollapse(holder.contentText, topic,
							holder.controlContentText);
				} else {
					bindContentCollapse(holder.contentText, topic,
							holder.controlContentText);
				}
			}

			// Only the topic's author sees the delete icon; for everyone else the listener is
			// cleared so that a recycled row cannot keep one from another topic.
			if (UserManager.getInstance().getCurrentUser().getUserId() != topic
					.getAuthorId()) {
				holder.deleteIcon.setVisibility(View.GONE);
				holder.deleteIcon.setOnClickListener(null);
			} else {
				holder.deleteIcon.setVisibility(View.VISIBLE);
				holder.deleteIcon.setOnClickListener(new DeleteClickListener2(
						this, position));
			}

			holder.commentIcon
					.setOnClickListener(new TopicCommentClickListener(this,
							position));
			holder.commentIcon.setVisibility(View.GONE); // 屏蔽评论按钮

			List<TopicImage> images = topic.getImages();
			if (images != null && images.size() > 0) {
				holder.imagesGrid.setVisibility(View.VISIBLE);
				// A fresh ThumbnailAdapter is built on each bind, and its item listener carries
				// this row's position.
				ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(
						context, topic.getImages());
				holder.imagesGrid.setAdapter(thumbnailAdapter);
				holder.imagesGrid
						.setOnItemClickListener(new ImageItemClickListener2(
								this, position));
			} else {
				holder.imagesGrid.setVisibility(View.GONE);
			}

			List<TopicComment> comments = topic.getComments();
			if (comments != null && comments.size() > 0) {
				holder.commentsHeadIcon.setVisibility(View.VISIBLE);
				holder.commentsLayout.setVisibility(View.VISIBLE);

				// The comment adapter is given the topic as well as its comments. Taps go through
				// CommentReplyAdapterListener to replyCallback, and long presses go to
				// commentLongPressCallback together with this row's view.
				TopicCommentAdapter commentAdapter2 = new TopicCommentAdapter(
						context, comments, topic);
				commentAdapter2
						.setOnCommentClickListener(new CommentReplyAdapterListener(
								this));
				holder.commentsList.setAdapter(commentAdapter2);
				holder.commentsList.setVisibility(View.VISIBLE);
				holder.commentsList
						.setOnItemClickListener(new CommentItemClickListener2(
								this));
				holder.commentsList
						.setOnItemLongClickListener(new CommentLongClickListener2(
								this, position, convertView));

				// More than six comments shows the footer, and moreCount is the excess; for
				// example, 9 comments give 3. The label follows the comments state: 1 or 2 shows
				// the closed label, and 0 shows the count.
				if (comments.size() > 6) {
					final int moreCount = comments.size() - 6;

					holder.moreCommentFooter.setVisibility(View.VISIBLE);
					holder.moreCommentFooter
							.setOnClickListener(new MoreCommentClickListener(
									this, topic, holder, moreCount));

					if (topic.getCommentsState() == 1
							|| topic.getCommentsState() == 2) {
						holder.footerMoreText.setText(context
								.getString(StringResources.text_closed));
					} else if (topic.getCommentsState() == 0) {
						holder.footerMoreText.setText(context
								.getString(StringResources.text_comment_more,
										moreCount));
					}
				} else {
					holder.moreCommentFooter.setVisibility(View.GONE);
				}

			} else {
				// With no comments, every comment view is hidden, including a footer that a
				// recycled row may still show.
				holder.commentsLayout.setVisibility(View.GONE);
				holder.commentsList.setVisibility(View.GONE);
				holder.commentsHeadIcon.setVisibility(View.GONE);
				holder.moreCommentFooter.setVisibility(View.GONE);
			}

			// Special state 2 shows the marker drawable; 1 and any other value hide it.
			if (topic.getSpecialState() == 1) {
				holder.specialImage.setVisibility(View.GONE);
			} else if (topic.getSpecialState() == 2) {
				holder.specialImage.setVisibility(View.VISIBLE);
				holder.specialImage
						.setBackgroundResource(DrawableIds.msg_icon_flower);
			} else {
				holder.specialImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Picks the content display from the cached line count. Up to 8 lines shows in full with no
	 * control. 9 to 11 lines shows 6 or 12 lines depending on the topic's expand state, with a
	 * label and icon that toggle it. 12 or more shows 2 ellipsized lines on light grey, and a tap
	 * opens the content through the topic-click callback. Each branch resets ellipsize,
	 * clickability, background and max lines, so recycled rows keep no settings from another
	 * topic.
	 */
	private void bindContentCollapse(final TextView contentText,
			final ForumTopic2 topic, final TextView controlContentText) {
		int lineCount = topic.getLineCount();
		if (lineCount <= 8) {
			contentText.setEllipsize(null);
			contentText.setClickable(false);
			contentText.setBackgroundColor(context.getResources().getColor(
					ColorIds.white));
			contentText.setMaxLines(8);
			controlContentText.setVisibility(View.GONE);
		} else if (lineCount > 8 && lineCount < 12) {
			if (topic.getExpandState() == 0) {
				contentText.setMaxLines(6);
				contentText.setEllipsize(TextUtils.TruncateAt.END);
				contentText.setBackgroundColor(context.getResources().getColor(
						ColorIds.white));
				contentText.setClickable(false);
				controlContentText.setText(context
						.getString(StringResources.all_content));

				controlContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.forum_content_expand, 0);
			} else {
				contentText.setMaxLines(12);
				contentText.setEllipsize(null);
				contentText.setBackgroundColor(context.getResources().getColor(
						ColorIds.white));
				contentText.setClickable(false);
				controlContentText.setText(context
						.getString(StringResources.text_closed));

				controlContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.forum_content_enfold, 0);
			}

			// A new expand listener is attached on each bind, so it refers to this row's topic and
			// views.
			controlContentText.setVisibility(View.VISIBLE);
			controlContentText
					.setOnClickListener(new ContentExpandClickListener2(this,
							topic, contentText, controlContentText));

		} else if (lineCount >= 12) {
			contentText.setMaxLines(2);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			// Only this case makes the text clickable; the other cases turn clickability off so
			// that a recycled row stops opening the old topic.
			contentText.setClickable(true);
			contentText.setBackgroundColor(context.getResources().getColor(
					ColorIds.light_grey));
			contentText.setOnClickListener(new TopicContentClickListener(this,
					topic));
			controlContentText.setVisibility(View.GONE);
		}
	}

}
