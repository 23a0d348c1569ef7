/*
 * Base class for the app's screen fragments. Each instance registers itself with the ScreenEngine
 * singleton as it is built, and reaches the activity, the service and navigation through it. Some
 * state is static and so shared by all fragments: one progress dialog, the verification-code
 * button and its countdown counter, which CountdownHandler steps once per second. Favorite
 * operations write the SQLCipher tables first, then update the in-memory FavoriteEntry and
 * MessageManager objects, then encode a FavoriteRequest and dispatch it to the service. Kick-out
 * handling keeps a per-user flag in the login_Preferences shared preferences, which onAttach reads
 * and KickOutClickListener clears.
 */
package com.obnolio.microschool.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

import java.io.File;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 各界面Fragment的基类，提供进度条、提示框、收藏、踢出登录和验证码倒计时等公共功能
 */
@SuppressLint("HandlerLeak")
public abstract class BaseFragment extends Fragment {
    public static final String canonicalName = BaseFragment.class.getCanonicalName();
    protected Handler handler;
    public ScreenEngine engine;
    /**
     * Static, so every fragment shares one dialog. showProgress creates it lazily; dismissProgress
     * sets it back to null, and so does ProgressCancelListener when the user cancels.
     */
    static ProgressDialog progressDialog;

    /**
     * 记录当前屏幕，并读取缩略图尺寸
     */
    protected BaseFragment() {
        // Drives the verification-code countdown; CountdownHandler re-posts its next tick to this
        // field.
        handler = new CountdownHandler(this);
        engine = ScreenEngine.getInstance();
        // The fragment registers itself with the engine while it is still being constructed.
        engine.rememberScreen(this);
        if (engine == null) {
            LogUtil.logError("LXC", "engine is null!!!!" + canonicalName);
        } else {
            // Constructor bodies run after field initializers, so this dimension read replaces the
            // default thumbSize of 100.
            thumbSize = engine.getActivity().getResources().getDimensionPixelSize(DimenIds.forum_image_thumb_dimen);
        }
    }

    /**
     * 刷新界面上头像图标
     *
     * @param contact        联系人
     * @param avatar         要显示头像的ImageView
     * @param defaultAvatarId 默认头像
     */
    public void loadAvatar(Contact contact, ImageView avatar, int defaultAvatarId) {
        // With no contact the default resource is set directly and no image load starts.
        if (contact != null) {
            loadImage(contact.getAvatarUrl(), avatar, defaultAvatarId);
        } else {
            avatar.setImageResource(defaultAvatarId);
        }
    }

    /**
     * 将选中的收藏消息从原收藏夹移到新收藏夹
     *
     * @param src  原收藏夹
     * @param dest 新收藏夹
     */
    public void moveFavorites(FavoriteEntry src, FavoriteEntry dest) {
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // change the relationship of messages and the selected roles
        Vector<MessageSummary> selectedRoles = MessageManager.getInstance().getSummaries();
        long[] reallocateRoles = new long[selectedRoles.size()];
        for (int i = 0; i < selectedRoles.size(); i++) {
            MessageSummary r = selectedRoles.get(i);
            //标记原收藏夹中的对应记录为删除
            ContentValues values = new ContentValues();
            // Upload action 3 goes on the old row, while the new row gets 1, the same value
            // saveFavoriteMessage writes for a fresh favorite.
            values.put("favorite_detail_upload_action", Byte.valueOf((byte) 3));
            db.update("favorite_detail_table",
                    values,
                    "favorite_id = ? and favorite_msg_id =? and userId=? ",
                    new String[]{"" + src.getFavoriteId(), "" + r.getUserId(), userId + ""});
            //增加消息和新收藏夹的关系
            db.execSQL("insert into favorite_detail_table(favorite_id,favorite_msg_id,favorite_detail_upload_action,userId) values (?,?,?,?)",
                    new Object[]{dest.getFavoriteId(), r.getUserId(), (byte) 1, userId});
            // Mirrors the two table changes in the in-memory FavoriteEntry objects.
            src.removeMessage(r.getUserId());
            dest.addMessage(r.getUserId(), (byte) 1);
            // Ids are collected in selection order. With an empty selection the loop is skipped
            // and the request is still built with an empty id array.
            reallocateRoles[i] = r.getUserId();
        }
        // build the FavoriteRequest to server
        FavoriteRequest request = new FavoriteRequest();
        // Same command as in saveFavoriteMessage; only operaType differs, 8 here and 6 there.
        request.command = 4647;
        request.operaType = 8;
        request.srcFavoriteID = src.getFavoriteId();
        request.destFavoriteID = dest.getFavoriteId();
        request.messageReAllotIDs = reallocateRoles;
        // add to task list
        byte[] content = request.encode();
        // A null encoding skips dispatch silently, and the database and in-memory changes above
        // remain in place.
        if (content != null) {
            ServiceRequest r = new ServiceRequest(1, 0L, content);
            engine.dispatchToService(r);
        }
        // Clearing comes last, after the ids have been copied into reallocateRoles.
        selectedRoles.clear();

    }

