/*
 * Runs one chat conversation screen: it shows the thread that MessageManager2 holds as current in
 * a pull-to-refresh list, and lets the user send text, pictures, rich text and voice recordings
 * and play received voice clips. Each outgoing message is first written to the SQLCipher database
 * and the in-memory cache, then packed into a protocol request and handed to engine.sendRequest.
 * Server replies come back through initData, which hands sync, delete and add-contact results to
 * their handlers. A pull first loads newer local messages and, when there are none, asks the
 * server for cloud history through the SyncSession found for the thread. Recording shares the
 * recorder, recordStartTime, recordedSeconds and recordDiscarded fields, so startRecording,
 * updateVoiceLevel, stopRecording and finishRecording must run in that order, and most changes end
 * in onConnectionChanged, which re-sorts the thread and refreshes the adapter.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.MultiMemberThread;
import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.obnolio.microschool.message.PubAccountRichTextItem;
import com.obnolio.microschool.message.SyncSession;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.protocol.DeleteMessageProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.ReceivedMessage;
import com.obnolio.microschool.protocol.SendMsgResult;
import com.obnolio.microschool.protocol.SyncCloudMessageResult;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.util.image.StorageUtil;
import com.obnolio.microschool.widget.InfoToast;
import com.obnolio.microschool.widget.MSEditText;
import com.obnolio.microschool.widget.MsgPullListView;
import com.obnolio.microschool.widget.OnRefreshListener;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Implements OnRefreshListener so the MsgPullListView calls onRefresh when the user pulls. Every
 * view field is bound in onCreateView, so the methods that touch views assume the view has already
 * been created.
 */
public class MessageListScreen extends BaseFragment implements OnRefreshListener {

    public static final String CANONICAL_NAME = MessageListScreen.class.getCanonicalName();

    /**
     * Taken from the container in onCreateView and used for dialogs, toasts and image loaders.
     */
    Context context;
    /**
     * Database from DatabaseHelper, used for the duplicate checks and the message inserts.
     * saveSyncedMessage calls DatabaseHelper.getDatabase() directly for its thread inserts.
     */
    SQLiteDatabase database;
    /**
     * Last value passed to setInputMode: 0 shows the text editor and 1 the record button. Any
     * other value is stored without changing the UI.
     */
    int inputMode;

    private Button sendButton;
    Button recordButton;
    MSEditText messageEdit;
    MsgPullListView messageListView;
    GridView actionGrid;
    private TextView recordingTipText;
    private Button previewLeftButton;
    private Button previewRightButton;
    private Button previewPlayButton;
    private Button previewStopButton;

    private ImageView speakerModeIcon;

    ContactCache contactCache;
    /**
     * Shared MessageManager2 instance. Its current thread is the conversation this screen shows,
     * and the methods here read and change that thread.
     */
    MessageManager2 messageCache;
    MessageListAdapter2 messageAdapter;

    private RelativeLayout recordingPanel;
    private LinearLayout recordIconLayout;
    private ImageView recordCancelIcon;
    Dialog verifyDialog;
    EditText verifyInput;
    private RelativeLayout recordTransBg;
    long recordStartTime;

    private ImageView voiceLevelIcon;
    private ImageView actionIcon;
    private ImageView inputSwitchIcon;

    RelativeLayout previewPanel;
    RelativeLayout previewBg;
    private TextView previewTimeText;
    private TextView previewPlayText;

    // longest edge of the thumbnail saved with a sent picture
    int previewMaxSize = 150;
    /**
     * Id of the received voice message being played by player, reset to -1 by stopPlayingMessage.
     * It starts at 0, so the first onPause or disconnect calls stopPlayingMessage, which only
     * touches the player when one exists.
     */
    long playingMessageId;
    /**
     * Message picked for deletion from the context menu. handleDeleteResult compares the reply
     * keys with its receiverId, so it has to be set before the delete request goes out.
     */
    private Message2 selectedMessage;

    ProgressBar loadingBar;
    TopBar topBar;

    /**
     * Built on the first showSavePopup call and reused after that.
     */
    PopupWindow savePopup = null;
    private View savePopupView = null;

    PhotoView photoView;
    Bitmap previewBitmap;
    /**
     * Source name from which saveImageToGallery builds the .jpg file name.
     */
    String imageFileName = "";

    /**
     * Set to true each time a refresh cycle finishes in showNewDataToast.
     */
    private boolean dataLoaded = false;

    /**
     * Start and end of the current pull, used by onRefresh to enforce its 500 ms minimum.
     */
    private long refreshStartTime = 0;
    private long refreshEndTime = 0;
    private View contextView = null;

    String[] quickMessages;
    private PopupWindow actionPopup = null;
    boolean keyboardShown = false;
    /**
     * Pixel edge of the small rich-text thumbnails. onCreateView replaces the 70 with a dimension
     * resource before the adapter is created.
     */
    private int thumbSize2 = 70;
    private final int defaultMode = 0;

    /**
     * Static, so every instance of this screen shares it. startRecording sets it to the user's
     * temp dir plus temp.3gp, and playRecording and finishRecording read it.
     */
    private static String recordFilePath = null;
    private Handler resumeHandler = new FileScanHandler(this);

    private int playingIndex = -1;
    boolean recording;
    boolean recordingTimerActive = false;
    boolean recordDiscarded;
    private MediaRecorder recorder = null;
    MediaPlayer player;
    private MediaPlayer previewPlayer;
    /**
     * Whole seconds of the last recording. stopRecording computes it, showPreviewPanel displays it
     * and finishRecording sends it as the voice length. It is -1 until the first recording stops.
     */
    private int recordedSeconds = -1;
    private File tempAudioFile;
    /**
     * Posted by updateVoiceLevel every amplitudeDelay milliseconds while a recorder exists.
     */
    private Runnable amplitudeRunnable = new RefreshRunnable(this);

    final Handler mainHandler = new Handler();
    /**
     * updateVoiceLevel divides the recorder's peak amplitude by this value before taking the
     * logarithm. amplitudeDelay is the polling interval in milliseconds.
     */
    private int amplitudeDivisor = 600;
    private int amplitudeDelay = 100;

    /**
     * SyncSession looked up by syncCloudMessage2. saveSyncedMessage reads its type, member ids and
     * topic id to decide which thread a synced message of the user's own belongs to.
     */
    private SyncSession pendingSyncRequest;

    public Handler uiHandler = new QrImageHandler(this);

    private int[] mediaTypeTags = {
            StringResources.picture,
            StringResources.photo,
            StringResources.expressions,
            StringResources.template};

    private SharedPreferences prefs;
    /**
     * Absolute path of the camera output file. onPause writes it under "path" in the "data"
     * preferences and onCreateView reads it back, so onActivityResult still has it after the view
     * is rebuilt.
     */
    private String photoPath = null;
    private Uri captureUri;
    AlertDialog errorDialog;

    int screenWidth;
    int screenHeight;

    /**
     * Receives the delayed message 0 from onRefresh, whose obj carries the new-message count.
     */
    private Handler refreshHandler = new MessageHandler(this);

    /**
     * Polls the recorder's peak amplitude, picks one of seven level icons, shows a countdown in
     * the last ten seconds and ends the recording at sixty seconds. The level is computed as asr =
     * peak / 600, then db = log10(asr) * 21 when asr > 1 (else 0), then case = db / 3. A peak of
     * 1800 gives asr 3, db 10, case 3, so amp3. A peak of 6000 gives asr 10, db 21, case 7, so
     * amp7. Higher cases keep amp7. Once recorder is null the method does nothing and stops
     * reposting itself.
     */
    final void updateVoiceLevel() {
        if (recorder != null) {
            int asr = recorder.getMaxAmplitude() / amplitudeDivisor;
            int db = 0;
            if (asr > 1) {
                db = (int) (Math.log10(asr) * 21.0);
            }
            switch (db / 3) {
                case 0:
                case 1:
                    voiceLevelIcon.setImageResource(DrawableIds.amp1);
                    break;
                case 2:
                    voiceLevelIcon.setImageResource(DrawableIds.amp2);
                    break;
                case 3:
                    voiceLevelIcon.setImageResource(DrawableIds.amp3);
                    break;
                case 4:
                    voiceLevelIcon.setImageResource(DrawableIds.amp4);
                    break;
                case 5:
                    voiceLevelIcon.setImageResource(DrawableIds.amp5);
                    break;
                case 6:
                    voiceLevelIcon.setImageResource(DrawableIds.amp6);
                    break;
                case 7:
                    voiceLevelIcon.setImageResource(DrawableIds.amp7);
                    break;
                default:
                    voiceLevelIcon.setImageResource(DrawableIds.amp7);
                    break;
            }
            final int TimeDetla = 1000;
            final int MaxTime = 60;
            final int DisplayTime = 50;
            int recordTimes;

            // From 50 s on, the tip shows the seconds left: after 53.4 s of recording, 60 - 53 = 7
            // is displayed next to the countdown text and the unit string. Before 50 s the tip
            // keeps the text it already had.
            if ((System.currentTimeMillis() - recordStartTime) >= DisplayTime * TimeDetla) {
                recordTimes = (int) (MaxTime - ((System.currentTimeMillis() - recordStartTime) / TimeDetla));
                LogUtil.logDebug("JXT", "record times" + recordTimes);
                recordingTipText.setText("" + context.getText(StringResources.record_sound_tips_2) + recordTimes + context.getString(StringResources.second));
            }

            // At 60 s the take is stopped and sent. stopRecording has to run before
            // recordStartTime is set to 0, because it derives recordedSeconds from that start
            // time.
            if ((System.currentTimeMillis() - recordStartTime) >= MaxTime * TimeDetla) {
                LogUtil.logDebug("JXT", "record times up");
                stopRecording();
                finishRecording();
                recordStartTime = 0;
                recordButton.setBackgroundResource(DrawableIds.voice_rcd_btn_nor_v2);
            } else {
                // Otherwise the next poll is scheduled on the main thread after amplitudeDelay,
                // 100 ms by default.
                mainHandler.postDelayed(amplitudeRunnable, amplitudeDelay);
            }
        }
    }

