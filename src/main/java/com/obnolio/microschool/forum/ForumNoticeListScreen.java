/*
 * Shows the notice list for the forum that ForumManager holds as current, backed by the shared
 * ForumUnreadManager list that the adapter displays. When there is more than one forum, a
 * RadioGroup of filter buttons, one per forum in list order, lets the user switch forums. Each
 * button label shows unread and total counts, which are also stored on the forum's TopicItem as
 * status and priority. A footer row under the list shows a no-data or read-earlier prompt
 * depending on how many notices are loaded against the total. The package's listener classes drive
 * the screen by writing its package-private fields and calling its helpers directly.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.ForumThread;
import com.obnolio.microschool.data.ForumTopic;
import com.obnolio.microschool.data.ForumUnreadManager;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicItem;
import com.obnolio.microschool.forum.adapter.NoticeListAdapter;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.List;

/**
 * 消息提醒列表页面
 * 
 */

public class ForumNoticeListScreen extends BaseFragment
{
    /**
     * 适配器
     */
    NoticeListAdapter adapter;
    /**
     * 消息管理
     */
    ForumUnreadManager notices;
    /**
     * 当前选中的索引
     */
    int selectedPosition = 0;
    /**
     * 弹出窗口
     */
    PopupWindow popupWindow = null;
    /**
     * Content of the delete popup, inflated once in showDeletePopup together with popupWindow.
     */
    private View popupView = null;
    /**
     * 论坛分组的单选按钮
     */
    RadioGroup filterGroup = null;
    /**
     * 当前选中分组按钮的索引，默认是0
     */
    int selectedIndex = 0;
    /**
     * 当前选中的论坛
     */
    TopicItem selectedForum = null;
    /**
     * 自定义标题栏
     */
    TopBar topBar;
    /**
     * 列表控件
     */
    private ListView listView;
    /**
     * 尾巴栏
     */
    private View footerView;
    /**
     * Text view inside footerView whose prompt the footer helpers swap.
     */
    private TextView footerText;
    
    @Override
    public void initData(Bundle savedInstanceState)
    {
    }
    
    /**
     * Builds the screen in a fixed order. notices must be set before buildFilterButtons reads
     * counts from it. buildFilterButtons must run before updateFooterForTotal, because it is what
     * writes the total into selectedForum's priority.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.forum_notice_list, container, false);
        notices = ForumUnreadManager.getInstance();
        //查找当前选中的论坛圈子
        this.findSelectedIndex();
        // Assumes at least one forum: an empty forum list makes get throw here.
        selectedForum = (TopicItem)ForumManager.getInstance().getForums().get(selectedIndex);
        //初始化自定义标题栏
        topBar = (TopBar)view.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        String title = toMessageTitle(selectedForum.getName());
        topBar.getTilte().setText(title);
        topBar.getTilte().setClickable(true);
        topBar.getTilte().setOnClickListener(new TitleClickListener(this));
        topBar.getRightBtn().setVisibility(View.VISIBLE); //显示删除按钮
        topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_del);
        topBar.getLeftBtn().setOnClickListener(new LeftButtonClickListener(this));
        topBar.getRightBtn().setOnClickListener(new NoticeDeleteClickListener(this));
        filterGroup = (RadioGroup)view.findViewById(ViewIds.filter_rg);
        //生成论坛组
        this.buildFilterButtons();
        //初始化列表
        listView = (ListView)view.findViewById(ViewIds.listView);
        footerView = inflater.inflate(LayoutIds.forum_notice_list_footer, null);
        footerText = (TextView)footerView.findViewById(ViewIds.footer_content_tv);
        notices.loadNotices(ForumManager.getInstance().getCurrentForumId());
        if(notices.getNotices().size() <= 0)
        {
            // When nothing is loaded yet, loadMore is called with the largest long as its bound,
            // and the number it returns decides the footer; for example, 0 shows the no-data text.
            this.updateFooterForTotal(notices.loadMore(ForumManager.getInstance().getCurrentForumId(), Long.MAX_VALUE));
        }
        adapter = new NoticeListAdapter(engine.getActivity(), notices.getNotices());
        footerView.setOnClickListener(new NoticeLoadMoreClickListener(this));
        this.registerForContextMenu(listView);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        if(listView.getFooterViewsCount() <= 0)
        {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        // ItemLongClickListener stores the pressed position and returns false, so the context menu
        // registered above still opens and reads that position.
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        return view;
    }
    
    /**
     * 把论坛名字转换为消息标题
     * @param title
     * @return
     */
    private String toMessageTitle(String title)
    {
        int len = title.length();
        // Strips the last two characters only when the name is longer than two and contains 论坛
        // past its first character. For example, 校园论坛 becomes 校园消息, while 论坛 alone becomes 论坛消息. A
        // null name throws.
        if(len > 2 && title.indexOf("论坛") > 0)
        {
            title = title.substring(0, len - 2);
            return title + "消息";
        }
        else
        {
            return title + "消息";
        }
    }
    