    public void showProgressById(int id, boolean indeterminate, boolean cancelable) {
        // Resolves the text through the view's context. Before the view exists, or once it is
        // gone, nothing is shown.
        if (getView() != null && getView().getContext() != null) {
            showProgress(getView().getContext().getString(id), indeterminate, cancelable);
        }
    }

    /**
     * 显示进度条
     *
     * @param msg           进度条文字信息
     * @param indeterminate 进度条显示方式，是否为不显示进度的Loading样式
     * @param cancelable    是否允许用户取消
     */
    public void showProgress(String msg, boolean indeterminate, boolean cancelable) {
        // An existing shared dialog is reused and only its text and flags change. A new one is
        // bound to this fragment's activity, and its cancel listener to this fragment.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        progressDialog.setMessage(msg);
        // set as indeterminate
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }


    /**
     * 网络状态变化事件处理统一入口
     *
     * @param connected true: 网络恢复正常  false:网络未连接
     */
    public abstract void onConnectionChanged(boolean connected);

    /**
     * 事件处理入口，默认转交onConnectionChanged处理
     *
     * @param id  连接状态
     * @param obj 事件数据
     */
    public void onEvent(boolean id, Object obj) {
        // Treats the boolean as the connection state, so subclasses that only override
        // onConnectionChanged still get every event.
        onConnectionChanged(id);
    }

    public void onPrepared() {

    }

    /**
     * 联系人变化后调用，当前会话已被删除的界面在此离开
     */
    public void onDetach2() {
    }

    /**
     * 应用转入后台时调用
     */
    public void onEnginePause() {
    }

    /**
     * 收到服务端事件时先关闭等待中的进度条
     */
    public void refreshHost() {
        dismissProgress();
    }

    /**
     * 界面创建时调用
     *
     * @param bundle 从父界面传入的参数
     */
    public abstract void initData(Bundle bundle);

