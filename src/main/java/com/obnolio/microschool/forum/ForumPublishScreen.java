/*
 * Lets the user write a forum topic as text in an MSEditText plus a grid of thumbnails over the
 * items of PhotoItemHolder. Tapping a tile opens a bottom popup whose listeners start the camera
 * (request 100) or navigate elsewhere to pick; onActivityResult then sets the engine's image path
 * and moves on. The confirm button leads to checkAndPublish, which sends a PublishTopicPacket, and
 * a PublishTopicPacket delivered to initData clears the form on success. onPause saves the draft
 * text and the last camera path, and onResume restores the draft. The companion listener classes
 * work through the package-private fields and methods.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.forum.adapter.PublishThumbnailAdapter;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.PublishTopicPacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.PinyinUtil;
import com.obnolio.microschool.widget.MSEditText;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ForumPublishScreen extends BaseFragment {

    private GridView imageGrid = null;
    private PublishThumbnailAdapter imageAdapter = null; // 图片adapter

    /**
     * Image-source popup, built on first use by showImagePicker and then reused; package-private
     * so the popup listeners can close it.
     */
    PopupWindow popupWindow = null;
    private View popupView = null;
    /**
     * Absolute path of the file the camera was last told to write into, or null when no file could
     * be made; read on a successful capture and written to preferences in onPause.
     */
    private String photoPath = null;
    MSEditText contentEditText = null;

    /**
     * Taken from PhotoItemHolder.getInstance() in onCreateView; it holds the attached images, the
     * selected item and the draft text.
     */
    PhotoItemHolder publishData =null;

    private PopupWindow sourcePopup = null;
    private View overlayView = null;


    private SharedPreferences prefs = null;
    private Context context = null;

    private int pendingRequest = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expects a non-null bundle; only a PublishTopicPacket under "pack" is acted on, and
        // anything else is ignored.
        Packet protocol = (Packet) savedInstanceState.get("pack");
        if (protocol instanceof PublishTopicPacket) {
            PublishTopicPacket publishTopicProtocol = (PublishTopicPacket) protocol;
            LogUtil.logDebug(
                    "dcc",
                    "ForumPublishTopicScreen handleMessage protocol.errorCode="
                            + publishTopicProtocol.errorCode
                            + ", protocol.errorInfo="
                            + publishTopicProtocol.errorInfo);
            // The progress dialog from checkAndPublish is closed on both outcomes; errorCode 0
            // counts as success, any other code as failure.
            dismissProgress();
            if (publishTopicProtocol.errorCode == 0) {
            	Toast.makeText(engine.getActivity(), "发布成功", Toast.LENGTH_SHORT).show();

                // Success empties the form in the same way clearInput does, but leaves the popup
                // untouched.
                contentEditText.setText("");
                publishData.reset();
                engine.navigate(67);
            }
            else {
            	Toast.makeText(engine.getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Thumbnails are redrawn on every connection change, whichever way it went.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void disconnect() {
        String text = contentEditText.getText().toString();
        // Text that normalizes to nothing plus at most one grid item counts as nothing to lose, so
        // the screen clears without asking. Otherwise confirmDiscard asks first;
        // PublishBackClickListener uses the same test.
        if (PinyinUtil.normalize(text).equals("")
                && publishData.getItems().size() <= 1) {
            clearInput();
        } else {
            confirmDiscard();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("dcc", "forum onActivityResult requestCode="
                + requestCode);
        // The popup is closed whatever the request or result.
        dismissPopup();
        // 100: camera capture
        if (requestCode == 100) {
            // On success the camera has written to photoPath, so that path becomes the engine's
            // image path. Cancel and error only log.
            if (resultCode == Activity.RESULT_OK) {
                engine.imagePath = photoPath;
                engine.navigate(74);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtil.logDebug("dcc", "get capture cancel");
            } else {
                LogUtil.logError("dcc", "get capture error");
            }
        // 200: picked image
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // Request 200 carries the picked image's Uri in data, and getPathFromUri turns it
                // into a file path.
                Uri fileUri = data.getData();
                engine.imagePath = engine.getPathFromUri(fileUri);
                // With no path an alert is shown, and with a path already attached a toast is
                // shown. Only a new path moves on to the next screen.
                if (engine.imagePath == null) {
                    new AlertDialog.Builder(context)
                            .setTitle(StringResources.tip)
                            .setMessage(StringResources.pic_error)
                            .setPositiveButton(StringResources.confirm, null)
                            .show();
                }
                else if (publishData.containsPath(engine.imagePath)) {
                    Toast.makeText(
                            engine.getActivity(),
                            getString(StringResources.select_same_image_tip),
                            Toast.LENGTH_SHORT).show();
                } else {
                    engine.navigate(74);
                }
            } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
                LogUtil.logDebug("dcc", "get pic cancel");
            } else {
                LogUtil.logError("dcc", "get pic error");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logDebug("dcc", "ForumPublishTopicScreen onCreateView");
        View v = inflater.inflate(LayoutIds.forum_publish_topic, container,
                false);

        // publishData must be set before the adapter below is built from its item list.
        publishData = PhotoItemHolder.getInstance();

        context = v.getContext();

        TopBar titleBar = (TopBar) v.findViewById(ViewIds.top_bar);
        titleBar.setMode(1);
        titleBar.getTilte().setText(StringResources.text_forum);
        titleBar.getRightBtn().setVisibility(View.VISIBLE);
        titleBar.getRightBtn().setBackgroundResource(
                DrawableIds.title_btn_confirm);
        // Left button leads to the discard check and right button to publishing.
        titleBar.getLeftBtn().setOnClickListener(
                new PublishBackClickListener(this));

        titleBar.getRightBtn().setOnClickListener(
                new PublishClickListener(this));

        contentEditText = (MSEditText) v.findViewById(ViewIds.content_ed);
        LogUtil.logDebug("dcc",
                "content_ed.getText()=" + contentEditText.getText());
        // The editor starts empty here; onResume then refills it with the saved draft.
        contentEditText.setText("");
        contentEditText
                .setOnFocusChangeListener(new ContentFocusChangeListener(this));
        ClipboardPasteListener paster = new ClipboardPasteListener(this);
        contentEditText.setListener(paster);

        imageGrid = (GridView) v.findViewById(ViewIds.uploadImagesGv);
        // The adapter is built over publishData.getItems(). onResume and onConnectionChanged call
        // notifyDataSetChanged to refresh the grid.
        imageAdapter = new PublishThumbnailAdapter(engine.getActivity(),
                publishData.getItems());
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(new ImagePickListener(this));

        // Private preferences file "data"; onPause writes the last camera path under key "path".
        prefs = v.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        return v;
    }

    /**
     * 检查网络, 之后上传
     */
    final void checkAndPublish() {
        // Without a network only a toast appears. Otherwise a cancelable progress dialog stays up
        // until initData receives a PublishTopicPacket.
        if (NetworkUtil.isNetworkAvailable(engine.getActivity())) {
            showProgressById(StringResources.data_publishing, true, true);
            sendPublishRequest();
        } else {
            Toast.makeText(engine.getActivity(),
                    getString(StringResources.network_disable),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送请求
     */
    private void sendPublishRequest() {
        LogUtil.logDebug("dcc", "pubishTopic()");
        // The packet combines the current forum id from ContactRemarkService, the editor text, and
        // the image paths and suffixes from publishData.
        PublishTopicPacket publishTopicProtocol = new PublishTopicPacket();
        publishTopicProtocol.command = 16645;
        publishTopicProtocol.forumId = ContactRemarkService.getInstance().getCurrentForumId();
        publishTopicProtocol.text = contentEditText.getText().toString();
        publishTopicProtocol.image = publishData.getImagePaths();
        publishTopicProtocol.imageSuffixs = publishData.getImageSuffixes();
        publishTopicProtocol.type = 1;
        byte[] data = publishTopicProtocol.toBytes();
        // If serialization yields null, no request is sent.
        if (data != null) {
            engine.sendRequest(new ServiceRequest(1,
                    0L, data));
        }
    }

    /**
     * 关闭弹出窗口.
     */
    final void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    Uri captureUri = null;

    /**
     * 创建拍照地址
     * @return 创建的地址uri
     */
    final Uri createCaptureUri() {
        // photoPath and the returned Uri are both null when the folder can't be created, so an
        // earlier path is not carried over to a new capture.
        File file = createImageFile();
        if (file == null) {
            photoPath = null;
            return null;
        }
        photoPath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    /**
     * 创建图片路径.
     * @return 图片文件, 目录无法创建时为null
     */
    private File createImageFile() {
        // Files go in a MyCameraApp folder inside the shared Pictures directory, and the folder is
        // created on first use.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyCameraApp");

        // Create the storage directory if it does not exist
        File file = null;
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogUtil.logInfo("MyCameraApp", "failed to create directory");
                return file;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // Only the path is built here and no file is created. Names are stamped to the second as
        // IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same name.
        file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
        return file;

    }



    /**
     * 取消發帖操作.
     */
    final void clearInput() {
        // Dismisses the popup, empties the editor, resets the images and draft through
        // publishData.reset, and then navigates away.
        dismissPopup();
        contentEditText.setText("");
        publishData.reset();
        engine.navigate(67);
    }



    /**
     * Hides the keyboard by the editor's window token; ImagePickListener calls it before acting on
     * a tile.
     */
    final void hideKeyboard2() {
        InputMethodManager imm = (InputMethodManager) engine.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) engine.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than forcing it visible; ContentFocusChangeListener
        // calls this when the editor gains focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showProgressById(int messageId, boolean cancelable,
                                 boolean indeterminate) {
        // Resolves the string id, then delegates to showProgress.
        this.showProgress(getString(messageId), cancelable, indeterminate);
    }

    @Override
    public void onPause() {
        // The capture path is written under key "path" only when one exists, and commit writes it
        // synchronously. The draft text goes to publishData every time.
        if (photoPath != null) {
            Editor editor = prefs.edit();
            LogUtil.logDebug("dcc", "onPause: photoPath 2" + photoPath);
            editor.putString("path", photoPath);
            editor.commit();
        }
        publishData.saveDraft(contentEditText.getText().toString());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug("dcc", "onResume()");

        // The draft saved in onPause replaces whatever the editor holds, including the empty text
        // set in onCreateView.
        contentEditText.setText(publishData.getDraft());

        // Images are loaded only if not yet loaded and only while fewer than nine items exist,
        // which matches the nine-tile limit in ImagePickListener.
        if (!publishData.hasLoaded() && publishData.getItems().size() < 9) {
            publishData.loadImages();
        }

        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void showImagePicker() {
        // The first call inflates the popup and wires its three buttons. Later calls only show it
        // again if it is hidden, so the listeners are created once.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(engine.getActivity()).inflate(
                    LayoutIds.upload_pop_window, null);
            Button takePhoto = (Button) popupView
                    .findViewById(ViewIds.camera_btn);
            takePhoto.setOnClickListener(new CameraClickListener2(this));
            Button selectPhoto = (Button) popupView
                    .findViewById(ViewIds.photos_btn);
            selectPhoto.setOnClickListener(new PhotosClickListener(this));
            Button cancel = (Button) popupView.findViewById(ViewIds.cancel_btn);
            cancel.setOnClickListener(new CancelPopupClickListener(this));
            popupWindow = new PopupWindow(engine.getActivity());
            popupWindow.setFocusable(true);
            // A focusable PopupWindow needs a background drawable to close on outside touches and
            // Back on older platforms.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(popupView);
            // Full width and content height, anchored to the bottom of the decor view.
            popupWindow.setWidth(LayoutParams.FILL_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(engine.getActivity().getWindow()
                    .getDecorView(), Gravity.BOTTOM, 0, 0);

        } else {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(engine.getActivity().getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Both clipboard helpers use the text-only android.text.ClipboardManager;
     * ClipboardPasteListener checks hasClipboardText before reading.
     */
    public boolean hasClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasText();
    }

    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getText().toString();
    }

    /**
     * Confirm runs ConfirmBackDialogListener, which calls clearInput, and cancel runs
     * CancelBackDialogListener, which only closes the dialog.
     */
    public void confirmDiscard() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(StringResources.tip_dialog_confirm_back))
                .setPositiveButton(StringResources.tip_dialog_confirm,
                        new ConfirmBackDialogListener(this))
                .setNegativeButton(StringResources.tip_dialog_cancel,
                        new CancelBackDialogListener(this)).show();
    }

}
