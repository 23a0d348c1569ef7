/*
 * Feeds a ListView with the messages of the thread that owner.messageCache reports as current, and
 * reads that list again on every call. Each row uses one of two layouts: left for messages from
 * others, right for the current user's own. The views a row looks up are cached in a
 * FeedViewHolder stored as the row's tag, so a recycled row skips the lookups. getView resets the
 * shared parts of a row and fills the content area by messageType, then adds a send-state icon to
 * own rows or a quick-reply badge to others' rows. The listener objects it attaches point back to
 * this adapter or to owner and act through owner's caches and engine.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.FeedViewHolder;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.PublicAccount;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.RoundCornerImageView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Date;

public class MessageListAdapter2 extends BaseAdapter
{
    /**
     * Package-private because the listener classes reach the screen through adapter.owner. It
     * supplies messageCache, contactCache, engine, context and the quick-reply texts used below.
     */
    final MessageListScreen owner;

    private LayoutInflater inflater;

    public MessageListAdapter2(MessageListScreen owner, Context context)
    {
        this.owner = owner;

        // Used for both row layouts and also handed to owner.bindRichText for rich-text rows.
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // Counted from the live list, so after the list or the current thread changes,
        // notifyDataSetChanged must run before the ListView asks again;
        // QuickReplyItemClickListener does this after editing an entry.
        return owner.messageCache.getCurrentThread().messages.size();
    }

    public Object getItem(int position)
    {
        // getView reads messages by position directly, so nothing here depends on getItem or
        // getItemId.
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the two values getItemViewType returns (0 and 1), because the ListView only
        // hands back a recycled row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType = 0;
        Message2 msg = owner.messageCache.getCurrentThread().messages.get(position);
        // The row is type 1 (right layout) only when the sender id equals the current user's id.
        // For example, with current id 42, a message from 42 gives 1 and one from 7 gives 0.
        viewType = msg.senderId == UserManager.getInstance().getCurrentUser()
                .getId() ? 1 : 0;

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FeedViewHolder holder;
        final Message2 msg = owner.messageCache.getCurrentThread().messages
                .get(position);
        // Only used to decide whether the time bar shows; the first row has no previous message.
        final Message2 previous = position > 0 ? owner.messageCache
                .getCurrentThread().messages.get(position - 1) : null;
        int type = getItemViewType(position);

        // A new row is built when there is nothing to recycle, or when the recycled row's holder
        // was made for the other layout; holder.state records which layout a holder holds.
        if (convertView == null
                || (convertView != null && ((FeedViewHolder) convertView.getTag()).state != type))
        {
            holder = new FeedViewHolder(owner);
            // finds all the components from the layout
            switch (type)
            {
                // Left layout. The right case looks up the same parts under the _me ids, except
                // the quick-reply button, audio length, reply badge and tip area, which share ids
                // in both layouts.
                case 0:
                    convertView = inflater.inflate(LayoutIds.message_box_left,
                            null);
                    holder.state = 0;
                    holder.cover = (ImageView) convertView
                            .findViewById(ViewIds.message_avatar);
                    holder.titleLabel = (TextView) convertView
                            .findViewById(ViewIds.message_content);
                    holder.root = (RelativeLayout) convertView
                            .findViewById(ViewIds.message_content_layout);
                    holder.icon = (ImageView) convertView
                            .findViewById(ViewIds.show_pic);
                    holder.avatar = (RoundCornerImageView) convertView.findViewById(ViewIds.show_round_pic);
                    holder.image = (ImageView) convertView
                            .findViewById(ViewIds.message_state);
                    holder.body = (LinearLayout) convertView
                            .findViewById(ViewIds.message_time_area);
                    holder.textLabel = (TextView) convertView
                            .findViewById(ViewIds.message_receive_time);
                    holder.actionButton = (Button) convertView.findViewById(ViewIds.quick_reply_message_btn);
                    holder.label = (TextView) convertView
                            .findViewById(ViewIds.message_auido_len);
                    holder.badge = (ImageView) convertView.findViewById(ViewIds.replied_iv);
                    holder.panel = (RelativeLayout) convertView.findViewById(ViewIds.message_content_rl);
                    holder.footer = (LinearLayout) convertView.findViewById(ViewIds.message_rich_text_ll);

                    // Applied once when the row is built; a recycled row keeps what was set then.
                    SetTimeSettings.getInstance().apply(
                            owner.engine.getSettings(), holder.titleLabel);
                    holder.container = (RelativeLayout) convertView.findViewById(ViewIds.message_tip_text_rl);
                    break;
                case 1:
                    convertView = inflater.inflate(LayoutIds.message_box_right,
                            null);
                    holder.state = 1;
                    holder.cover = (ImageView) convertView
                            .findViewById(ViewIds.message_avatar_me);
                    holder.titleLabel = (TextView) convertView
                            .findViewById(ViewIds.message_content_me);
                    holder.root = (RelativeLayout) convertView
                            .findViewById(ViewIds.message_content_layout_me);
                    holder.icon = (ImageView) convertView
                            .findViewById(ViewIds.show_pic_me);
                    holder.avatar = (RoundCornerImageView) convertView.findViewById(ViewIds.show_round_pic_me);
                    holder.image = (ImageView) convertView
                            .findViewById(ViewIds.message_state_me);
                    holder.body = (LinearLayout) convertView
                            .findViewById(ViewIds.message_time_area_me);
                    holder.textLabel = (TextView) convertView
                            .findViewById(ViewIds.message_receive_time_me);
                    holder.actionButton = (Button) convertView.findViewById(ViewIds.quick_reply_message_btn);
                    holder.label = (TextView) convertView
                            .findViewById(ViewIds.message_auido_len);
                    holder.badge = (ImageView) convertView.findViewById(ViewIds.replied_iv);
                    holder.panel = (RelativeLayout) convertView.findViewById(ViewIds.message_content_rl_me);
                    holder.footer = (LinearLayout) convertView.findViewById(ViewIds.message_rich_text_ll_me);

                    SetTimeSettings.getInstance().apply(
                            owner.engine.getSettings(), holder.titleLabel);
                    holder.container = (RelativeLayout) convertView.findViewById(ViewIds.message_tip_text_rl);
                    break;
            }
            // Later recycles of this row read the holder back from the tag instead of searching
            // the layout again.
            convertView.setTag(holder);
        }
        else
        {
            holder = (FeedViewHolder) convertView.getTag();
        }

        // Every visibility below is set on each bind, because a recycled row still shows whatever
        // the previous message left. The tip area is hidden here and only the 2048 branch shows it
        // again.
        holder.container.setVisibility(View.GONE);

        // finds the sender's contact
        Contact contact = owner.contactCache.findContactById(msg.senderId, true);

        if (type == 0)
        { // avatar click
            // Listeners are recreated on each bind so they hold this row's current contact, not
            // the one a recycled row showed before.
            holder.cover.setOnClickListener(new AvatarClickListener(this,
                    contact));
            int resId;
            // resId is the fallback image handed to owner.loadAvatar: public accounts get
            // pub_account and every other contact gets the default avatar.
            if (contact instanceof PublicAccount)
            {
                resId = DrawableIds.pub_account;
            }
            else
            {
                resId = DrawableIds.avatar_default_mid;
            }
            owner.loadAvatar(contact, holder.cover, resId);
        }
        else if (type == 1)
        { // my avatar click
            holder.cover.setOnClickListener(new OwnAvatarClickListener(this));
        }

        // Captures the message and its position; the reply listener later edits the list entry at
        // that position.
        holder.actionButton.setOnClickListener(new QuickReplyClickListener(this, msg, position));
        // hide the time when the previous message is less than two minutes older,
        // or when it is my own message still being sent
        if (
                (previous != null && (previous != null && msg.sendTime
                        .getTime() - previous.sendTime.getTime() < 2 * 60 * 1000))
                        || (msg.senderId == UserManager.getInstance()
                        .getCurrentUser().getId() && msg.attachments
                        .get(0).fileType == 0))
        {
            // Example: the previous message was sent at 10:00:00 and this one at 10:01:30, a gap
            // of 90000 ms, under 120000, so the time bar is hidden. At 10:02:00 the gap is exactly
            // 120000 and the bar shows. When the first test fails, the second reads the first
            // attachment of an own message, so such messages need at least one attachment.
            holder.body.setVisibility(View.GONE);
        }
        else
        {
            holder.body.setVisibility(View.VISIBLE);
            holder.textLabel.setText(DateFormatter.format(msg.sendTime));
        }
        holder.cover.setVisibility(View.VISIBLE);
        holder.label.setVisibility(View.GONE);
        holder.root.setVisibility(View.VISIBLE);
        // The quick-reply button shows only for sendState 2, and only while now is still before
        // sendTime offset by 3 through DateFormatter.offsetDate; own rows hide it again further
        // down.
        if (msg.sendState == 2
                && new Date().before(DateFormatter.offsetDate(msg.sendTime, 3)))
        {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        if (msg.messageType == 4)
        { // voice
            holder.titleLabel.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.panel.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);

            // With flags other than 100 and a non-empty senderName, only the broken-voice icon is
            // shown, picked by row side. Otherwise the length label and the playback icon are
            // drawn.
            if (msg.flags != 100 && !msg.senderName.equalsIgnoreCase(""))
            {
                holder.icon.setVisibility(View.VISIBLE);
                if (getItemViewType(position) == 1)
                {
                    holder.icon.setImageResource(DrawableIds.msg_voice_msg_out_break);
                }
                else
                {
                    holder.icon.setImageResource(DrawableIds.msg_voice_msg_in_break);
                }
            }
            else
            {
                holder.label.setVisibility(View.VISIBLE);
                // The length shown is the message's readState value formatted into the audio_len
                // string.
                holder.label.setText(String.format(
                        owner.context.getString(StringResources.audio_len),
                        msg.readState));
                holder.icon.setVisibility(View.VISIBLE);
                if (getItemViewType(position) == 1)
                {
                    holder.image.setVisibility(View.GONE);
                }
                // Status 0 and status 2 draw the same still frame, while status 1 draws the
                // looping animation. Any animation the holder still owns from an earlier bind is
                // stopped and dropped first, so a reused row does not keep playing.
                if (msg.status == 0)
                {
                    if (holder.animation != null)
                    {
                        holder.animation.stop();
                        holder.animation = null;
                    }
                    if (type == 0)
                    {
                        holder.icon.setImageResource(DrawableIds.msg_audio_play_frame3);
                    }
                    else
                    {
                        holder.icon.setImageResource(DrawableIds.msg_audio_play_me_frame3);
                    }
                }
                if (msg.status == 1)
                {
                    if (type == 0)
                    {
                        int id = (AnimIds.msg_audio_playing_anim);
                        holder.icon.setImageResource(id);
                    }
                    else
                    {
                        holder.icon.setImageResource(AnimIds.msg_audio_playing_me_anim);
                    }
                    // The animation resource must inflate to an AnimationDrawable or this cast
                    // fails. start() has no effect on a running animation, so stop() first makes
                    // it restart from the first frame. setOneShot(false) keeps it looping until a
                    // later bind stops it.
                    holder.animation = (AnimationDrawable) holder.icon.getDrawable();
                    holder.animation.setOneShot(false);
                    holder.animation.stop();
                    holder.animation.start();
                }
                if (msg.status == 2)
                {
                    if (holder.animation != null)
                    {
                        holder.animation.stop();
                        holder.animation = null;
                    }
                    if (type == 0)
                    {
                        holder.icon.setImageResource(DrawableIds.msg_audio_play_frame3);
                    }
                    else
                    {
                        holder.icon.setImageResource(DrawableIds.msg_audio_play_me_frame3);
                    }
                }
            }
        }
        else if (msg.messageType == 2)
        { // image
            holder.titleLabel.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.panel.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);

            if (getItemViewType(position) == 1)
            {
                holder.image.setVisibility(View.GONE);
            }
            ImageLoader2 loader = new ImageLoader2(owner.context);
            // Own images whose extra is null or blank load from the local thumbPath, turned into a
            // file URL; every other image loads from extra. Both are bounded by
            // owner.previewMaxSize on each side, with image_default as the fallback.
            if (type == 1 && (msg.extra == null || "".equals(msg.extra.trim())))
            {
                String localpath = NetworkUtil.normalizePath(msg.thumbPath);
                String url = NetworkUtil.toFileUrl(localpath);
                loader.load(url, holder.avatar, owner.previewMaxSize, owner.previewMaxSize, DrawableIds.image_default);
            }
            else
            {
                loader.load(msg.extra, holder.avatar, owner.previewMaxSize, owner.previewMaxSize, DrawableIds.image_default);
            }
        }
        else if (msg.messageType == 1)
        { // text
            holder.icon.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.titleLabel.setVisibility(View.VISIBLE);
            holder.panel.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);

            // Text goes through owner.processText before it is displayed.
            holder.titleLabel
                    .setText(owner.processText(msg.content));
            if (getItemViewType(position) == 1)
            {
                holder.image.setVisibility(View.GONE);
            }
        }
        else if (msg.messageType == 32)
        { // rich text
            // Rich text replaces the whole content panel with the footer area, which
            // owner.bindRichText fills.
            holder.panel.setVisibility(View.GONE);
            holder.footer.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);

            Gson gson = new Gson();
            // The TypeToken subclass supplies the type Gson parses content into; content that is
            // not valid JSON makes fromJson throw.
            Type type0 = new PubAccountRichTextTypeToken(this).getType();
            PubAccountRichTextInfo info = gson.fromJson(msg.content, type0);
            owner.bindRichText(convertView, holder.footer, inflater, info, msg.sendTime);
        }
        else if (msg.messageType == 8)
        { // flower
            holder.icon.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.titleLabel.setVisibility(View.VISIBLE);
            holder.panel.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
            String content = "";
            if (getItemViewType(position) == 1)
            {
                // Own flower messages list the recipients. Each member id of the current thread
                // that maps to a valid ParentContact adds its display name, skipping any name that
                // already occurs anywhere in the text built so far.
                long[] ids = owner.messageCache.getCurrentThread()
                        .getMemberIds();

                String member = "";
                for (int i = 0; i < ids.length; i++)
                {
                    Contact c = ContactCache.getInstance().getContactById(ids[i]);
                    if (c instanceof ParentContact && c.isValid())
                    {
                        String temp = ((ParentContact) c).getDisplayName();
                        if (!member.contains(temp))
                        {
                            if (i == ids.length - 1)
                            {
                                member += temp;
                            }
                            else
                            {
                                // A separator follows every name except one at the last index. If
                                // the last id was skipped, the text ends in a separator, which the
                                // check below removes.
                                member += temp + "、";
                            }

                        }

                    }
                }

                // Example: ids 1, 2, 3, where 1 and 2 are valid parents named A and B and 3 is
                // not. The loop yields A、B、 and the trim leaves A、B.
                if (member.length() > 0 && member.lastIndexOf("、") == member.length() - 1)
                {
                    member = member.substring(0, member.length() - 1);
                }

                content = String.format(
                        owner.context.getString(StringResources.send_flower),
                        member);
            }
            else
            {
                // A received flower names the contact of the first member id, followed by
                // get_flower formatted with the current user's name. The thread needs at least one
                // member id, and that contact must be found.
                long[] ids2 = owner.messageCache.getCurrentThread().getMemberIds();
                Contact c = ContactCache.getInstance().getContactById(ids2[0]);
                String CNameString = c.getName();
                String userName = UserManager.getInstance().getCurrentUser().getName();
                content = CNameString + String.format(
                        owner.context.getString(StringResources.get_flower),
                        userName);
            }
            holder.titleLabel.setText(content);
            holder.icon.setImageResource(DrawableIds.msg_icon_flower);
            if (getItemViewType(position) == 1)
            {
                holder.image.setVisibility(View.GONE);
            }
        }
        //欢迎词
        else if (msg.messageType == 2048)
        {
            holder.icon.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.titleLabel.setVisibility(View.GONE);
            holder.panel.setVisibility(View.GONE);
            holder.footer.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);

            // The tip text view is looked up inside the container on each bind rather than kept in
            // the holder; owner.showVerifyHint fills it for the sender contact.
            TextView textView = (TextView) holder.container.findViewById(ViewIds.message_tip_tv);
            owner.showVerifyHint(textView, contact);
        }

        if (getItemViewType(position) == 1)
        {
            // Own rows never show the quick-reply button, overriding the choice made above, and
            // the state icon starts hidden. The first attachment's fileType then decides which
            // state icon appears.
            holder.actionButton.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            if (owner.messageCache.getCurrentThread().type == 100)
            { // two members session
                // Two-member sessions: 0 shows the sending icon, 2 shows the failure icon whose
                // tap offers a resend, and 1, 3 and 4 show nothing. Any other value leaves the
                // icon hidden.
                if (msg.attachments.get(0).fileType == 0)
                { // sending
                    holder.image.setImageResource(DrawableIds.msg_state_sending);
                    holder.image.setVisibility(View.VISIBLE);
                }
                else if (msg.attachments.get(0).fileType == 2)
                {
                    holder.image.setImageResource(DrawableIds.msg_send_fail);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setOnClickListener(new ResendClickListener(
                            owner, msg));
                }
                else if ((msg.attachments.get(0).fileType == 1)
                        || (msg.attachments.get(0).fileType == 3))
                {
                    holder.image.setVisibility(View.GONE);
                }
                else if (msg.attachments.get(0).fileType == 4)
                {
                    holder.image.setVisibility(View.GONE);
                }
            }
            else
            { // groups
                // Other thread types: 1, 3, 4 and 5 show the success icon, whose tap makes the
                // message current and posts action 14 through MessageStateClickListener. 0 shows
                // sending, 2 shows failure with resend, and anything else stays hidden.
                if ((msg.attachments.get(0).fileType == 1)
                        || (msg.attachments.get(0).fileType == 3)
                        || (msg.attachments.get(0).fileType == 4)
                        || (msg.attachments.get(0).fileType == 5))
                {
                    holder.image
                            .setImageResource(DrawableIds.msg_send_success);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image
                            .setOnClickListener(new MessageStateClickListener(
                                    owner, msg));
                }
                else if (msg.attachments.get(0).fileType == 0)
                {
                    holder.image
                            .setImageResource(DrawableIds.msg_state_sending);
                    holder.image.setVisibility(View.VISIBLE);
                }
                else if (msg.attachments.get(0).fileType == 2)
                {
                    holder.image.setImageResource(DrawableIds.msg_send_fail);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setOnClickListener(new ResendClickListener(
                            owner, msg));
                }
                else
                {
                    holder.image.setVisibility(View.GONE);
                }
            }
        }
        else if (getItemViewType(position) == 0)
        { // reply message
            // Rows from others with sendState 1 carry the quick reply already chosen.
            // QuickReplyItemClickListener stores the picked text in fileName, and its match among
            // the first three quickMessages picks the badge; text that matches none hides it.
            if (msg.sendState == 1)
            {
                holder.badge.setVisibility(View.VISIBLE);
                if (owner.quickMessages[0].equals(msg.fileName))
                {
                    holder.badge.setImageResource(DrawableIds.reply_type_1);
                }
                else if (owner.quickMessages[1].equals(msg.fileName))
                {
                    holder.badge.setImageResource(DrawableIds.reply_type_2);
                }
                else if (owner.quickMessages[2].equals(msg.fileName))
                {
                    holder.badge.setImageResource(DrawableIds.reply_type_3);
                }
                else
                {
                    holder.badge.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.badge.setVisibility(View.GONE);
            }
        }

        // A tap on the content passes position + 1 to MessageItemClickListener. A long press goes
        // through ContentLongClickListener, which forwards it to the whole row view.
        holder.root.setOnClickListener(new MessageItemClickListener(owner, position + 1));
        holder.root.setOnLongClickListener(new ContentLongClickListener(this, convertView));

        return convertView;
    }

}