    /**
     * 收藏当前消息
     */
    public int saveFavoriteMessage(FavoriteEntry currFavoriteEntry) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        MessageManager mm = MessageManager.getInstance();
        Message2 msg = mm.getFavoriteMessage();
        // The receiverId is the key for both the summary lookup and the favorite_msg_id column.
        long roleId = msg.receiverId;
        MessageSummary topicSummary = mm.findSummaryById(roleId);
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // 0 when the current user sent the message, 1 otherwise; the same test sets
        // request.messageType further down.
        byte messageUserFlag;
        if (msg.senderId == UserManager.getInstance().getCurrentUser().getUserId())
            messageUserFlag = 0;
        else
            messageUserFlag = 1;
        // this message has not been saved yet
        if (topicSummary == null) {
            long contactId = 0;
            Contact contact = null;
            String avatarUrl = "";
            String alias = "";
            String name = "";
            // For own messages the contact id is the size field of the single attachment. Own
            // messages with any other attachment count keep contactId 0 and empty name, avatar URL
            // and alias.
            if (messageUserFlag == 0 && msg.attachments.size() == 1) {
                contactId = msg.attachments.get(0).size;
                ContactCache contactCache = ContactCache.getInstance();
                contact = contactCache.getContactById(contactId);
                name = contact.getName();
                avatarUrl = contact.getAvatarUrl();
                alias = contact.getAlias();
            } else if (messageUserFlag == 1) {
                contactId = msg.senderId;
                ContactCache contactCache = ContactCache.getInstance();
                contact = contactCache.getContactById(contactId);
                name = contact.getName();
                avatarUrl = contact.getAvatarUrl();
                alias = contact.getAlias();
            }
            Object[] paras;
            // build the insert parameters
            if (msg.messageType == 2) {
                String imgThumbPath;
                // Paths are stored as thumbPath#url, or just url when the two match ignoring case.
                // For example, thumb a.jpg and url b.jpg give a.jpg#b.jpg. extra and tag are
                // joined the same way.
                if (msg.thumbPath.equalsIgnoreCase(msg.url)) {
                    imgThumbPath = msg.url;
                } else {
                    imgThumbPath = msg.thumbPath + "#" + msg.url;
                }
                String soundTagPath;
                if (msg.extra.equalsIgnoreCase(msg.tag)) {
                    soundTagPath = msg.tag;
                } else {
                    soundTagPath = msg.extra + "#" + msg.tag;
                }
                LogUtil.logDebug("LXC", "addr: " + imgThumbPath);
                LogUtil.logDebug("LXC", "url: " + soundTagPath);
                paras = new Object[]{roleId, messageUserFlag, contactId, name, avatarUrl, alias, msg.messageType, imgThumbPath, msg.readState, soundTagPath,
                        NetworkUtil.formatDate(msg.sendTime, "yyyy-MM-dd HH:mm:ss"), userId};
            } else {
                // Messages of other types store their content text, with an empty string in the
                // content URL column.
                paras = new Object[]{roleId, messageUserFlag, contactId, name, avatarUrl, alias, msg.messageType, msg.content, msg.readState, "",
                        NetworkUtil.formatDate(msg.sendTime, "yyyy-MM-dd HH:mm:ss"), userId};
            }
            // Parameters bind by position to the column list: name goes to favorite_msg_avatar,
            // avatarUrl to favorite_msg_avatar_url, and readState to favorite_msg_audio_len.
            db.execSQL("insert into favorite_msg_table(favorite_msg_id,favorite_msg_user_flag,favorite_msg_contact_id,favorite_msg_avatar,favorite_msg_avatar_url,favorite_msg_alias,favorite_msg_content_type,favorite_msg_content,favorite_msg_audio_len,favorite_msg_content_url,favorite_msg_time,userId) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    paras);
            // create new summary and add it to the manager
            MessageSummary mSummary = new MessageSummary(roleId);
            // Each setter takes the value written here. For example, setName gets the contact's
            // avatar URL (only when a contact was found), setContent the alias and setSenderName
            // the message content.
            mSummary.setType(messageUserFlag);
            mSummary.setTopicId(contactId);
            if (contactId != 0 && contact != null) {
                mSummary.setName(contact.getAvatarUrl());
            }
            mSummary.setContent(alias);
            mSummary.setStatus(msg.messageType);
            mSummary.setSenderName(msg.content);
            mSummary.setUnreadCount(msg.readState);
            // Type-2 messages also keep url, thumbPath, tag and extra on the summary.
            if (msg.messageType == 2) {
                mSummary.setAvatarUrl(msg.url);
                mSummary.setNickname(msg.thumbPath);
                mSummary.setExtraInfo(msg.tag);
                mSummary.setRemark(msg.extra);
            }
            mSummary.setDate(msg.sendTime);
            mm.addSummary(mSummary);
            //增加收藏夹和消息的关系
            db.execSQL("insert into favorite_detail_table(favorite_id,favorite_msg_id,favorite_detail_upload_action,userId) values (?,?,?,?)",
                    new Object[]{currFavoriteEntry.getFavoriteId(), roleId, (byte) 1, userId});
            // Records the link in memory with upload action 1, matching the row just inserted.
            currFavoriteEntry.addMessage(roleId, (byte) 1);
            FavoriteRequest request = new FavoriteRequest();
            request.command = 4647;
            request.operaType = 6;
            request.favoriteID = currFavoriteEntry.getFavoriteId();
            request.messageID = roleId;
            if (msg.senderId == UserManager.getInstance().getCurrentUser().getUserId())
                request.messageType = 0;
            else
                request.messageType = 1;
            byte[] content = request.encode();
            if (content != null) {
                ServiceRequest r = new ServiceRequest(1, 0L, content);
                engine.dispatchToService(r);
            }
            // Both branches reset the manager's current message to null before returning.
            mm.setCurrentMessage(null);
            // -1 signals success; any other return value is a string resource id for the caller to
            // show.
            return -1;
        } else {
            mm.setCurrentMessage(null);
            // A summary already present for this receiverId means the message was saved before, so
            // nothing is written.
            int id = StringResources.favorite_msg_fail;
            return id;
        }
    }

