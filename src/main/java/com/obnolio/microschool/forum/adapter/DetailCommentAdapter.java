/*
 * List adapter for all comments of a topic on its detail page, with no cap on the count. Each row
 * fills author, reply target, content and formatted time. bindComment then joins these into one
 * styled line whose author and reply-target names are colored, clickable spans. Taps on those
 * spans go through DetailAuthorSpan and DetailReplySpan to the listener set by
 * setOnCommentClickListener.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.widget.SpanClickMovementMethod;
import com.obnolio.microschool.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<TopicComment> comments = new ArrayList<TopicComment>();
	private ForumTopic2 topic;
	/**
	 * Package-visible so the spans can read it; it stays null until set, and the spans ignore taps
	 * while it is null.
	 */
	OnDetailCommentClickListener listener;
	
	public DetailCommentAdapter(Context context, List<TopicComment> data, ForumTopic2 topic) {
		this.context = context;
		this.comments = data;
		this.inflater = LayoutInflater.from(context);
		this.topic = topic;
	}
	
	/**
	 * Builds author:content, or author回复replyAuthor:content when getReplyId is positive; getAuthor
	 * must be non-null because its length sets the span ends.
	 */
	private void bindComment(DetailCommentViewHolder holder, TopicComment comment) {
		String showContent = "";
		if(comment.getReplyId() > 0) {
			showContent = comment.getAuthor() + "回复" + comment.getReplyAuthor() + ":" + comment.getContent();
		} else {
			showContent = comment.getAuthor() + ":" + comment.getContent();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(showContent);
		int color = context.getResources().getColor(ColorIds.forum_comment_author_color);
		ForegroundColorSpan authorSpan = new ForegroundColorSpan(color);
		builder.setSpan(authorSpan, 0, comment.getAuthor().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new DetailAuthorSpan(this, comment), 0, comment.getAuthor().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(comment.getReplyId() > 0) {
			// For author Ann replying to Bo, the text is Ann回复Bo:..., so the author span covers 0
			// to 3 and the reply span runs from 5 to 7.
			int srcLength = (comment.getAuthor() + "回复").length();
			int replyToLength = (comment.getAuthor() + "回复" + comment.getReplyAuthor()).length();
			builder.setSpan(new ForegroundColorSpan(color), srcLength, replyToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new DetailReplySpan(this, comment), srcLength, replyToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		holder.commentTv.setText(builder);
		// A ClickableSpan needs a movement method to receive taps, and the shared
		// SpanClickMovementMethod instance supplies it.
		holder.commentTv.setMovementMethod(SpanClickMovementMethod.getInstance());
	}
	
	public void setOnCommentClickListener(OnDetailCommentClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}
	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DetailCommentViewHolder holder;
		// A new row finds each child view once and stores them as its tag; a recycled row reads
		// them back.
		if(convertView == null) {
			holder = new DetailCommentViewHolder(this);
			view = inflater.inflate(LayoutIds.forum_topic_detail_comment_list_item, null);
			holder.authorTv = (TextView)view.findViewById(ViewIds.author_tv);
			holder.replyLayout = (LinearLayout)view.findViewById(ViewIds.reply_ll);
			holder.replyTv = (TextView)view.findViewById(ViewIds.reply_tv);
			holder.contentTv = (TextView)view.findViewById(ViewIds.content_tv);
			holder.commentTv = (TextViewFixTouchConsume)view.findViewById(ViewIds.comment_tv);
			holder.timeTv = (TextView)view.findViewById(ViewIds.time_tv);
			view.setTag(holder);
		} else {
			holder = (DetailCommentViewHolder)convertView.getTag();
		}
		
		TopicComment comment = comments.get(position);
		holder.authorTv.setText(comment.getAuthor());
		holder.replyTv.setText(comment.getReplyAuthor());
		holder.contentTv.setText(comment.getContent());
		holder.timeTv.setText(DateFormatter.formatTime(comment.getTime()));
		// bindComment runs after the plain fields are set, and the row then blocks focus for its
		// children so they do not take focus from the list row.
		bindComment(holder, comment);
		
		((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return view;
	}
	
}