    /**
     * Hides the recording overlay, releases the MediaRecorder and stores the duration. stop()
     * throws a RuntimeException when no valid data was recorded, for example on a very short
     * press, so it is wrapped and reset() and release() still run afterwards.
     */
    final void stopRecording() {
        recordingPanel.setVisibility(View.GONE);
        recordTransBg.setVisibility(View.GONE);
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.reset();
        recorder.release();
        // Setting recorder to null ends the updateVoiceLevel polling loop.
        recorder = null;
        recording = false;
        recordButton.setText(StringResources.record_sound_tips_3);
        // The cast applies to the elapsed milliseconds before the integer division, so 3999 ms
        // gives 3 seconds.
        recordedSeconds = (int) (System.currentTimeMillis() - recordStartTime) / 1000;
    }

    /**
     * Stops the received-voice player and sets the playing message's status to 2. playAudio sets 1
     * while playing, and playNextAudioAfter only picks messages with status 0. The list is then
     * refreshed in place and playingMessageId is cleared to -1.
     */
    final void stopPlayingMessage() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.reset();
            player = null;
            // The message is found by the id saved in playAudio, so it must still be in the cache.
            Message2 message = messageCache.findMessageById(playingMessageId);
            message.status = 2;
            onConnectionChanged(true);
        }
        playingMessageId = -1;
        LogUtil.logDebug("JXT", "stop playing");
    }

    /**
     * Plays the freshly recorded temp file from the preview panel. It uses its own previewPlayer,
     * so player and playingMessageId are left alone. When the file is missing, a toast appears and
     * nothing plays. On success the play button is swapped for the stop button and the list
     * refreshes without scrolling.
     */
    final void playRecording() {
        previewPlayer = new MediaPlayer();
        try {
            if(!new File(recordFilePath).exists()) {
                Toast.makeText(engine.getActivity(), getString(StringResources.sdcard_cannot_find_media_file_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            previewPlayer.setDataSource(recordFilePath);
            previewPlayer.prepare();
            previewPlayer.start();
            previewPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
            previewPlayButton.setVisibility(View.GONE);
            previewStopButton.setVisibility(View.VISIBLE);
            previewPlayText.setText("\u505c  \u6b62");
            previewStopButton.setOnClickListener(new StopPlaybackClickListener(this));
            onConnectionChanged(true);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logError("JXT", "prepare() failed");
        }
        LogUtil.logDebug("JXT", "stop playing");
    }

    /**
     * Counterpart of playRecording: stops and drops previewPlayer when one exists, then refreshes
     * the list in place. It only logs when no preview is playing.
     */
    final void stopPreview() {
        if (previewPlayer != null) {
            try {
                previewPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            previewPlayer.reset();
            previewPlayer = null;
            onConnectionChanged(true);
        }
        LogUtil.logDebug("JXT", "stop playing");
    }

    /**
     * Picks the target file for a camera shot and stores its absolute path in photoPath as a side
     * effect; onActivityResult later passes that path on. Returns null when the folder cannot be
     * created.
     */
    private Uri createCaptureUri() {
        File imageFile = createImageFile();
        if (imageFile == null) {
            return null;
        }
        photoPath = imageFile.getAbsolutePath();
        Uri captureUri = Uri.fromFile(imageFile);
        return captureUri;
    }

    /**
     * Builds IMG_<yyyyMMdd_HHmmss>.jpg inside a MyCameraApp folder of the public Pictures
     * directory, creating the folder when needed. Only the name is chosen here; the camera app
     * writes the file. Two shots in the same second get the same name.
     */
    private File createImageFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyCameraApp");
        File mediaFile = null;
        // An existing folder is used directly. When mkdirs() returns false, mediaFile stays null,
        // and that null goes back to captureImage.
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            LogUtil.logInfo("MyCameraApp", "failed to create directory");
        }
        return mediaFile;
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at a new file. When storage is unusable
     * or no file can be prepared, a toast is shown instead. After launching, it closes the action
     * popup and the action grid.
     */
    final void captureImage() {
        if (!NetworkUtil.isSdcardUsable()) {
            Toast.makeText(engine.getActivity(), getString(StringResources.tip_sdcard_cannot_use),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureUri = createCaptureUri();
            if (captureUri == null) {
                Toast.makeText(engine.getActivity(), getString(StringResources.tip_sdcard_cannot_use),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // onActivityResult checks request code 100. With EXTRA_OUTPUT the camera result
            // carries no path, which is why photoPath was stored first.
            engine.startActivityForResult(intent, 100);
            if (actionPopup != null) {
                actionPopup.dismiss();
            }
            if (actionGrid != null && actionGrid.isShown()) {
                actionGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not use a system intent. It sets BookCache's current page to 10, opens engine screen
     * 96, and then hides the action popup and grid. When storage is unusable, a toast is shown
     * instead.
     */
    final void openImagePicker() {
        if (!NetworkUtil.isSdcardUsable()) {
            Toast.makeText(engine.getActivity(), getString(StringResources.tip_sdcard_cannot_use),
                    Toast.LENGTH_SHORT).show();
        } else {
            BookCache.getInstance().setCurrentPage(10);
            engine.openScreen(96);
            if (actionPopup != null) {
                actionPopup.dismiss();
            }
            if (actionGrid != null && actionGrid.isShown()) {
                actionGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the picture shown in photoView as a JPEG into dcim/Camera on external storage, then
     * asks the media scanner to index it. Unmounted storage, too little free space or an existing
     * file with the same name each end the method with a toast.
     */
    final void saveImageToGallery() {
        String filePath = Environment.getExternalStorageDirectory() + "/dcim/Camera/";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(engine.getActivity(), getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // at least 5 MB must be free
        if (StorageUtil.getAvailableSpace(new File(filePath)) < 5242880L) {
            Toast.makeText(engine.getActivity(), StringResources.tip_sdcard_nomore_space_for_save_image, Toast.LENGTH_SHORT).show();
            return;
        }
        BitmapDrawable bd = null;
        // When the image was faded in, the final picture is layer 1 of the TransitionDrawable. Any
        // other drawable type cannot be saved, and the method returns without a message.
        if (photoView.getDrawable() instanceof TransitionDrawable) {
            bd = (BitmapDrawable) ((TransitionDrawable) photoView.getDrawable()).getDrawable(1);
        } else if (photoView.getDrawable() instanceof BitmapDrawable) {
            bd = (BitmapDrawable) photoView.getDrawable();
        } else {
            return;
        }
        String copyedFileName = NetworkUtil.getSafeFileName(imageFileName);
        // Everything from the first dot on is replaced with .jpg, so a.b.png becomes a.jpg. A name
        // without a dot gets no extension.
        if (copyedFileName.indexOf(".") >= 0) {
            copyedFileName = copyedFileName.substring(0, copyedFileName.indexOf(".")) + ".jpg";
        }
        if (bd != null) {
            if (bd.getBitmap() != null) {
                String imagePathName = filePath + copyedFileName;
                // An existing file is never overwritten; the user gets a toast instead.
                if (new File(imagePathName).exists()) {
                    Toast.makeText(engine.getActivity(), StringResources.tip_file_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved at quality 90. The scan broadcast then makes the new file visible to
                // gallery apps.
                BitmapUtils.saveBitmap(bd.getBitmap(), imagePathName, 90);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(imagePathName));
                intent.setData(uri);
                engine.getActivity().sendBroadcast(intent);
                Toast.makeText(engine.getActivity(), getString(StringResources.tip_save_image_path, filePath), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Plays a received voice message from its local cache path, which NetworkUtil.toLocalPath
     * derives from url. A previous player is stopped and released first, and a new MediaPlayer is
     * created either way. On success the message status becomes 1, the list refreshes in place,
     * and the completion listener gets messageId.
     */
    void playAudio(long messageId, String url) {
        playingMessageId = messageId;
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = new MediaPlayer();
        } else {
            player = new MediaPlayer();
        }
        try {
            LogUtil.logError("JXT", "prepare() audio");
            LogUtil.logMessage("fileName=" + url);
            String fName = NetworkUtil.toLocalPath(url);
            // When the audio has not been downloaded yet, a toast is shown and nothing plays.
            if(!new File(fName).exists()) {
                Toast.makeText(engine.getActivity(), getString(StringResources.sdcard_cannot_find_media_file_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            player.setDataSource(fName);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new VoicePlaybackCompletionListener(this, messageId));
            player.setOnPreparedListener(new VoicePreparedListener(this));
            Message2 message = messageCache.findMessageById(messageId);
            message.status = 1;
            onConnectionChanged(true);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logError("JXT", "prepare() failed");
        }
        LogUtil.logDebug("JXT", "stop playing");
    }

    /**
     * Picks the row layout for a public-account message of msgType "news" by its template number.
     * Templates 1 and 2 give a single item with text, 3 a single image, 4 and 5 an image list, and
     * 6 a news list with a large first entry. Any other template, another msgType or a null
     * richText leaves container unchanged.
     */
    final void bindRichText(View contextView, ViewGroup container, LayoutInflater inflater, PubAccountRichTextInfo richText, Date sendTime) {
        if (richText != null && "news".equals(richText.msgType)) {
            if (richText.template == 1) {
                bindSingleItemRichText(contextView, container, inflater, richText, sendTime);
            } else if (richText.template == 2) {
                bindSingleItemRichText(contextView, container, inflater, richText, sendTime);
            } else if (richText.template == 3) {
                bindSingleImageRichText(contextView, container, inflater, richText, sendTime);
            } else if (richText.template == 4) {
                bindMultiImageRichText(contextView, container, inflater, richText, sendTime);
            } else if (richText.template == 5) {
                bindMultiImageRichText(contextView, container, inflater, richText, sendTime);
            } else if (richText.template == 6) {
                bindNewsListRichText(contextView, container, inflater, richText, sendTime);
            }
        }
    }

    /**
     * Fills contactWarnText with the no-relation tip followed by a send-verify link. Only the
     * appended part, from noRelationText.length() to the end, is coloured and clickable: with a
     * 12-character tip and a 4-character link the spans cover 12 to 16. A null member leaves the
     * view unchanged.
     */
    void showVerifyHint(TextView contactWarnText, Contact member) {
        if (member != null) {
            String originalText = member.getName();
            String noRelationText = getString(StringResources.tip_no_teach_relation, originalText);
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(noRelationText);
            strBuilder.append(getString(StringResources.txt_send_verify));
            String newText = strBuilder.toString();
            SpannableStringBuilder strBuilder2 = new SpannableStringBuilder(newText);
            strBuilder2.setSpan(new ForegroundColorSpan(engine.getActivity().getResources().getColor(ColorIds.forum_topic_author_name_color)),
                    noRelationText.length(), newText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder2.setSpan(new ContactClickableSpan(this, member),
                    noRelationText.length(), newText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without
            // it the link does not react.
            contactWarnText.setMovementMethod(LinkMovementMethod.getInstance());
            contactWarnText.setText(strBuilder2);
        }
    }

    /**
     * Applies a delete reply to selectedMessage. Both the originate map and the terminate map pair
     * a message id with a result byte. A key equal to selectedMessage.receiverId with result 0 or
     * 3 removes the message locally and scrolls the list. Any other result, and every non-matching
     * key, shows a failure toast.
     */
    private void handleDeleteResult(DeleteMessageProtocol pro) {
        LogUtil.logDebug("dcc", "dealDeleteMsgResult");
        if (pro.originateResults != null) {
            Map<Long, Byte> tempMap = pro.originateResults;
            Iterator<Map.Entry<Long, Byte>> it = tempMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Long, Byte> entry = it.next();
                long userId = entry.getKey();
                byte result = entry.getValue().byteValue();
                if (selectedMessage.receiverId == userId) {
                    if ((result == 0) || (result == 3)) {
                        messageCache.deleteMessage(messageCache.getCurrentThread(), selectedMessage);
                        onConnectionChanged(false);
                        Toast.makeText(context, StringResources.tip_delete_msg_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, StringResources.tip_delete_msg_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, StringResources.tip_delete_msg_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Same handling for the terminate side, which requestDeleteMessage2 fills for messages
        // received from others.
        if (pro.terminateResults != null) {
            Map<Long, Byte> tempMap = pro.terminateResults;
            Iterator<Map.Entry<Long, Byte>> it = tempMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Long, Byte> entry = it.next();
                long userId = entry.getKey();
                byte result = entry.getValue().byteValue();
                if (selectedMessage.receiverId == userId) {
                    if ((result == 0) || (result == 3)) {
                        messageCache.deleteMessage(messageCache.getCurrentThread(), selectedMessage);
                        onConnectionChanged(false);
                        Toast.makeText(context, StringResources.tip_delete_msg_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, StringResources.tip_delete_msg_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, StringResources.tip_delete_msg_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Finishes a refresh cycle. It stops the pull indicator, re-sorts the current thread and the
     * thread list, refreshes the adapter and tells the user how many messages arrived, with a
     * separate text for zero. onRefresh, syncCloudMessage2 and syncCloudMessages all end here.
     */
    void showNewDataToast(int newMessageCount) {
        dataLoaded = true;
        messageListView.onRefreshComplete();
        messageCache.getCurrentThread().sortMessages();
        messageCache.sortThreads();
        messageAdapter.notifyDataSetChanged();
        if (newMessageCount > 0) {
            InfoToast.makeText(engine.getActivity(), getString(StringResources.new_data_toast_message, newMessageCount), false).show();
        } else {
            InfoToast.makeText(engine.getActivity(), getString(StringResources.new_data_toast_none), false).show();
        }
        LogUtil.logDebug("dcc", "count");
    }

    /**
     * Moves on to the next voice clip. It takes the first message in the current thread's list
     * order that was sent after the finished one, still has status 0 and carries flags 100, stops
     * the current player and plays that message. This relies on the list being sorted. When the
     * finished message is not found, or no candidate exists, nothing plays.
     */
    void playNextAudioAfter(long messageId) {
        Message2 message = messageCache.findMessageById(messageId);
        if (message != null) {
            MessageThread thread = messageCache.getCurrentThread();
            for (Message2 msg : thread.messages) {
                if (msg.sendTime.after(message.sendTime) && msg.status == 0 && msg.flags == 100) {
                    stopPlayingMessage();
                    playAudio(msg.messageId, msg.content);
                    break;
                }
            }
        }
    }

    /**
     * Shows only the first article, using the t1 or t2 layout. Callers must pass template 1 or 2
     * and at least one article, as bindRichText does, or itemView2 stays null. The thumbnail loads
     * with image_default_2x as placeholder. A tap goes to PubAccountClickListener2 with the
     * article url, and a long press goes to LongPressForwarder with contextView2.
     */
    private void bindSingleItemRichText(View contextView2, ViewGroup container, LayoutInflater inflater, PubAccountRichTextInfo richText, Date sendTime) {
        container.removeAllViews();
        if (richText != null) {
            View itemView2 = null;
            if (richText.template == 1) {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_single_item_t1, null);
            } else if (richText.template == 2) {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_single_item_t2, null);
            }
            PubAccountRichTextItem item = richText.articles.get(0);
            TextView titleText = (TextView) itemView2.findViewById(ViewIds.title_tv);
            titleText.setText(item.title);
            TextView timeText = (TextView) itemView2.findViewById(ViewIds.time_tv);
            timeText.setText(DateFormatter.format(sendTime));
            TextView descText = (TextView) itemView2.findViewById(ViewIds.content_tv);
            descText.setText(item.description);
            ImageView thumbIcon = (ImageView) itemView2.findViewById(ViewIds.image_thumb_iv);
            ImageLoader2 loader = new ImageLoader2(context);
            loader.loadImage(item.picUrl, thumbIcon, DrawableIds.image_default_2x);
            itemView2.setOnClickListener(new PubAccountClickListener2(this, item.url));
            itemView2.setOnLongClickListener(new LongPressForwarder(this, contextView2));
            container.addView(itemView2);
        }
    }

    /**
     * Shows the add-contact verification dialog for memberId. The Dialog is created once and
     * reused, but its content view is set again on every show, so the buttons and verifyInput are
     * looked up again each time.
     */
    void showVerifyDialog(final long memberId) {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(context, StyleIds.dialog_no_black);
        }
        verifyDialog.show();
        verifyDialog.getWindow().setContentView(LayoutIds.verify_dailog);
        Button okBtn = (Button) verifyDialog.findViewById(ViewIds.input_ok);
        Button cancelBtn = (Button) verifyDialog.findViewById(ViewIds.input_cancel);
        verifyInput = (EditText) verifyDialog.findViewById(ViewIds.input_editext);
        // LengthFilter(10) cuts any input, pasted text included, to 10 characters.
        verifyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        okBtn.setOnClickListener(new AddContactClickListener(this, memberId));
        cancelBtn.setOnClickListener(new CancelDialogClickListener(this));
    }

    /**
     * Template 3: one image row for the first article, with no title, text or time, so at least
     * one article is needed.
     */
    private void bindSingleImageRichText(View contextView2, ViewGroup container, LayoutInflater inflater, PubAccountRichTextInfo richText, Date sendTime) {
        container.removeAllViews();
        if (richText != null) {
            View imageView = inflater.inflate(LayoutIds.message_pubacc_rich_text_single_image_t1, null);
            PubAccountRichTextItem item = richText.articles.get(0);
            ImageView thumbIcon = (ImageView) imageView.findViewById(ViewIds.image_thumb_iv);
            ImageLoader2 loader = new ImageLoader2(context);
            loader.loadImage(item.picUrl, thumbIcon, DrawableIds.image_default_2x);
            imageView.setOnClickListener(new PubAccountClickListener2(this, item.url));
            imageView.setOnLongClickListener(new LongPressForwarder(this, contextView2));
            container.addView(imageView);
        }
    }

    /**
     * Templates 4 and 5: one row per article up to articleCount, which must not exceed the size of
     * articles. Thumbnails are loaded as thumbSize2 squares with image_default as placeholder.
     */
    private void bindMultiImageRichText(View contextView2, ViewGroup container, LayoutInflater inflater, PubAccountRichTextInfo richText, Date sendTime) {
        container.removeAllViews();
        for (int index = 0; index < richText.articleCount; index++) {
            View itemView2 = null;
            if (richText.template == 4) {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_item_t2, null);
            } else if (richText.template == 5) {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_item_t3, null);
            }
            PubAccountRichTextItem item = richText.articles.get(index);
            TextView titleText = (TextView) itemView2.findViewById(ViewIds.title_tv);
            titleText.setText(item.title);
            TextView descText = (TextView) itemView2.findViewById(ViewIds.content_tv);
            descText.setText(item.description);
            ImageView thumbIcon = (ImageView) itemView2.findViewById(ViewIds.image_thumb_iv);
            ImageLoader2 loader = new ImageLoader2(context);
            loader.loadImage(item.picUrl, thumbIcon, thumbSize2, thumbSize2, DrawableIds.image_default);
            // The last-row test comes first, so a message with one article gets only
            // preference_last_item; with three articles row 0 gets the first-item background, row
            // 2 the last-item background and row 1 keeps its layout background.
            if (index == richText.articleCount - 1) {
                itemView2.setBackgroundResource(DrawableIds.preference_last_item);
            } else if (index == 0) {
                itemView2.setBackgroundResource(DrawableIds.preference_first_item);
            }
            itemView2.setOnClickListener(new PubAccountClickListener2(this, item.url));
            itemView2.setOnLongClickListener(new LongPressForwarder(this, contextView2));
            container.addView(itemView2);
        }
    }

    /**
     * Template 6: the first article uses the larger first-item layout and a full-size image. The
     * rest use the compact layout with thumbSize2 thumbnails. Only the last row gets
     * preference_last_item as background.
     */
    private void bindNewsListRichText(View contextView2, ViewGroup container, LayoutInflater inflater, PubAccountRichTextInfo richText, Date sendTime) {
        container.removeAllViews();
        for (int index = 0; index < richText.articleCount; index++) {
            View itemView2 = null;
            if (index == 0) {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_first_item, null);
            } else {
                itemView2 = inflater.inflate(LayoutIds.message_pubacc_rich_text_item, null);
            }
            PubAccountRichTextItem item = richText.articles.get(index);
            TextView titleText = (TextView) itemView2.findViewById(ViewIds.title_tv);
            titleText.setText(item.title);
            TextView descText = (TextView) itemView2.findViewById(ViewIds.content_tv);
            descText.setText(item.description);
            ImageView thumbIcon = (ImageView) itemView2.findViewById(ViewIds.image_thumb_iv);
            ImageLoader2 loader = new ImageLoader2(context);
            if (index == 0) {
                loader.loadImage(item.picUrl, thumbIcon, DrawableIds.image_default_2x);
            } else {
                loader.loadImage(item.picUrl, thumbIcon, thumbSize2, thumbSize2, DrawableIds.image_default);
            }

            if (index == richText.articleCount - 1) {
                itemView2.setBackgroundResource(DrawableIds.preference_last_item);
            }

            itemView2.setOnClickListener(new PubAccountClickListener2(this, item.url));
            itemView2.setOnLongClickListener(new LongPressForwarder(this, contextView2));
            container.addView(itemView2);
        }
    }

    /**
     * Opens the recording overlay, attaches a touch listener to recordTransBg and records
     * microphone input as AMR-NB. When prepare() fails, the recorder is reset and the overlay
     * hidden, and recording stays false. On success the method stamps recordStartTime, clears
     * recordDiscarded and starts the updateVoiceLevel loop, which also enforces the 60 s limit.
     */
    final void startRecording() {
        recordingPanel.setVisibility(View.VISIBLE);
        recordTransBg.setVisibility(View.VISIBLE);
        recordTransBg.setOnTouchListener(new ConsumeTouchListener(this));
        // Every take reuses the same temp.3gp path in the user's temp dir, so a new recording
        // overwrites the previous one.
        recordFilePath = UserManager.getInstance().getTempDir() + "temp.3gp";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, then the encoder, all before
        // prepare(). Calling them in another order throws IllegalStateException.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setOutputFile(recordFilePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            LogUtil.logError("JXT", "prepare() failed");
            recorder.reset();
            recordingPanel.setVisibility(View.GONE);
            recordTransBg.setVisibility(View.GONE);
            return;
        }
        recorder.start();
        recording = true;
        // recordStartTime drives both the countdown in updateVoiceLevel and recordedSeconds in
        // stopRecording.
        recordStartTime = System.currentTimeMillis();
        recordDiscarded = false;
        recordButton.setText(StringResources.record_sound_tips_1);
        updateVoiceLevel();
    }

    /**
     * Switches the input bar through showTextInput or showVoiceInput. The mode is stored even when
     * it is neither 0 nor 1.
     */
    public void setInputMode(int mode) {
        switch (mode) {
            case 0:
                showTextInput();
                break;
            case 1:
                showVoiceInput();
                break;
            default:
                break;
        }
        inputMode = mode;
    }

    /**
     * Sets every attachment of the message that is still at fileType 0 to 2, the same value
     * sendMessage uses when the request cannot be handed over. Attachments with other values are
     * left as they are. A missing cache or an unknown id does nothing.
     */
    public void markSendFailed(long messageId) {
        if (messageCache != null) {
            Message2 message = messageCache.findMessageById(messageId);
            if (message != null) {
                for (MessageAttachment attr : message.attachments) {
                    if (attr.fileType == 0) {
                        attr.fileType = 2;
                    }
                }
            }
        }
    }

    /**
     * Entry point for server replies, passed in the Bundle under "pack". A cloud sync result goes
     * to syncCloudMessages and a delete reply to handleDeleteResult. An add-contact reply closes
     * the progress dialog. With errorCode 0 it also removes every message of type 2048 from the
     * current thread; with errorCode 1 it shows the server's errorInfo. Other packet types are
     * ignored.
     */
    @Override
    public void initData(Bundle data) {
        LogUtil.logDebug("dcc", "MessageListScreen handleMessage");

        Packet pack = (Packet) data.get("pack");

        if (pack instanceof SyncCloudMessageResult) {
            SyncCloudMessageResult pro = (SyncCloudMessageResult) pack;
            LogUtil.logDebug("dcc", "SyncCloudMessageProtocol handleMessage pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
            syncCloudMessages(pro);
        } else if (pack instanceof DeleteMessageProtocol) {
            DeleteMessageProtocol pro = (DeleteMessageProtocol) pack;
            LogUtil.logDebug("dcc", "DeleteMessageProtocol handleMessage pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
            handleDeleteResult(pro);
        } else if (pack instanceof AddContactRequest) {
            dismissProgress();
            AddContactRequest pro = (AddContactRequest) pack;
            if (pro.errorCode == 0) {
                Toast.makeText(engine.getActivity(), "验证成功", Toast.LENGTH_SHORT)
                        .show();
                // 验证成功后,清空不能给老师发消息提示
                if (messageCache != null
                        && messageCache.getCurrentThread() != null
                        && messageCache.getCurrentThread().messages != null) {
                    // The matches are collected first and deleted in a second loop, so the list
                    // being iterated is not changed during the loop.
                    List<Message2> tempMsgList = new ArrayList<Message2>();
                    for (Message2 tempMsg : messageCache.getCurrentThread().messages) {
                        if (tempMsg.messageType == 2048) {
                            tempMsgList.add(tempMsg);
                        }
                    }
                    for (Message2 tempMsg : tempMsgList) {
                        messageCache.deleteMessage(
                                messageCache.getCurrentThread(), tempMsg);
                    }
                    onConnectionChanged(false);
                }
            } else if (pro.errorCode == 1) {
                Toast.makeText(engine.getActivity(), pro.errorInfo + "",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores one incoming message only when message_table has no row for this server message id,
     * sender and current user, so a message delivered twice is stored once. Messages from senders
     * unknown to ContactCache are dropped. The nullable reply flag becomes sendState: true gives
     * 1, false gives 2 and null gives 0.
     */
    public void saveReceivedMessage(ReceivedMessage mesg) {
        long currentId = UserManager.getInstance().getCurrentUser().getId();
        String[] select = {mesg.messageID + "", mesg.sender + "", currentId + ""};
        Cursor detailCursor = database.rawQuery("select * from message_table where message_originate_id = ? and message_sender_id = ?  and userId=? ", select);
        if (detailCursor.getCount() == 0) {
            Contact contact = contactCache.getContactById(mesg.sender);
            if (contact == null) {
                LogUtil.logDebug("JXT", "unkown mesg sender!!!");
                detailCursor.close();
                return;
            }
            Message2 message = new Message2();
            message.sendTime = mesg.date;
            message.senderId = mesg.sender;
            if (mesg.reply != null) {
                if (mesg.reply) {
                    message.sendState = 1;
                } else {
                    message.sendState = 2;
                }
            } else {
                message.sendState = 0;
            }
            // Types 1, 32 and 8 carry their text as UTF-8 bytes and store it unchanged as content.
            if (mesg.contentType == 1) {
                message.messageType = 1;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (mesg.contentType == 32) {
                message.messageType = 32;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            } else if (mesg.contentType == 2) {
                // A picture payload is "preview#full". A '#' after position 0 splits it, so
                // "s.jpg#b.jpg" gives extra s.jpg and tag b.jpg. With no '#', or a '#' at position
                // 0, the whole string is used for both. senderName briefly holds the decoded
                // payload.
                message.messageType = 2;
                try {
                    message.senderName = new String(mesg.content, "UTF-8");
                    int divIndex = message.senderName.indexOf("#");
                    if (divIndex > 0) {
                        message.extra = message.senderName.substring(0, divIndex);
                        message.tag = message.senderName.substring(divIndex + 1);
                    } else {
                        message.extra = message.senderName;
                        message.tag = message.senderName;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.logMessage("mPicPrivewUrl=" + message.extra);
                // Both urls become cache file names. content joins them with '#' only when they
                // differ; onContextItemSelected later tests content with contains("#").
                message.thumbPath = NetworkUtil.toCacheName(message.extra);
                message.url = NetworkUtil.toCacheName(message.tag);
                if (!message.thumbPath.equalsIgnoreCase(message.url)) {
                    message.content = message.thumbPath + "#" + message.url;
                } else {
                    message.content = message.thumbPath;
                }
            } else if (mesg.contentType == 4) {
                // For voice, the payload is a remote reference turned into a local voice path.
                // status 0 makes the message a candidate for playNextAudioAfter, and readState
                // holds the clip length from the packet.
                message.messageType = 4;
                try {
                    message.senderName = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                message.content = NetworkUtil.toVoicePath(message.senderName);
                message.status = 0;
                message.readState = mesg.length;
            } else if (mesg.contentType == 8) {
                message.messageType = 8;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Received messages go into the one-to-one thread (type 100) keyed on the sender. A
            // missing thread is named after the sender and inserted to get its threadId.
            MessageThread thread = messageCache.findThread(message.senderId, (short) 100);
            //保存一对一会话thread到数据库中
            if (thread == null) {
                thread = new MessageThread(message.senderId, (short) 100);
                // This second lookup of the sender cannot return null, because the same id passed
                // the null check above.
                thread.setName(contactCache.getContactById(message.senderId).getName());
                thread.lastTime = mesg.date;
                thread.createdTime = mesg.date;
                thread.threadId = MessageManager2.insertThread(database, thread);
            }

            // On stored messages, receiverId holds the server's message id. requestDeleteMessage2
            // sends this value and handleDeleteResult compares against it.
            message.receiverId = mesg.messageID;
            message.threadId = thread.threadId;
            MessageManager2.insertMessage(database, message);
            messageCache.addMessage(thread, message, false);
            // The DownloadThread gets both the local path in content and the remote reference kept
            // in senderName.
            if (mesg.contentType == 4) {
                new DownloadThread(this, message.content, message.senderName, mesg.contentType, message.messageId).start();
            }

        }
        detailCursor.close();
    }

    /**
     * Splits a cloud sync reply: messages whose sender is the current user go through
     * saveSyncedMessage, all others through saveReceivedMessage. receivedCount is the raw array
     * length, so a reply of 10 messages of which 3 were already stored still reports 10. A null or
     * empty array reports 0. showNewDataToast runs in every case.
     */
    public void syncCloudMessages(SyncCloudMessageResult response) {
        LogUtil.logDebug("dcc", "doSyncCloudMessage");
        long currentId = UserManager.getInstance().getCurrentUser().getId();
        int receivedCount = 0;
        if (response.messages != null) {
            if (response.messages.length > 0) {
                for (int i = 0; i < response.messages.length; i++) {
                    if (response.messages[i].sender == currentId) {
                        saveSyncedMessage(response.messages[i]);
                    } else {
                        saveReceivedMessage(response.messages[i]);
                    }
                }
                receivedCount = response.messages.length;
            }
        }
        showNewDataToast(receivedCount);
    }

    /**
     * Stores an outgoing message, adds it to the cache and sends it. The recipients depend on the
     * thread type: 0 and 1 address the group target, 200 the members found in ContactCache, and
     * 100 the single target. Each recipient becomes an attachment with fileType 0. A non-null
     * content array replaces the bytes read from disk for types 2 and 4.
     */
    public void sendMessage(Message2 message, byte[] content) {
        long[] receiverIds = null;
        long[] clientMessageIds = new long[1];

        // threadId -1 marks a thread not yet in the database. It is inserted first so the message
        // gets a real threadId, and then it is passed to saveThread.
        if (messageCache.getCurrentThread().threadId == -1) {
            messageCache.getCurrentThread().threadId = MessageManager2.insertThread(database, messageCache.getCurrentThread());
            messageCache.saveThread(messageCache.getCurrentThread());
        }
        if ((messageCache.getCurrentThread().type == 0)
                || (messageCache.getCurrentThread().type == 1)) {
            // Thread types 0 and 1 are GroupMessageThread instances, and their members come from
            // findGroupByKind with the thread type as kind.
            GroupMessageThread groupThread = (GroupMessageThread) messageCache.getCurrentThread();
            receiverIds = new long[]{groupThread.targetId};
            message.threadId = groupThread.threadId;
            ContactGroup group = contactCache.findGroupByKind(groupThread.targetId, (byte) groupThread.type);

            // In a type-1 group, rich text (type 8) leaves teachers and disabled parents out of
            // the attachments, while receiverIds still names only the group target.
            boolean removeEnd = (messageCache.getCurrentThread().type == 1) && (message.messageType == 8);
            for (Contact member : group.members) {
                // rich text is not delivered to teachers or to disabled parents
                if (removeEnd && ((member instanceof TeacherContact) || ((member instanceof ParentContact) && !member
                        .isEnabled()))) {
                    continue;
                }
                MessageAttachment attachment = new MessageAttachment();
                // attachment.size holds the recipient's contact id, not a byte count. fileType 0
                // is the value before the send outcome is known.
                attachment.size = member.getId();
                attachment.fileType = 0;
                message.attachments.add(attachment);
            }
            MessageManager2.insertMessage(database, message);
            clientMessageIds[0] = message.messageId;
            messageCache.addMessage(groupThread, message, false);
        } else if (messageCache.getCurrentThread().type == 200) {
            MultiMemberThread multiThread = (MultiMemberThread) messageCache.getCurrentThread();
            long[] temp = multiThread.memberIds;

            // Multi-member threads skip ids unknown to ContactCache and, for type 8, teachers and
            // disabled parents. Only the kept ids become receiverIds, which stays null when none
            // remain.
            boolean removeEnd = message.messageType == 8;
            message.threadId = multiThread.threadId;
            List<Long> receiverIdList = new ArrayList<Long>();
            for (int i = 0; i < temp.length; i++) {
                Contact c = ContactCache.getInstance().getContactById(temp[i]);
                if (c != null) {
                    // rich text is not delivered to teachers or to disabled parents
                    if (removeEnd && c != null && ((c instanceof TeacherContact) || ((c instanceof ParentContact) && !c
                            .isEnabled()))) {
                        continue;
                    }
                    MessageAttachment attachment = new MessageAttachment();
                    attachment.size = temp[i];
                    attachment.fileType = 0;
                    message.attachments.add(attachment);
                    receiverIdList.add(temp[i]);
                }
            }
            receiverIds = null;
            if (receiverIdList.size() > 0) {
                receiverIds = new long[receiverIdList.size()];
                for (int i = 0; i < receiverIdList.size(); i++) {
                    receiverIds[i] = receiverIdList.get(i);
                }
            }
            receiverIdList.clear();

            MessageManager2.insertMessage(database, message);
            clientMessageIds[0] = message.messageId;
            messageCache.addMessage(multiThread, message, false);
        } else if (messageCache.getCurrentThread().type == 100) {
            MessageThread singleThread = messageCache.getCurrentThread();
            receiverIds = new long[]{singleThread.targetId};
            message.threadId = singleThread.threadId;
            MessageAttachment attachment = new MessageAttachment();
            attachment.size = receiverIds[0];
            attachment.fileType = 0;
            message.attachments.add(attachment);
            MessageManager2.insertMessage(database, message);
            clientMessageIds[0] = message.messageId;
            messageCache.addMessage(singleThread, message, false);
        }
        // The list is refreshed and scrolled to the new message before the network call, so it
        // appears right away.
        onConnectionChanged(false);

        SendMsgResult request = new SendMsgResult();
        request.command = 8449;
        // receiverType is 1 for thread type 0, 2 for type 1, and 0 for every other type, including
        // 100 and 200.
        if (messageCache.getCurrentThread().type == 0) {
            request.receiverType = 1;
        } else if (messageCache.getCurrentThread().type == 1) {
            request.receiverType = 2;
        } else {
            request.receiverType = 0;
        }
        request.receiverIDs = receiverIds;
        request.clientMessageID = clientMessageIds[0];
        request.contentType = (byte) message.messageType;
        // Text and rich text are sent as the bytes of content in the platform's default charset,
        // which is UTF-8 on Android.
        if (message.messageType == 1 || message.messageType == 8) {
            request.content = message.content.getBytes();
        } else if (message.messageType == 2 || message.messageType == 4) {
            // Media is read from content plus "_", the name finishRecording renames the recording
            // to. available() is taken as the file length and a single read() fills the buffer. If
            // reading fails, the payload is null.
            if (content == null) {
                byte[] buffer = null;
                try {
                    File file = new File(message.content.concat("_"));
                    FileInputStream stream = new FileInputStream(file);
                    buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request.content = buffer;
            } else {
                request.content = content;
            }
            // The suffix is whatever follows the last dot, so /d/5_9.3gp gives 3gp. A path without
            // a dot gives the whole path, because lastIndexOf returns -1.
            request.suffix = message.content.substring(message.content.lastIndexOf(".") + 1, message.content.length());
            if (message.messageType == 4) {
                // For voice, readState carries the recorded seconds that finishRecording stored.
                request.length = message.readState;
            }
        }
        // The local message id goes with the request. When the engine accepts it,
        // MessageSelectRunnable gets that id 30 s later. When the engine refuses, the pending
        // attachments are set to fileType 2.
        if (engine.sendRequest(new ServiceRequest(0,
                message.messageId, request.toBytes()))) {
            mainHandler.postDelayed(new MessageSelectRunnable(this, message.messageId), 30000L);
        } else {
            for (MessageAttachment attachment : message.attachments) {
                if (attachment.fileType == 0) {
                    attachment.fileType = 2;
                }
            }
        }
    }

    /**
     * Deletes a message locally and on the server. For the user's own messages only the first
     * attachment is checked, so they need at least one: fileType 0 refuses with a toast, and
     * fileType 2 removes the message locally at once. Whenever the message is not refused and the
     * network is ready, a delete request (command 8475) is sent. It lists receiverId under
     * originate ids for the user's own messages and under terminate ids for received ones, and the
     * reply reaches handleDeleteResult.
     */
    public void requestDeleteMessage2(MessageThread thread, Message2 message) {
        LogUtil.logDebug("dcc", "requestDeleteMessage() MessageListScreen");
        long currentId = UserManager.getInstance().getCurrentUser().getId();
        if ((message.senderId == currentId) && message.attachments.get(0).fileType == 0) {
            Toast.makeText(context, "消息正在发送，请稍候", Toast.LENGTH_SHORT).show();
        } else {
            if ((message.senderId == currentId) && (message.attachments.get(0).fileType == 2)) {
                messageCache.deleteMessage(messageCache.getCurrentThread(), message);
                onConnectionChanged(false);
                Toast.makeText(context, StringResources.tip_delete_msg_success, Toast.LENGTH_SHORT).show();
            }
            if (isNetworkReady()) {
                long[] receiverIdArray = new long[]{message.receiverId};
                DeleteMessageProtocol pro = new DeleteMessageProtocol();
                pro.command = 8475;
                if (message.senderId == currentId) {
                    pro.originateMessageIDs = receiverIdArray;
                } else {
                    pro.terminateMessageIDs = receiverIdArray;
                }
                byte[] reqBytes = pro.toBytes();
                if (reqBytes != null) {
                    engine.sendRequest(new ServiceRequest(1, 0L, reqBytes));
                }
            }
        }
    }

    /**
     * Uses the older android.text.ClipboardManager, which only handles plain text. The service
     * object returned for CLIPBOARD_SERVICE is a subclass of it.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Shared list refresh: re-sorts the current thread and notifies the adapter. With false it
     * jumps to the end of the list, which is used after sends, deletes and context actions. With
     * true it turns transcript mode off so the list keeps its position, which is used for playback
     * changes. In both cases it calls flushNewCount on the thread.
     */
    @Override
    public void onConnectionChanged(boolean isMyself) {
        messageCache.getCurrentThread().sortMessages();
        messageAdapter.notifyDataSetChanged();
        if (!isMyself) {
            messageListView.setSelection(messageAdapter.getCount());
        } else {
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
        messageCache.getCurrentThread().flushNewCount();
    }

    /**
     * When the current thread's id is no longer registered in the cache, the engine switches to
     * tab 2 instead of staying on this thread.
     */
    @Override
    public void onDetach2() {
        MessageThread thread = messageCache.getCurrentThread();
        if (messageCache.findThreadById(thread.threadId) == null) {
            engine.switchTab(2, false);
        }
    }

    /**
     * Stores one of the user's own messages returned by cloud sync. It uses the same duplicate
     * check and payload decoding as saveReceivedMessage, but without the sender lookup. The target
     * thread comes from pendingSyncRequest, which syncCloudMessage2 must have set. Attachments get
     * fileType 1, so requestDeleteMessage2 neither refuses these messages nor removes them locally
     * before asking the server.
     */
    public void saveSyncedMessage(ReceivedMessage mesg) {
        long currentId = UserManager.getInstance().getCurrentUser().getId();
        String[] select = {mesg.messageID + "", mesg.sender + "", currentId + ""};
        Cursor detailCursor = database.rawQuery("select * from message_table where message_originate_id = ? and message_sender_id = ?  and userId=? ", select);
        if (detailCursor.getCount() == 0) {
            Message2 message = new Message2();
            message.sendTime = mesg.date;
            message.senderId = mesg.sender;
            if (mesg.reply != null) {
                if (mesg.reply) {
                    message.sendState = 1;
                } else {
                    message.sendState = 2;
                }
            } else {
                message.sendState = 0;
            }
            if (mesg.contentType == 1) {
                message.messageType = 1;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (mesg.contentType == 32) {
                message.messageType = 32;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            } else if (mesg.contentType == 2) {
                message.messageType = 2;
                try {
                    message.senderName = new String(mesg.content, "UTF-8");
                    int divIndex = message.senderName.indexOf("#");
                    if (divIndex > 0) {
                        message.extra = message.senderName.substring(0, divIndex);
                        message.tag = message.senderName.substring(divIndex + 1);
                    } else {
                        message.extra = message.senderName;
                        message.tag = message.senderName;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.logMessage("mPicPrivewUrl=" + message.extra);
                LogUtil.logMessage("mPicUrl=" + message.tag);
                message.thumbPath = NetworkUtil.toCacheName(message.extra);
                message.url = NetworkUtil.toCacheName(message.tag);
                if (!(message.thumbPath.equalsIgnoreCase(message.url))) {
                    message.content = message.thumbPath + "#" + message.url;
                } else {
                    message.content = message.thumbPath;
                }
            } else if (mesg.contentType == 4) {

                message.messageType = 4;
                try {
                    message.senderName = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                message.content = NetworkUtil.toVoicePath(message.senderName);
                message.status = 0;
                message.readState = mesg.length;
            } else if (mesg.contentType == 8) {
                message.messageType = 8;
                try {
                    message.content = new String(mesg.content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            MessageThread thread = null;
            // Session type 0 with at most one member id is a one-to-one chat keyed on that id. The
            // member array must not be empty.
            if ((pendingSyncRequest.getType() == 0) && pendingSyncRequest.getMemberIds().length <= 1) {
                //保存一对一会话thread到数据库中
                long targetId = pendingSyncRequest.getMemberIds()[0];
                thread = messageCache.findThread(targetId, (short) 100);

                if (thread == null) {

                    thread = new MessageThread(targetId, (short) 100);

                    // The contact must be in ContactCache here, because its name is read without a
                    // null check.
                    thread.setName(contactCache.getContactById(targetId).getName());
                    thread.lastTime = mesg.date;
                    thread.createdTime = mesg.date;
                    thread.threadId = MessageManager2.insertThread(DatabaseHelper.getDatabase(), thread);
                }

                long[] receiverIds = new long[]{thread.targetId};
                message.threadId = thread.threadId;
                MessageAttachment attachment = new MessageAttachment();
                attachment.size = receiverIds[0];
                attachment.fileType = 1;
                message.attachments.add(attachment);

            } else if ((pendingSyncRequest.getType() == 0) && pendingSyncRequest.getMemberIds().length > 1) {

                // With several member ids, the thread is looked up by the session's topic id. If
                // it is not found, a MultiMemberThread is created and persisted.
                thread = messageCache.findThreadById(pendingSyncRequest.getTopicId());
                long[] receiverIds = new long[pendingSyncRequest.getMemberIds().length];
                for (int i = 0; i < pendingSyncRequest.getMemberIds().length; i++) {
                    receiverIds[i] = pendingSyncRequest.getMemberIds()[i];
                }
                if (thread == null) {
                    thread = new MultiMemberThread(-1, receiverIds);
                    Contact contact = null;
                    for (int i = 0; i < receiverIds.length; i++) {
                        contact = ContactCache.getInstance().getContactById(receiverIds[i]);
                        if (contact != null) {
                            break;
                        }
                    }
                    // The new thread is named after the first member found in ContactCache plus a
                    // suffix. contact stays null if no id resolves, so at least one member must be
                    // known.
                    thread.setName(contact.getName() + "等...");
                    thread.lastTime = mesg.date;
                    thread.createdTime = mesg.date;
                    thread.threadId = MessageManager2.insertThread(DatabaseHelper.getDatabase(), thread);
                }

                message.threadId = thread.threadId;
                for (int i = 0; i < receiverIds.length; i++) {
                    MessageAttachment attachment = new MessageAttachment();
                    attachment.size = receiverIds[i];
                    attachment.fileType = 1;
                    message.attachments.add(attachment);
                }

            } else if (pendingSyncRequest.getType() == 1 || pendingSyncRequest.getType() == 2) {

                // Group sessions (type 1 or 2) assume the current thread is a GroupMessageThread.
                // The group's thread is looked up by id and kind and created when missing. The
                // message first takes the current group thread's id, which the assignment after
                // the branches then replaces with thread's id.
                GroupMessageThread groupThread = (GroupMessageThread) MessageManager2.getInstance().getCurrentThread();
                ContactGroup contactGroup = contactCache.findGroup(groupThread.targetId, groupThread.type);
                thread = MessageManager2.getInstance().findThread(contactGroup.id, contactGroup.kind);

                if (thread == null) {
                    thread = new GroupMessageThread(contactGroup.id, contactGroup.kind);
                    thread.setName(contactGroup.name);
                    thread.lastTime = mesg.date;
                    thread.createdTime = mesg.date;
                    thread.threadId = MessageManager2.insertThread(DatabaseHelper.getDatabase(), thread);
                }

                long[] receiverIds = new long[]{groupThread.targetId};
                message.threadId = groupThread.threadId;
                ContactGroup group = contactCache.findGroupByKind(groupThread.targetId, (byte) groupThread.type);
                // Every member of the group gets an attachment with fileType 1; unlike
                // sendMessage, no member is filtered out.
                for (Contact member : group.members) {
                    MessageAttachment attachment = new MessageAttachment();
                    attachment.size = member.getId();
                    attachment.fileType = 1;
                    message.attachments.add(attachment);
                }

            }
            // As for received messages, receiverId stores the server message id so later deletes
            // can refer to it.
            message.receiverId = mesg.messageID;
            message.threadId = thread.threadId;
            MessageManager2.insertMessage(database, message);
            messageCache.addMessage(thread, message, false);
            if (mesg.contentType == 4) {
                new DownloadThread(this, message.content, message.senderName, mesg.contentType, message.messageId).start();
            }

        }
        detailCursor.close();
    }

    /**
     * Posts SendPicConfirmRunnable with the picture path 500 ms later, on a new Handler bound to
     * the calling thread's looper. Both the camera result and the gallery result go through here.
     */
    public void sendTextAfterDelay(final String path) {
        Handler handler = new Handler();
        handler.postDelayed(new SendPicConfirmRunnable(this, path), 500);
    }

    /**
     * Stops voice playback when a message id is tracked. If the full-screen photo is showing, it
     * is closed. Otherwise the draft is cleared and the engine switches to tab 2. In either case
     * the top bar is made visible again.
     */
    @Override
    public void disconnect() {
        if (playingMessageId != -1) {
            stopPlayingMessage();
        }
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            hidePhotoView();
        } else {
            messageEdit.setText("");
            engine.switchTab(2, false);
        }
        if (topBar != null && topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a picked or captured image into an outgoing picture message. The image is re-encoded
     * as a webp file in the user's image dir, and a thumbnail whose longest edge is previewMaxSize
     * is saved next to it under NetworkUtil.getThumbName. Any exception, such as a failed decode,
     * drops the send and only prints the stack trace.
     */
    public void sendImageMessage(String filePath) {

        try {
            Date now = new Date(System.currentTimeMillis());
            StringBuffer sb = new StringBuffer();
            // The name is user id, underscore, current milliseconds and .webp, for example
            // 5_1000.webp for user 5 at 1000 ms.
            sb.append(UserManager.getInstance().getCurrentUser().getId()).append("_").append(now.getTime()).append(".webp");
            String imgname = sb.toString();
            String localpath = UserManager.getInstance().getImageDir();
            Bitmap bitmap = BitmapUtils.loadBitmap(filePath, 512);
            BitmapUtils.saveBitmap(bitmap, localpath, imgname, 90);
            // Example: previewMaxSize 150 and a 512×384 bitmap give 150 / 512 ≈ 0.293, so the
            // thumbnail is 150×112.
            float scaleSize = previewMaxSize * 1.0F / Math.max(bitmap.getHeight(),
                    bitmap.getWidth()) * 1.0F;
            LogUtil.logDebug("dcc", "scaleSize=" + scaleSize);
            int scaledWidth = (int) (bitmap.getWidth() * scaleSize);
            int scaledHeith = (int) (bitmap.getHeight() * scaleSize);
            LogUtil.logDebug("dcc", "bitmap.getWidth()=" + bitmap.getWidth()
                    + ", scaledWidth=" + scaledWidth);
            LogUtil.logDebug("dcc", "bitmap.getHeight()=" + bitmap.getHeight()
                    + ", scaledHeith=" + scaledHeith);
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(bitmap, scaledWidth,
                    scaledHeith);
            BitmapUtils.saveBitmap(scaledBitmap, localpath, NetworkUtil.getThumbName(imgname), 90);
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            // Both bitmaps are recycled before the message is built; from here on only the saved
            // files are used.
            bitmap.recycle();
            Message2 message = new Message2();
            message.senderId = UserManager.getInstance().getCurrentUser().getId();
            message.sendTime = now;
            // content is the full local path and localPath keeps only the file name. thumbPath and
            // url are both derived from content with toLocalPath.
            message.content = localpath + imgname;
            message.thumbPath = NetworkUtil.toLocalPath(message.content);
            message.url = NetworkUtil.toLocalPath(message.content);
            message.messageType = 2;
            message.localPath = imgname;
            // flags 100 is the same value finishRecording sets on outgoing messages, and
            // playNextAudioAfter tests it too.
            message.flags = 100;
            sendMessage(message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes audio output. true turns the loudspeaker on in normal mode. false turns it off and
     * switches to a call-style mode, so playback goes to the earpiece.
     */
    public void setSpeakerphone(boolean on) {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            // 开启外放
            am.setSpeakerphoneOn(true);
            am.setMode(AudioManager.MODE_NORMAL);


        } else {
            am.setSpeakerphoneOn(false);// 关闭扬声器
            // MODE_IN_COMMUNICATION exists only from API 11 (Honeycomb); older devices fall back
            // to MODE_IN_CALL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                am.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    /**
     * getText() returns null when the clipboard holds no text, so this should only be called after
     * hasClipboardText returns true.
     */
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getText().toString();
    }

    /**
     * Stores the speaker preference on the current user and shows speakerModeIcon only while
     * speaker mode is off. onResume applies the same rule when the screen comes back.
     */
    public void setSpeakerModeVisible(boolean isSpeaker) {
        if (isSpeaker) {
            UserManager.getInstance().getCurrentUser().setSpeakerModeEnabled(true);
            if (speakerModeIcon != null) {
                speakerModeIcon.setVisibility(View.GONE);
            }
        } else {
            UserManager.getInstance().getCurrentUser().setSpeakerModeEnabled(false);
            if (speakerModeIcon != null) {
                speakerModeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh3() {
        super.onRefresh3();
    }

    public boolean hasClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasText();

    }

    /**
     * Shows the editor and the send button and hides the record button. A new
     * SendMessageClickListener is installed on every switch to text mode.
     */
    public void showTextInput() {
        sendButton.setVisibility(View.VISIBLE);
        messageEdit.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        inputSwitchIcon.setImageResource(DrawableIds.msg_send_switch_text);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
    }

    /**
     * Hides the editor and shows the record button. VoiceTouchListener receives its touches, and
     * the button is made long-clickable.
     */
    public void showVoiceInput() {
        sendButton.setVisibility(View.GONE);
        messageEdit.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        inputSwitchIcon.setImageResource(DrawableIds.msg_send_switch_audio);
        VoiceTouchListener recordTouchListener = new VoiceTouchListener(this);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setLongClickable(true);
    }

    /**
     * Puts the overlay back into its recording look: the level icon block is visible, the cancel
     * icon hidden, and the tip shows the recording text on a transparent background.
     */
    public void showRecordingUi() {
        recordIconLayout.setVisibility(View.VISIBLE);
        recordCancelIcon.setVisibility(View.GONE);
        recordingTipText.setText(StringResources.recording);
        recordingTipText.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows the preview panel for the last take, with recordedSeconds as its length and the play
     * button in front of the stop button. The buttons and the background get new listeners each
     * time the panel opens.
     */
    public void showPreviewPanel() {
        previewPanel.setVisibility(View.VISIBLE);
        previewBg.setVisibility(View.VISIBLE);
        previewTimeText.setText(recordedSeconds + "秒");
        previewPlayButton.setVisibility(View.VISIBLE);
        previewStopButton.setVisibility(View.GONE);
        previewPlayText.setText("\u8bd5  \u542c");
        previewPlayButton.setOnClickListener(new ActionClickListener(this));
        previewRightButton.setOnClickListener(new HidePanelClickListener(this));
        previewLeftButton.setOnClickListener(new HideBarClickListener(this));
        previewBg.setOnTouchListener(new ConsumeScreenTouchListener(this));
    }

    /**
     * Sends the last recording unless recordDiscarded is set. readState carries recordedSeconds,
     * and sendMessage reads the audio from content plus "_". The temp path is deleted afterwards,
     * which removes a discarded take. After a successful rename nothing is left at that path, so
     * delete() returns false and tempAudioFile keeps its value.
     */
    public void finishRecording() {
        tempAudioFile = new File(recordFilePath);
        if (recordDiscarded == false) {
            long myId = UserManager.getInstance().getCurrentUser().getId();
            Message2 message = new Message2();
            message.senderId = myId;
            message.sendTime = new Date(System.currentTimeMillis());
            // Example: for user 5 at 1000 ms, the file on disk becomes <temp dir>/5_1000.3gp_
            // while content holds <temp dir>/5_1000.3gp.
            String fileName = tempAudioFile.getParentFile() + File.separator + myId + "_" + message.sendTime.getTime() + ".3gp";
            tempAudioFile.renameTo(new File(fileName.concat("_")));
            message.content = fileName;
            message.messageType = 4;
            message.localPath = myId + "_" + message.sendTime.getTime() + ".3gp";
            message.readState = recordedSeconds;
            message.flags = 100;
            sendMessage(message, null);
        }
        if (tempAudioFile.delete()) {
            LogUtil.logDebug("JXT", "temp audio file delete");
            tempAudioFile = null;
        }
    }

    /**
     * Closes the full-screen photo and its loading bar. It also points the top bar's left button
     * back to ClearInputClickListener, the listener onCreateView installs.
     */
    public void hidePhotoView() {
        photoView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new ClearInputClickListener(this));
    }

    /**
     * Pull-to-refresh handler. Newer local messages are loaded first, with transcript mode off so
     * loading does not scroll the list to the bottom. When none are found locally,
     * syncCloudMessage2 asks the cloud instead.
     */
    @Override
    public void onRefresh() {
        LogUtil.logDebug("dcc", "onRefresh()");
        refreshStartTime = System.currentTimeMillis();
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        int newMessageCounts = messageCache.loadNewMessages(messageCache
                .getCurrentThread());
        if (newMessageCounts > 0) {
            refreshEndTime = System.currentTimeMillis();
            long span = refreshEndTime - refreshStartTime;
            Message msg = new Message();
            msg.what = 0;
            msg.obj = newMessageCounts;
            // The result is shown no earlier than 500 ms after the pull started. A 120 ms load
            // posts message 0 with the count to refreshHandler after 380 ms; a load of 500 ms or
            // more shows it at once.
            if (span < 500) {
                refreshHandler.sendMessageDelayed(msg, 500 - span);
            } else {
                showNewDataToast(newMessageCounts);
            }
        } else {
            syncCloudMessage2();
        }
    }

    /**
     * Asks the server for cloud history of the current thread. The SyncSession is found by user id
     * and thread id and kept in pendingSyncRequest for saveSyncedMessage. Without a session the
     * refresh ends with a count of 0. The request (command 8468) carries the session index and
     * type, descending order and a page size of 10, and the reply arrives in initData.
     */
    public void syncCloudMessage2() {
        LogUtil.logDebug("dcc", "syncCloudMessage() MessageListScreen");
        long currentId = UserManager.getInstance().getCurrentUser().getId();
        pendingSyncRequest = SyncSessionStore.getInstance().findSessionByTopic(
                UserManager.getInstance().getCurrentUser().getId(),
                messageCache.getCurrentThread().threadId);

        if (pendingSyncRequest == null) {
            showNewDataToast(0);
        } else {
            SyncCloudMessageResult pro = new SyncCloudMessageResult();
            pro.command = 8468;
            pro.sessionIndex = pendingSyncRequest.getIndex();
            pro.sessionType = pendingSyncRequest.getType();
            pro.isAscending = false;
            // When the thread already has messages, the send time of the first one in the list is
            // the anchor; an empty thread sends no date.
            if (messageCache.getCurrentThread().messages.size() > 0) {
                pro.date = messageCache.getCurrentThread().messages.get(0).sendTime;
            }
            pro.length = 10;
            byte[] reqBytes = pro.toBytes();
            if (reqBytes != null) {
                engine.sendRequest(new ServiceRequest(1, 0L, reqBytes));
            }
        }
    }

    public boolean isSpeakerModeOn() {
        return UserManager.getInstance().getCurrentUser().isSpeakerModeEnabled();
    }

    /**
     * Request 100 is the camera shot started by captureImage and uses the stored photoPath.
     * Request 200 is a picked image: its path must resolve and end in png, jpg, jpeg or webp in
     * any letter case, so IMG.JPG passes and a.gif gets the suffix dialog. Accepted paths go
     * through sendTextAfterDelay. Cancelled and other results are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("JXT", "MessageListScreen onActivityResult");
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.logDebug("JXT", "onActivityResult photoPath : " + photoPath);
                sendTextAfterDelay(photoPath);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtil.logDebug("JXT", "get capture cancel");
            } else {
                LogUtil.logError("JXT", "get capture error");
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = engine.getPathFromUri(uri);
                if (path == null) {
                    AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
                    mDialog.setTitle(StringResources.tip).setMessage(StringResources.pic_error)
                            .setPositiveButton(StringResources.confirm, null).show();
                } else {
                    // The suffix is taken after the last dot. A path without a dot gives the whole
                    // path, which fails the check.
                    String fileType = path.substring(path.lastIndexOf(".") + 1);
                    LogUtil.logDebug("JXT", "suffix : " + fileType);
                    if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType
                            .equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("webp")) {
                        sendTextAfterDelay(path);
                    } else {
                        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
                        mDialog.setMessage(StringResources.suffix_error)
                                .setPositiveButton(StringResources.yes, null).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtil.logDebug("JXT", "get pic cancel");
            } else {
                LogUtil.logError("JXT", "get pic error");
            }
        }
    }

    /**
     * Handles the context menu on a message row. Item 1 deletes, item 2 copies, item 3 stores the
     * message for forwarding in MessageManager (not MessageManager2) with type 1 and opens screen
     * 59, and item 4 toggles speaker mode. After each item, the list is refreshed and scrolled to
     * the end.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // info.position counts the header rows, so they are subtracted: with one header, position
        // 5 is message index 4.
        Message2 message = messageCache.getCurrentThread().messages.get(info.position - messageListView.getHeaderViewsCount());
        if (item.getItemId() == 1) {
            selectedMessage = message;
            requestDeleteMessage2(messageCache.getCurrentThread(), message);
        } else if (item.getItemId() == 2) {
            if (message.messageType == 2) {
                // A '#' in content means the thumbnail and the full picture differ, so the
                // thumbnail is copied; otherwise content is the single name. Either way the copied
                // text is a local path built from a "PIC" prefix.
                if (message.content.contains("#")) {
                    copyToClipboard(NetworkUtil.toLocalPath("PIC" + message.thumbPath));
                } else {
                    copyToClipboard(NetworkUtil.toLocalPath("PIC" + message.content));
                }
            } else {
                copyToClipboard(message.content);
            }
        } else if (item.getItemId() == 3) {
            MessageManager.getInstance().setPendingForward(message);
            MessageManager.getInstance().setPendingForwardType((byte) 1);
            engine.openScreen(59);
        } else if (item.getItemId() == 4) {
            if (isSpeakerModeOn()) {
                setSpeakerModeVisible(false);
            } else {
                setSpeakerModeVisible(true);
            }
        }
        onConnectionChanged(false);
        return super.onContextItemSelected(item);
    }

    /**
     * Before the fragment is created, sets the window to resize for the keyboard and to start with
     * it hidden. This is skipped when the engine has no activity yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug("JXT", "MessgeListScreen onCreate");
        if (engine.getActivity() != null) {
            engine.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view and listener of the conversation. A current thread must already be set in
     * MessageManager2; only the first flushNewCount call checks it for null. The title is the
     * contact name for type 100, and otherwise the thread title with the member count in brackets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logDebug("JXT", "MessgeListScreen onCreateView");
        contactCache = ContactCache.getInstance();

        context = container.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Resources res = context.getResources();
        // The dimensions are read before the adapter is created, so rich-text rows use the
        // resource sizes.
        thumbSize2 = res.getDimensionPixelSize(DimenIds.msg_richtext_image_thumb_normal_dimen);
        previewMaxSize = (int) (engine.getActivity().getResources().getDimension(DimenIds.preview_image_dimen));
        messageCache = MessageManager2.getInstance();
        if (messageCache.getCurrentThread() != null) {
            messageCache.getCurrentThread().flushNewCount();
        }
        database = DatabaseHelper.getDatabase();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        View mMessageListScreen = inflater.inflate(LayoutIds.message_list, container, false);

        topBar = (TopBar) mMessageListScreen.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        if (messageCache.getCurrentThread().type == 100) {
            Contact contact = ContactCache.getInstance().findContactById(messageCache.getCurrentThread().targetId, true);
            topBar.getTilte().setText(contact.getName());
        } else {
            String topicTitle = messageCache.getCurrentThread().getTitle(mMessageListScreen.getContext());
            TextView additionalText = (TextView) mMessageListScreen.findViewById(ViewIds.title_additional);
            topBar.getTilte().setText(topicTitle);
            long[] memberIdList = messageCache.getCurrentThread().getMemberIds();
            additionalText.setText("(" + memberIdList.length + "人)");
            additionalText.setVisibility(View.VISIBLE);
        }

        loadingBar = (ProgressBar) mMessageListScreen.findViewById(ViewIds.loading_progressbar);
        topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_topic_detail);

        topBar.getRightBtn().setOnClickListener(new SendTopicClickListener(this));
        View.OnClickListener listener = new ClearInputClickListener(this);
        topBar.getLeftBtn().setOnClickListener(listener);

        Resources res2 = context.getResources();
        quickMessages = res2.getStringArray(ArrayIds.quick_message_list);
        speakerModeIcon = (ImageView) mMessageListScreen.findViewById(ViewIds.speaker_mode_iv);
        messageListView = (MsgPullListView) mMessageListScreen.findViewById(ViewIds.msg_content_list);
        messageCache.getCurrentThread().sortMessages();
        messageAdapter = new MessageListAdapter2(this, container.getContext());
        messageListView.setAdapter(messageAdapter);
        // The list starts at the bottom; a saved thread position further down overrides this.
        messageListView.setSelection(messageAdapter.getCount());
        messageListView.setOnTouchListener(new HidePanelTouchListener(this));
        inputSwitchIcon = (ImageView) mMessageListScreen.findViewById(ViewIds.msg_switch_btn);
        inputSwitchIcon.setOnClickListener(new TogglePanelClickListener(this));

        actionIcon = (ImageView) mMessageListScreen.findViewById(ViewIds.msg_action_btn);
        actionIcon.setOnClickListener(new ShowPanelClickListener(this));
        sendButton = (Button) mMessageListScreen.findViewById(ViewIds.msg_send_btn);
        recordButton = (Button) mMessageListScreen.findViewById(ViewIds.msg_record_btn);
        messageEdit = (MSEditText) mMessageListScreen.findViewById(ViewIds.msg_send_edit);
        messageEdit.setOnTouchListener(new ShowKeyboardTouchListener(this));
        PicPrefixCallback picPrefixCallback = new PicPrefixCallback(this);
        messageEdit.addTextChangedListener(new PicTagWatcher(this));
        messageEdit.setListener(picPrefixCallback);


        actionGrid = (GridView) mMessageListScreen.findViewById(ViewIds.msg_action_grid);
        actionGrid.setAdapter(new MessageGridAdapter(this, context));
        recordingPanel = (RelativeLayout) mMessageListScreen.findViewById(ViewIds.audio_recording_panel);
        recordTransBg = (RelativeLayout) mMessageListScreen.findViewById(ViewIds.audio_record_trans_bg);
        voiceLevelIcon = (ImageView) mMessageListScreen.findViewById(ViewIds.audio_voice_level);
        recordIconLayout = (LinearLayout) mMessageListScreen.findViewById(ViewIds.audio_record_icon);
        recordingTipText = (TextView) mMessageListScreen.findViewById(ViewIds.audio_recording_tip);
        recordCancelIcon = (ImageView) mMessageListScreen.findViewById(ViewIds.audio_record_cancel_icon);
        recordIconLayout.setVisibility(View.VISIBLE);
        recordingPanel.setVisibility(View.GONE);
        recordTransBg.setVisibility(View.GONE);
        recordCancelIcon.setVisibility(View.GONE);
        previewPanel = (RelativeLayout) mMessageListScreen.findViewById(ViewIds.audio_record_preview_panel);
        previewBg = (RelativeLayout) mMessageListScreen.findViewById(ViewIds.audio_record_preview_bg);
        previewTimeText = (TextView) mMessageListScreen.findViewById(ViewIds.audio_record_preview_time_text);
        previewPlayText = (TextView) mMessageListScreen.findViewById(ViewIds.audio_record_preview_play_text);
        previewPlayButton = (Button) mMessageListScreen.findViewById(ViewIds.audio_record_preview_play_btn);
        previewStopButton = (Button) mMessageListScreen.findViewById(ViewIds.audio_record_preview_stop_btn);
        previewLeftButton = (Button) mMessageListScreen.findViewById(ViewIds.audio_record_preview_left_btn);
        previewRightButton = (Button) mMessageListScreen.findViewById(ViewIds.audio_record_preview_right_btn);
        previewPanel.setVisibility(View.GONE);
        previewBg.setVisibility(View.GONE);
        messageListView.setOnRefreshListener(this);
        messageListView.setOnCreateContextMenuListener(new MessageContextMenu(this));
        messageListView.setOnItemLongClickListener(new MessageItemLongClick(this));
        photoView = (PhotoView) mMessageListScreen.findViewById(ViewIds.msg_show_pic);
        photoView.setVisibility(View.GONE);
        photoView.setOnPhotoTapListener(new PhotoTapListener4(this));

        photoView.setOnLongClickListener(new ScreenLongClickListener(this));
        // The screen always opens in text mode, since defaultMode is 0.
        setInputMode(defaultMode);
        // A saved position of 0 or more replaces the bottom selection; a negative value keeps it.
        if (messageCache.getCurrentThread().position >= 0) {
            messageListView.setSelection(messageCache.getCurrentThread().position);
        }
        // Restores a camera path that onPause saved, so a pending capture can still be sent.
        prefs = mMessageListScreen.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        photoPath = prefs.getString("path", null);
        LogUtil.logDebug("JXT", "photoPath: " + photoPath);
        messageListView.setVisibility(View.VISIBLE);
        LogUtil.logDebug("JXT", "MessgeListScreen onCreateView finish");
        return mMessageListScreen;
    }

    /**
     * Dismisses a still-visible errorDialog so it does not outlive the activity it was shown in.
     */
    @Override
    public void onDetach() {
        LogUtil.logDebug("dcc", "MessageList onDetach");
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDetach();
    }

    /**
     * Stops voice playback when a message id is tracked. photoPath is written with commit(), which
     * writes at once, so the path of a pending camera shot is kept if the fragment is recreated
     * before onActivityResult.
     */
    @Override
    public void onPause() {
        if (playingMessageId != -1) {
            stopPlayingMessage();
        }
        if (photoPath != null) {
            SharedPreferences.Editor editor = prefs.edit();
            LogUtil.logDebug("JXT", "onPause: save " + photoPath);
            editor.putString("path", photoPath);
            editor.commit();
        }
        super.onPause();
    }

    /**
     * Re-applies the speaker icon rule. When PhotoItemHolder holds at least one photo, it sends
     * empty message 0 to resumeHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSpeakerModeOn()) {
            if (speakerModeIcon != null) {
                speakerModeIcon.setVisibility(View.GONE);
            }
        } else {
            if (speakerModeIcon != null) {
                speakerModeIcon.setVisibility(View.VISIBLE);
            }
        }
        int count = PhotoItemHolder.getInstance().getPhotoCount();
        if (count >= 1) {
            resumeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Shows a full-width save/cancel popup at the bottom of the window. It is built on the first
     * call and only re-shown later; a call while it is already open does nothing.
     */
    public void showSavePopup() {
        if (savePopup != null) {
            if (!savePopup.isShowing()) {
                savePopup.showAtLocation(engine.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(engine.getActivity());
            savePopupView = inflater.inflate(LayoutIds.save_image_pop_window, null);
            Button btnSave = (Button) savePopupView.findViewById(ViewIds.save_btn);
            Button btnCancel = (Button) savePopupView.findViewById(ViewIds.cancel_btn);
            View.OnClickListener listener = new ConfirmDismissClickListener(this);
            btnSave.setOnClickListener(listener);
            btnCancel.setOnClickListener(new DismissDialogClickListener2(this));
            savePopup = new PopupWindow(engine.getActivity());
            savePopup.setFocusable(true);
            // A non-null background combined with setFocusable(true) is what lets a PopupWindow
            // close on outside touches and the back key; without a background it ignores both.
            savePopup.setBackgroundDrawable(new BitmapDrawable());
            savePopup.setContentView(savePopupView);
            savePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            savePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            savePopup.setAnimationStyle(StyleIds.popuStyle);
            savePopup.showAtLocation(engine.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