    public void onRefresh() {
    }

    /**
     * @param visible 可见性
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * 返回上一屏幕
     */
    public void disconnect() {
        engine.back();
    }

    /**
     * 显示一条信息
     *
     * @param msg 文字信息
     */
    public void showTip(int msg) {
        // The only button is a negative confirm button with no listener, so pressing it just
        // closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(StringResources.tip).setMessage(msg)
                .setNegativeButton(StringResources.confirm, null).show();
    }

    public void onCancelProgress() {
    }

    /**
     * AlertDialog message 使用字符串类型
     *
     * @param msg 提示信息
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(getActivity()).setTitle(StringResources.tip).setMessage(msg)
                .setNegativeButton(StringResources.confirm, null).show();
    }

    public void onRefresh3() {
        // do nothing in default
    }

    /**
     * 其他设备登录
     *
     * @param device 设备信息
     */
    public void showOtherDeviceLogin(String device) {
        // Nothing is shown for a null or empty device. The dialog cannot be cancelled, so its
        // button, whose listener does nothing more, is the only way to close it.
        if (device != null && !"".equals(device)) {
            new AlertDialog.Builder(getActivity()).setMessage(getString(StringResources.other_device_login_tip, device)).setPositiveButton(
                    StringResources.iknow, new OtherDeviceLoginClickListener(this)).setCancelable(false).show();
        }
    }


