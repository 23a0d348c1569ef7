/*
 * Lets the user edit a signature text and send it to the server. onCreateView fills an MSEditText
 * with the current user's stored signature and wires the top bar and input listeners.
 * saveSignature encodes a ChangeSignaturePacket, sends it through engine and remembers the sent
 * text in originalSignature. When onEvent receives a reply with errorCode 0, it writes that
 * remembered text to the current UserInfo, saves the user to the database and closes the screen,
 * so saveSignature must run before a success reply is handled.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.MSEditText;
import com.obnolio.microschool.widget.TopBar;

public class ChangeSignatureFragment extends BaseFragment {

    public static final String TAG = ChangeSignatureFragment.class.getCanonicalName();
    MSEditText signatureInput;
    TopBar topBar;

    /**
     * Text most recently sent by saveSignature. onEvent copies it into the local user record, so
     * it only has meaning after a send.
     */
    private String originalSignature;

    /**
     * Surrounding whitespace is trimmed before encoding, so "  hi " goes out as "hi". If encode
     * returns null, no request is sent, and originalSignature is updated either way.
     */
    final void saveSignature() {
        ChangeSignaturePacket p = new ChangeSignaturePacket();

        p.command = 4705;
        p.type = 5;
        p.signature = signatureInput.getText().toString().trim();

        byte[] data = p.encode();

        if (data != null) {
            engine.sendRequest(new ServiceRequest(1, 0L, data));
        }

        originalSignature = p.signature;

    }

    @Override
    public void onEvent(boolean success, Object data) {
        LogUtil.logDebug("dcc", "refreshed in change signature ");
        
        // The reply packet arrives under the "pack" key of a Bundle. Only a ChangeSignaturePacket
        // with errorCode 0 updates the user; any other packet or error code leaves the screen
        // open.
        Packet p = (Packet) ((Bundle) data).get("pack");
        if (p instanceof ChangeSignaturePacket) {
            if (p.errorCode == 0) {
                UserInfo user = UserManager.getInstance().getCurrentUser();
                user.setSignature(originalSignature);
                user.save(DatabaseHelper.getDatabase(), false);
                engine.goBack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.change_signature, container, false);
        topBar = (TopBar) root.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        
        // Non-parent accounts see a different title string than parents on the same screen.
        if(!engine.isParent()){
        	topBar.getTilte().setText(StringResources.declaration_self_txt); 
        	
        }else{
        	topBar.getTilte().setText(StringResources.signature);
        }
        
        // The left button leaves without sending anything, while the confirm button on the right
        // goes through ConditionalClickListener.
        topBar.getLeftBtn().setOnClickListener(new SignatureBackListener(this));
        topBar.getRightBtn().setOnClickListener(new ConditionalClickListener(this));
        topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);

        signatureInput = (MSEditText) root.findViewById(ViewIds.input_signature);
        // The input starts with the signature currently stored for the user, so confirming without
        // edits resends the same text.
        signatureInput.setText(UserManager.getInstance().getCurrentUser().getSignature());
        signatureInput.setOnEditorActionListener(new EnterKeyListener(this));
        signatureInput.addTextChangedListener(new MaxLengthTextWatcher(this));
        final AppendTextListener listener = new AppendTextListener(this);
        signatureInput.setListener(listener);
        

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initData(Bundle params) {

    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    /**
     * Uses the older text ClipboardManager API, which is why deprecation warnings are suppressed.
     * hasText reports whether the clipboard currently holds text.
     */
    @SuppressWarnings("deprecation")
    public boolean hasClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasText();
    }

    /**
     * Returns the clipboard content as a String through the same older ClipboardManager API.
     */
    @SuppressWarnings("deprecation")
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getText().toString();
    }

}
