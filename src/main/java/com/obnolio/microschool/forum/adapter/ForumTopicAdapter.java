/*
 * Binds a list of forum topics to list rows, recycling rows through a ForumTopicViewHolder stored
 * as the view tag. For each row getView fills in the author, time, avatar, text, image grid,
 * comments and badge. It measures the text once and caches the line count on the topic, and
 * bindContent then picks full, expandable or tap-to-open display from that count. Clicks go
 * through small listener classes that hold this adapter and call whichever callback field a setter
 * installed, so the callbacks should be set before rows can be tapped.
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
import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicImage;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.CommentsListView;
import com.obnolio.microschool.widget.ThumbnailImagesGridView;

import java.util.List;

public class ForumTopicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener classes can read the context and the callback fields below
	 * when a click arrives.
	 */
	Context context;
	UserClickCallback userListener;
	ContentClickCallback contentListener;
	DeleteCallback deleteListener;
	ImageClickCallback imageListener;
	CommentClickCallback commentListener;
	CommentLongClickListener commentLongListener;
	// 头像的尺寸
	private int avatarSize = 44;
	private List<ForumTopic2> topics;
	// 列表内容宽度，用作计算文字内容的行数
	private int contentWidth = 0;

	public ForumTopicAdapter(Context context, List<ForumTopic2> topics) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.topics = topics;
	}

	/**
	 * Chooses how a topic's text is shown from its cached line count. Up to 8 lines, including the
	 * unmeasured value -1, shows in full with the toggle hidden. 9 to 11 lines get a toggle
	 * between 6 and 12 lines, driven by the topic's content expand state. 12 or more lines
	 * collapse to 2 ellipsized lines on a gray background, and tapping them sends the whole text
	 * to the content callback.
	 */
	private void bindContent(TextView contentText, ForumTopic2 item,
			TextView controlContentText) {
		int textCount = item.getLineCount();
		if (textCount <= 8) {
			// Each branch sets the background, clickability and toggle visibility again, since the
			// TextView may have been bound to another topic before.
			contentText.setEllipsize(null);
			contentText.setBackgroundColor(context.getResources().getColor(
					ColorIds.white));
			contentText.setClickable(false);
			contentText.setMaxLines(8);
			controlContentText.setVisibility(View.GONE);
		} else if (textCount > 8 && textCount < 12) {
			if (item.getContentExpandState() == 0) {
				contentText.setMaxLines(6);
				contentText.setEllipsize(TextUtils.TruncateAt.END);
				contentText.setBackgroundColor(context.getResources().getColor(
						ColorIds.white));
				contentText.setClickable(false);
				controlContentText.setText(context
						.getString(StringResources.all_content));
				controlContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						DrawableIds.forum_content_expand, 0);
			} else {
				contentText.setMaxLines(12);
				contentText.setEllipsize(null);
				contentText.setBackgroundColor(context.getResources().getColor(
						ColorIds.white));
				contentText.setClickable(false);
				controlContentText.setText(context
						.getString(StringResources.text_closed));
				controlContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						DrawableIds.forum_content_enfold, 0);
			}
			controlContentText.setVisibility(View.VISIBLE);
			// A new listener is built on each bind, capturing this topic and these recycled views
			// so the toggle acts on the row's current topic.
			controlContentText.setOnClickListener(new ContentExpandClickListener(this,item,contentText,controlContentText));
		} else if (textCount >= 12) {
			contentText.setMaxLines(2);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			contentText.setClickable(true);
			contentText.setBackgroundColor(context.getResources().getColor(
					ColorIds.forum_content_gray_color));
			contentText.setOnClickListener(new ContentClickListener(this,item));
			controlContentText.setVisibility(View.GONE);
		}
	}

	public void setCommentLongClickListener(CommentLongClickListener listener) {
		this.commentLongListener = listener;
	}

	public void setContentClickListener(ContentClickCallback listener) {
		this.contentListener = listener;
	}

	/**
	 * 头像名字、评论人名字点击触发事件
	 */
	public void setUserClickListener(UserClickCallback listener) {
		this.userListener = listener;
	}

	public void setDeleteListener(DeleteCallback listener) {
		this.deleteListener = listener;
	}

	public void setImageClickListener(ImageClickCallback listener) {
		this.imageListener = listener;
	}

	public void setCommentListener(CommentClickCallback listener) {
		this.commentListener = listener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ForumTopicViewHolder holder;
		LogUtil.logDebug("dcc", "position="+position);
		// A new row inflates the layout once and caches every child view in the holder; a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ForumTopicViewHolder(this);
			convertView = inflater.inflate(LayoutIds.forum_topic_list_item_v2, null);
			holder.authorIcon = (ImageView) convertView
					.findViewById(ViewIds.authorIconIv);
			holder.authorName = (TextView) convertView
					.findViewById(ViewIds.author_tv);
			holder.timeText = (TextView) convertView.findViewById(ViewIds.time);
			holder.contentText = ((TextView) convertView
					.findViewById(ViewIds.content));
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
			holder.specialImage = ((ImageView) convertView
					.findViewById(ViewIds.special_image_iv));
			holder.controlContentText = (TextView) convertView
					.findViewById(ViewIds.control_content_tv);
			holder.titleLayout = (LinearLayout) convertView
					.findViewById(ViewIds.titleLinear);
			holder.commentsLayout = (LinearLayout) convertView
					.findViewById(ViewIds.comments_layout);
			convertView.setTag(holder);
		} else {
			holder = (ForumTopicViewHolder) convertView.getTag();
		}
		final ForumTopic2 item = (ForumTopic2) getItem(position);
		if (item != null) {
			// Measured width is 0 before the list has laid out a row, so this retries until a
			// positive width is cached; every row then shares that width.
			if(contentWidth<=0){
				contentWidth = holder.titleLayout.getMeasuredWidth();
			}
			holder.authorName.setText(item.getAuthorName());
			holder.timeText.setText(DateFormatter.formatTime(item.getTime()));
			holder.contentText.setText(item.getContent());
			// Null or empty text hides both the text and its expand toggle.
			if (item.getContent() != null && !"".equals(item.getContent())) {
				holder.contentText.setVisibility(View.VISIBLE);
				// A topic is measured only once, since -1 marks it as not yet measured, and only
				// after a width is known; otherwise bindContent uses whatever count is stored.
				if (contentWidth > 0 && item.getLineCount() == -1) {
					TextPaint p = holder.contentText.getPaint();
					// Text wraps at the row width minus the text view's left and right padding.
					int w = contentWidth - holder.contentText.getPaddingLeft()
							- holder.contentText.getPaddingRight();
					StaticLayout textLayout = new StaticLayout(item.getContent(), p, w,
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					int height = textLayout.getHeight();
					int singleHeight = (int) (p.getFontMetrics().descent - p
							.getFontMetrics().top);
					// Line count is the layout height divided by one line's height from top to
					// descent, rounded up. For example, a 300 pixel layout with 25 pixel lines
					// gives 12, which bindContent treats as long text.
					int lineCount = (int) Math.ceil(height * 1.0
							/ singleHeight);
					LogUtil.logDebug("dcc","lines="+lineCount);
					item.setLineCount(lineCount);
					bindContent(holder.contentText, item,holder.controlContentText);
				} else {
					bindContent(holder.contentText, item,holder.controlContentText);
				}
			} else {
				holder.contentText.setVisibility(View.GONE);
				holder.controlContentText.setVisibility(View.GONE);
			}
			avatarSize = context.getResources().getDimensionPixelSize(
					DimenIds.forum_avatar_thumb_dimen);
			LogUtil.logMessage(item.getAvatarUrl());
			// A new loader is created for each bind, given the same pixel size for width and
			// height and the default avatar drawable.
			new ImageLoader2(context).displayImage(item.getAvatarUrl(), holder.authorIcon,
					avatarSize, avatarSize, DrawableIds.avatar_default_mid);
			holder.authorIcon.setOnClickListener(new AvatarClickListener(this,item));
			// Delete is offered only when the signed-in user wrote the topic or is an admin;
			// otherwise the icon is hidden and its recycled listener cleared.
			if (UserManager.getInstance().getCurrentUser().getUserId() == item.getAuthorId()
					|| ContactRemarkService.getInstance().isAdmin()) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
				holder.deleteIcon.setOnClickListener(new DeleteClickListener(this,position));
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
				holder.deleteIcon.setOnClickListener(null);
			}
			holder.commentIcon.setOnClickListener(new CommentClickListener(this,position));
			List<TopicImage> rootImages = item.getImages();
			if (rootImages != null && rootImages.size() > 0) {
				holder.imagesGrid.setVisibility(View.VISIBLE);
				// A fresh ThumbnailAdapter is set on each bind; grid item clicks report this topic
				// position and the tapped image index.
				holder.imagesGrid.setAdapter(new ThumbnailAdapter(context,
						item.getImages()));
				// 设置图片的点击事件
				holder.imagesGrid
						.setOnItemClickListener(new ImageItemClickListener(this,position));
			} else {
				holder.imagesGrid.setVisibility(View.GONE);
			}
			// 评论
			List<TopicComment> comments = item.getComments();
			if (comments != null && comments.size() > 0) {
				holder.commentsHeadIcon.setVisibility(View.VISIBLE);
				holder.commentsLayout.setVisibility(View.VISIBLE);
				// Each bind builds a new TopicCommentAdapter over this topic's comments. A tap on
				// a commenter goes through CommentUserClickListener to the user callback.
				TopicCommentAdapter adapter = new TopicCommentAdapter(context,
						comments, item);
				adapter.setOnCommentClickListener(new CommentUserClickListener(this));
				holder.commentsList.setAdapter(adapter);
				holder.commentsList.setVisibility(View.VISIBLE);
				holder.commentsList
						.setOnItemClickListener(new CommentItemClickListener(this,position));
				holder.commentsList
						.setOnItemLongClickListener(new CommentItemLongClickListener(this,position,convertView));
				// Beyond 6 comments a footer appears. count is the number past six, so 10 comments
				// give 4, shown in the more-comments text while collapsed and handed to
				// CommentFooterClickListener.
				if (comments.size() > 6) {
					final int count = comments.size() - 6;
					holder.moreCommentFooter.setVisibility(View.VISIBLE);
					holder.moreCommentFooter
							.setOnClickListener(new CommentFooterClickListener(this,item,holder,count));
					// Expand states 1 and 2 both count as expanded and show the collapse label;
					// state 0 shows the hidden count.
					if (item.getCommentExpandState() == 1 || item.getCommentExpandState() == 2) {
						holder.footerMoreText
								.setText(context
										.getString(StringResources.text_closed));
						holder.footerMoreText
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										DrawableIds.forum_content_enfold, 0);
					} else if (item.getCommentExpandState() == 0) {
						holder.footerMoreText.setText(context.getString(
								StringResources.text_comment_more, count));
						holder.footerMoreText
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										DrawableIds.forum_content_expand, 0);
					}
				} else {
					holder.moreCommentFooter.setVisibility(View.GONE);
				}
			} else {
				holder.commentsLayout.setVisibility(View.GONE);
				holder.commentsList.setVisibility(View.GONE);
				holder.commentsHeadIcon.setVisibility(View.GONE);
				holder.moreCommentFooter.setVisibility(View.GONE);
			}
			// Type 2 shows the flower badge; type 1 and every other type hide it.
			if (item.getTopicType() == 1) {
				holder.specialImage.setVisibility(View.GONE);
			} else if (item.getTopicType() == 2) {
				holder.specialImage.setVisibility(View.VISIBLE);
				holder.specialImage
						.setBackgroundResource(DrawableIds.msg_icon_flower);
			} else {
				holder.specialImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
