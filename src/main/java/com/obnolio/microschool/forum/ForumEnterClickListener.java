/*
 * Enters a forum when its button is pressed. It records the forum's id, name and admin flag in the
 * shared ContactRemarkService and clears the cached topics. It then checks external storage before
 * asking the engine to switch to state 67.
 */
package com.obnolio.microschool.forum;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.image.StorageUtil;

/**
 * 点击了论坛圈子的进入按钮
 * 
 */
class ForumEnterClickListener implements View.OnClickListener
{
    private final ForumInfo forum;
    final ForumListFragment appCenter;
    
    ForumEnterClickListener(final ForumListFragment appCenter, final ForumInfo forum)
    {
        this.appCenter = appCenter;
        this.forum = forum;
    }
    
    @Override
    public void onClick(View v)
    {
        // These settings are written before the storage check, so they stay in place even when the
        // entry below is refused.
        ContactRemarkService.getInstance().setForumId(this.forum.getForumId());
        ContactRemarkService.getInstance().setForumName(this.forum.getName());
        ContactRemarkService.getInstance().setForumAdmin(this.forum.getRole() == 2);
        ContactRemarkService.getInstance().setInForum(true);
        ContactRemarkService.getInstance().getCachedTopics().clear();
        LogUtil.logDebug("dcc", "forum.getRole()=" + this.forum.getRole());
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            // 20971520 bytes is 20 × 1024 × 1024, that is 20 MB; less free space than that shows a
            // toast and aborts.
            if (StorageUtil.getAvailableSize(Environment.getExternalStorageDirectory()) < 20971520L)// 20M存储空间
            {
                Toast.makeText(appCenter.engine.getActivity(),
                    appCenter.getString(StringResources.tip_sdcard_nomore_space_forum),
                    Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            // Storage in any state other than mounted, such as read-only or removed, also aborts
            // with a toast.
            Toast.makeText(appCenter.engine.getActivity(),
                appCenter.getString(StringResources.tip_sdcard_cannot_use_2), Toast.LENGTH_SHORT)
                .show();
            return;
        }
        appCenter.engine.changeState(67);
    }
}