    /**
     * 检测网络是否畅通
     *
     * @return 是否连接正常
     */
    public boolean checkNetwork(boolean tip) {
        // With tip false, both failures return false without any toast.
        if (!NetworkUtil.isNetworkAvailable(engine.getActivity())) {
            if (tip) {
                Toast.makeText(engine.getActivity(), getString(StringResources.network_disable), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (!engine.isServiceLoggedIn()) {
            // The server-login toast appears only when tip is true and the fragment is detached;
            // otherwise this failure is silent.
            if (isDetached() && tip) {
                Toast.makeText(engine.getActivity(), getString(StringResources.connected_server_failed), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * 显示充值成功提示
     */
    public void showRechargeSuccess(String mobile) {
        // Non-cancelable like the other-device dialog, with the mobile number formatted into the
        // message.
        new AlertDialog.Builder(getActivity()).setMessage(getString(StringResources.mobile_recharge_success_tip, mobile)).setPositiveButton(
                StringResources.iknow, new RechargeTipClickListener(this)).setCancelable(false).show();
    }

    /**
     * 显示数据预处理
     *
     * @return 返回预处理后的数据
     */
    public String processText(String text) {
        return text;
    }

    protected boolean isValidPhone(String phone) {
        // matches() must cover the whole string: a 1, then one or more of 3, 4, 5 or 8, then
        // exactly nine digits, so the minimum length is 11. For example, 13812345678 matches as 1,
        // 3, 812345678.
        Pattern p = Pattern.compile("^[1][3458]+\\d{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    protected boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The flag key is the current user id followed by _kick_out, e.g. 42_kick_out. While it is
        // true, every fragment attached shows the dialog, until clearKickOutFlag resets it.
        if (engine != null && engine.getActivity() != null) {
            boolean kickOutFlag = engine.getActivity().getSharedPreferences("login_Preferences", Context.MODE_PRIVATE).getBoolean(
                    UserManager.getInstance().getCurrentUser().getUserId() + "_kick_out", false);
            if (kickOutFlag) {
                showKickOutDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private boolean activeFlag = false;

    private boolean visibleFlag = false;

    public boolean hasProgress() {
        // True while the shared dialog exists, including one shown by another fragment.
        return progressDialog != null;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            try {
                LogUtil.logDebug(canonicalName, "progressBar cancel");
                // An exception from dismiss is only printed, and the field is still cleared, so a
                // later showProgress builds a new dialog.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    // 踢出登录
    private AlertDialog kickOutDialog;

    public void showKickOutDialog() {
        Date currentTime = new Date();
        // The message carries the time the dialog is shown, formatted as month and day plus hours
        // and minutes.
        String dateStr = NetworkUtil.formatDate(currentTime, "MM月dd日 HH:mm");
        // A dialog that is still showing is kept rather than stacking a second one. It is not
        // cancelable, so only its button, handled by KickOutClickListener, closes it.
        if (kickOutDialog == null || !kickOutDialog.isShowing()) {
            kickOutDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(StringResources.kick_out_question, dateStr)).setPositiveButton(
                    StringResources.iknow, new KickOutClickListener(this)).setCancelable(false).show();
        }
    }

    public void prepareRelogin() {
        LogUtil.logDebug("dcc", "prepareReLogin");
        engine.setServiceEnabled(false);
        engine.stopService();
    }

    public boolean isNetworkReady() {
        return checkNetwork(true);
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) engine.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) engine.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus() returns null when no view has focus. The exception that follows is
            // swallowed, so the call then does nothing.
            imm.hideSoftInputFromWindow(engine.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    public void clearKickOutFlag() {
        SharedPreferences.Editor pe = engine.getActivity().getSharedPreferences("login_Preferences", Context.MODE_PRIVATE).edit();
        pe.putBoolean(UserManager.getInstance().getCurrentUser().getUserId() + "_kick_out", false);
        // commit writes synchronously, so the cleared flag is stored before the caller changes
        // screens.
        pe.commit();
    }

    /**
     * Replaced in the constructor by the forum thumbnail dimension; loadImage uses it as both
     * width and height.
     */
    public int thumbSize = 100;

    public void loadImage(String thubmPrefix, ImageView imageView, int defaultImgRes) {
        // getImageUrl is called with true to build the thumbnail URL, and a new ImageLoader2 is
        // created on every call.
        String thumbUrl = NetworkUtil.getImageUrl(true, thubmPrefix);
        new ImageLoader2(engine.getActivity()).load(thumbUrl, imageView, thumbSize, thumbSize, defaultImgRes);
    }

    /**
     * 获取验证码按钮
     */
    public static Button codeButton;

    /**
     * 验证码倒计时
     */
    public static int codeCountdownTotal = 60;
    /**
     * Static and shared by all fragments. A value equal to codeCountdownTotal means idle; any
     * lower value means a countdown is running.
     */
    public static int codeCountdown = codeCountdownTotal;

    public static String toLocalPath(String serverImgPath) {
        // Empty input gives an empty path; a null argument throws on equals.
        if (serverImgPath.equals(""))
            return "";
        // Keeps the text after the last separator, e.g. /upload/img/a.jpg becomes the storage path
        // plus a.jpg. With no separator, lastIndexOf returns -1 and the whole string is kept.
        int nameIndex = serverImgPath.lastIndexOf(File.separator);
        String pictureName = serverImgPath.substring(nameIndex + 1);
        return UserManager.getInstance().getStoragePath() + pictureName;
    }

    protected void setCodeButton(Button codeButton) {
        // Static assignment, so the latest caller's button receives the countdown updates from
        // every fragment's handler.
        BaseFragment.codeButton = codeButton;
    }

    public void refreshCodeButton(){
        // Syncs the button with the shared counter. For example, a count of 45 shows the countdown
        // text for 45 and disables the button, while 60 re-enables it with the normal label. A
        // null button is left alone.
        if (codeCountdown < codeCountdownTotal && codeButton != null) {
            codeButton.setText(engine.getActivity().getString(
                    StringResources.tip_input_get_code_param, codeCountdown));
            codeButton.setEnabled(false);
        } else if (codeCountdown == codeCountdownTotal && codeButton != null) {
            codeButton.setEnabled(true);
            codeButton.setText(engine.getActivity().getString(StringResources.tip_input_get_code));
        }
    }

}