    /**
     * Runs on any connection change, whatever isAvailable says. New notices are loaded first so
     * that syncNewNotices can copy them into the comment caches. The labels are refreshed before
     * the footer because updateFooterForTotal compares with the priority they write.
     */
    @Override
    public void onConnectionChanged(boolean isAvailable)
    {
        LogUtil.logDebug("dcc", "ForumNoticeListScreen refresh");
        notices.loadNewNotices(ForumManager.getInstance().getCurrentForumId());
        this.syncNewNotices();
        notices.updateReadState(ForumManager.getInstance().getCurrentForumId());
        this.refreshFilterLabels();
        adapter.notifyDataSetChanged();
        this.updateFooterForTotal(notices.getNotices().size());
    }
    
    /**
     * 刷新过滤标签
     */
    final void refreshFilterLabels()
    {
        String title;
        String label;
        RadioButton btn;
        TopicItem forum;
        long noticeId;
        List<TopicItem> forums = ForumManager.getInstance().getForums();
        // With several forums, button i is taken to belong to forum i, so the forum list must keep
        // the order and size it had when buildFilterButtons ran. Each label reads
        // title(unread/total); for example, 3 unread of 12 gives 校园消息(3/12).
        if(forums.size() > 1)
        {
            for(int i = 0; i < forums.size(); i++)
            {
                forum = forums.get(i);
                btn = (RadioButton)filterGroup.getChildAt(i);
                title = toMessageTitle(forum.getName());
                noticeId = forums.get(i).getId();
                int status = notices.getUnreadCount(noticeId);
                forum.setStatus(status);
                noticeId = forums.get(i).getId();
                status = notices.getTotalCount(noticeId);
                forum.setPriority(status);
                label = title + "(" + forum.getStatus() + "/" + forum.getPriority() + ")";
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.forum_notice_radio_btn_font_size));
                btn.setText(label);
            }
        }
        else
        {
            // A single forum has no buttons, so only its total is stored as priority for the
            // footer; an empty forum list throws here.
            forum = forums.get(0);
            noticeId = forums.get(0).getId();
            int status = notices.getTotalCount(noticeId);
            forum.setPriority(status);
        }
    }
    
    /**
     * 查找当前选中的论坛圈子
     */
    private void findSelectedIndex()
    {
        long forumId;
        long defaultForumId = ForumManager.getInstance().getCurrentForumId();
        int count = ForumManager.getInstance().getForums().size();
        // With several forums, selectedIndex becomes the position of the current forum id; if no
        // forum matches, it keeps its previous value, which is 0 on a new screen.
        if(count > 1)
        {
            List<TopicItem> forums = ForumManager.getInstance().getForums();
            for(int i = 0; i < count; i++)
            {
                forumId = forums.get(i).getId();
                if(defaultForumId == forumId)
                {
                    selectedIndex = i;
                    break;
                }
            }
        }
        else
        {
            selectedIndex = 0;
        }
    }
    
    /**
     * 同步新消息的表
     */
    private void syncNewNotices()
    {
        ForumUnreadManager unreadForums = ForumUnreadManager.getInstance();
        List<ForumTopic> newNotices = unreadForums.getNotices();
        int size = newNotices.size();
        if(size > 0)
        {
            long authorId;
            ForumTopic topic;
            ForumThread forumTopic;
            TopicComment unreadTopic;
            ContactRemarkService agent = ContactRemarkService.getInstance();
            for(int i = 0; i < size; i++)
            {
                authorId = newNotices.get(i).getAuthorId();
                //查找当前的通知消息
                topic = newNotices.get(i);
                // Only notices with type code "0" that are not yet marked selected are handled;
                // setting selected at the end means each one is copied just once across repeated
                // syncs.
                if(!topic.isSelected() && topic.getTypeCode().equals(String.valueOf(0)))
                {
                    unreadTopic = new TopicComment(topic.getImageCount(), topic.getId(),
                        topic.getTitle(), topic.getForumId(), topic.getThumbnailPath(),
                        topic.getAuthorName(), topic.getTime());
                    unreadTopic.setAuthorId(authorId);
                    //把该通知放到全局缓存里供后续进行使用
                    agent.addComment(unreadTopic);
                    //同步各个主线里的消息
                    int topicCount = agent.getCachedTopics().size();
                    // 如果没有这条缓存，则存入缓存中
                    for(int j = 0; j < topicCount; j++)
                    {
                        forumTopic = (ForumThread)agent.getCachedTopics().get(j);
                        // A cached thread takes the comment when its author id equals the notice's
                        // author id, and containsNotice keeps a comment id from being added twice
                        // to the same thread.
                        if(authorId == forumTopic.getAuthorId())
                        {
                            // 获取缓存消息内是否有该条topic
                            if(!this.containsNotice(unreadTopic.getCommentId(), forumTopic.getComments()))
                            {
                                forumTopic.getComments().add(unreadTopic);
                            }
                        }
                    }
                    topic.setSelected(true);
                }
            }
        }
    }
    
    /**
     * 查看缓存中是否存在这条消息
     * 
     * @param commentId
     * @return
     */
    private boolean containsNotice(long commentId, List<TopicComment> topicHistories)
    {
        // Linear scan by comment id; an empty list gives false.
        boolean isContain = false;
        for(int i = 0; i < topicHistories.size(); i++)
        {
            if(topicHistories.get(i).getCommentId() == commentId)
            {
                isContain = true;
                break;
            }
        }
        return isContain;
    }
    
    /**
     * 根据加载的条数更新尾巴的显示与否
     * 
     * @param length
     */
    private void updateFooter(int length)
    {
        // The footer shows only for a positive multiple of 10: 20 shows it, while 7 or 0 hide it.
        // The divider follows the footer.
        if(length > 0 && length % 10 == 0)
        {
            footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else
        {
            footerView.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(false);
        }
    }
    
    /**
     * 更新尾巴的内容，根据条目总数进行显示与否
     * 
     * @param count
     * @param total
     */
    void updateFooterText(int count, int total)
    {
        LogUtil.logDebug("dcc", "changeFooterTextTip count=" + count + ", total=" + total);
        // A total of 0 or less shows the no-data text. Otherwise the read-earlier text shows while
        // count is below total, as with 10 of 25, and at 25 of 25 the footer hides.
        if(total <= 0)
        {
            footerText.setText(getString(StringResources.forum_notice_no_data));
            footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else if(total > 0 && count < total)
        {
            footerText.setText(getString(StringResources.forum_notice_read_early_msg));
            footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else
        {
            footerView.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(false);
        }
    }
    
    /**
     * 更新尾巴提示内容
     * 
     * @param defaultTotal
     */
    private void updateFooterForTotal(int defaultTotal)
    {
        // Makes the same choice as updateFooterText, but the total is selectedForum's priority and
        // defaultTotal is the count. For example, priority 25 with 10 loaded shows read-earlier,
        // 25 loaded hides the footer, and 0 shows no-data. selectedForum must already be set.
        int total = selectedForum.getPriority();
        if(defaultTotal <= 0)
        {
            footerText.setText(getString(StringResources.forum_notice_no_data));
            this.footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else if(defaultTotal > 0 && total - defaultTotal > 0)
        {
            footerText.setText(getString(StringResources.forum_notice_read_early_msg));
            this.footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else
        {
            this.footerView.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(false);
        }
    }
    
    /**
     * 提供外部类可以设置footer的显示与否
     * 
     * @param visibility 显示或者不显示尾巴
     */
    void setFooterVisible(int visibility)
    {
        // Any value other than VISIBLE, including INVISIBLE, hides the footer with GONE and drops
        // its divider.
        if(visibility == View.VISIBLE)
        {
            footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);
        }
        else
        {
            footerView.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(false);
        }
    }
    
    /**
     * 生成分组信息表
     */
    private void buildFilterButtons()
    {
        String noticeTitle;
        String label;
        RadioButton btn;
        long noticeId;
        List<TopicItem> forums = ForumManager.getInstance().getForums();
        // Buttons are created only for more than one forum and are added in forum order, so child
        // index, forum index and selectedIndex agree; the single-forum branch only stores the
        // total.
        if(forums.size() > 1)
        {
            for(int i = 0; i < forums.size(); i++)
            {
                TopicItem forum = forums.get(i);
                btn = new RadioButton(engine.getActivity());
                noticeTitle = toMessageTitle(forum.getName());
                noticeId = forums.get(i).getId();
                int status = notices.getUnreadCount(noticeId);
                forum.setStatus(status);
                noticeId = forums.get(i).getId();
                int priority = notices.getTotalCount(noticeId);
                forum.setPriority(priority);
                label = noticeTitle + "(" + forum.getStatus() + "/" + forum.getPriority() + ")";
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.forum_notice_radio_btn_font_size));
                btn.setText(label);
                noticeId = forums.get(i).getId();
                // The listener gets the title without counts, which becomes the top bar title when
                // the button is checked; because all buttons sit in one RadioGroup, checking this
                // one unchecks the previous one.
                btn.setOnCheckedChangeListener(new FilterCheckedChangeListener(this, i, noticeId, noticeTitle));
                btn.setOnClickListener(new FilterClickListener(this, i));
                filterGroup.addView(btn, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            }
        }
        else
        {
            TopicItem forum = forums.get(0);
            noticeId = forums.get(0).getId();
            int priority = notices.getTotalCount(noticeId);
            forum.setPriority(priority);
        }
    }
    
    final void reloadNotices()
    {
        // Deletes the stored notices of the current forum, then empties the shown list. The labels
        // are recomputed after the deletion, and updateFooterText(0, 0) puts up the no-data text.
        notices.deleteForumNotices(ForumManager.getInstance().getCurrentForumId());
        notices.getNotices().clear();
        this.refreshFilterLabels();
        adapter.notifyDataSetChanged();
        this.updateFooterText(0, 0);
    }
    
    public void showDeletePopup()
    {
        // The popup is built once; later calls only show it again when it is not already showing.
        if(popupWindow != null)
        {
            if(!popupWindow.isShowing())
            {
                popupWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
            }
            return;
        }
        popupView = LayoutInflater.from(engine.getActivity()).inflate(LayoutIds.delete_comment_notice_pop_window,
            null);
        Button deleteBtn = (Button)popupView.findViewById(ViewIds.delete_btn);
        deleteBtn.setOnClickListener(new NoticeDeleteConfirmClickListener(this));
        Button cancelBtn = (Button)popupView.findViewById(ViewIds.cancel_btn);
        cancelBtn.setOnClickListener(new PopupCancelClickListener(this));
        popupWindow = new PopupWindow(engine.getActivity());
        popupWindow.setFocusable(true);
        // A background drawable is set because older PopupWindow versions close on an outside
        // touch or the back key only when one is present.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(StyleIds.popuStyle);
        popupWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    public void disconnect()
    {
        // Losing the connection leaves this screen through the engine's back navigation.
        engine.back();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View aView, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, aView, menuInfo);
        LogUtil.logDebug("dcc", "onCreateContextMenu");
        // 设置标题
        menu.setHeaderTitle(((ForumTopic)notices.getNotices().get(selectedPosition)).getTitle());
        menu.add(0, 1, 0, getString(StringResources.del_msg));
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Every selected item deletes, since only one item is added to the menu. The stored notice
        // is deleted by its getImageCount key before the entry leaves the shown list. When the
        // list becomes empty, the footer is based on the stored count for the current forum.
        LogUtil.logDebug("dcc", "onContextItemSelected");
        // 根据关键字删除论坛消息
        notices.deleteNotice(((ForumTopic)notices.getNotices().get(selectedPosition)).getImageCount());
        // 在显示列表中删除这条消息
        notices.getNotices().remove(selectedPosition);
        this.refreshFilterLabels();
        adapter.notifyDataSetChanged();
        // 如果显示列表全数被删除,更新footer
        if(notices.getNotices().size() <= 0)
        {
            this.updateFooterForTotal(notices.getNoticeCount(ForumManager.getInstance().getCurrentForumId()));
            adapter.notifyDataSetChanged();
        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            // On becoming visible, an empty list sets the footer from the stored count. Otherwise,
            // the last shown notice's getImageCount value is passed to getLoadedCount, and the
            // footer shows only if that count is a positive multiple of 10.
            if(notices.getNotices().size() <= 0)
            {
                this.updateFooterForTotal(notices.getNoticeCount(ForumManager.getInstance().getCurrentForumId()));
            }
            else
            {
                int length = notices.getNotices().size();
                long timestamp = ((ForumTopic)notices.getNotices().get(length - 1)).getImageCount();
                int loadLenth = notices.getLoadedCount(ForumManager.getInstance().getCurrentForumId(), timestamp);
                this.updateFooter(loadLenth);
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Called on every resume, so the current forum's read state is updated each time the
        // screen comes back.
        notices.updateReadState(ForumManager.getInstance().getCurrentForumId());
    }
}
