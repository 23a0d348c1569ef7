/*
 * List adapter for the comments under a topic in the forum list, which can show a collapsed
 * subset. While the topic's expand state is 0, getCount caps the rows at six and getView hides any
 * later row. Each row fills author, reply target and content, then bindComment builds one styled
 * line whose name spans report taps through AuthorSpan and ReplySpan to the listener.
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
import com.obnolio.microschool.widget.SpanClickMovementMethod;
import com.obnolio.microschool.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<TopicComment> comments = new ArrayList<TopicComment>();
	private ForumTopic2 topic;
	/**
	 * Package-visible so the spans can reach it; while it is null, span taps do nothing.
	 */
	OnCommentClickListener listener;
	
	public TopicCommentAdapter(Context context, List<TopicComment> data, ForumTopic2 topic) {
		this.context = context;
		this.comments = data;
		this.inflater = LayoutInflater.from(context);
		this.topic = topic;
	}
	
	/**
	 * Text is author:content, or author回复replyAuthor:content when getReplyId is positive; the
	 * author span always starts at 0 and ends at the author's length.
	 */
	private void bindComment(CommentViewHolder holder, TopicComment comment) {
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
		builder.setSpan(new AuthorSpan(this, comment), 0, comment.getAuthor().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(comment.getReplyId() > 0) {
			// With author Ann and reply author Bo, srcLength is 3+2=5 and replyToLength is 5+2=7,
			// which covers Bo in Ann回复Bo:....
			int srcLength = (comment.getAuthor() + "回复").length();
			int replyToLength = (comment.getAuthor() + "回复" + comment.getReplyAuthor()).length();
			builder.setSpan(new ForegroundColorSpan(color), srcLength, replyToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ReplySpan(this, comment), srcLength, replyToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		holder.commentTv.setText(builder);
		// A ClickableSpan needs a movement method to receive taps, and the shared
		// SpanClickMovementMethod instance supplies it.
		holder.commentTv.setMovementMethod(SpanClickMovementMethod.getInstance());
	}
	
	public void setOnCommentClickListener(OnCommentClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A collapsed topic shows at most six comments
		if(topic.getExpandState() == 0 && (comments.size()-6)>=0) {
			// Reached only with six or more comments, so this always yields 6. A collapsed topic
			// with 9 gives 6, one with 4 falls through to 4, and any nonzero expand state gives
			// the full size.
			return comments.size()<6?comments.size():6;
		}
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
		CommentViewHolder holder;
		// A new row finds each child view once and stores them as its tag; a recycled row reads
		// them back.
		if(convertView == null) {
			holder = new CommentViewHolder(this);
			view = inflater.inflate(LayoutIds.forum_topic_list_item_comment_new, null);
			holder.authorTv = (TextView)view.findViewById(ViewIds.author_tv);
			holder.replyLayout = (LinearLayout)view.findViewById(ViewIds.reply_ll);
			holder.replyTv = (TextView)view.findViewById(ViewIds.reply_tv);
			holder.contentTv = (TextView)view.findViewById(ViewIds.content_tv);
			holder.commentTv = (TextViewFixTouchConsume)view.findViewById(ViewIds.comment_tv);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder)convertView.getTag();
		}
		
		TopicComment comment = comments.get(position);
		holder.authorTv.setText(comment.getAuthor());
		holder.replyTv.setText(comment.getReplyAuthor());
		holder.contentTv.setText(comment.getContent());
		
		holder.authorTv.setOnClickListener(new AuthorClickListener(this));
		holder.replyTv.setOnClickListener(new ReplyClickListener(this));
		// After bindComment, the row blocks focus for its children so the span text view does not
		// take focus from the list row.
		bindComment(holder, comment);
		
		((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Visibility is set both ways on every bind, since a recycled row may still be GONE from
		// an earlier position.
		if(topic.getExpandState() == 0 && (position-6) >=0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
