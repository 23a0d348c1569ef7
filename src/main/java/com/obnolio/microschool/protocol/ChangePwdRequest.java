/*
 * Carries every password and phone change step in one frame. operaType selects which string fields
 * matter, but all five are always sent and echoed. The reply is decoded in the same order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改密码/手机号 4649，应答 4656（回带请求字段，界面读 operaType）。
 * operaType：1 校验 pwd；2、5 newPhone；3、6 verifyCode；4 pwd+newPwd+newConfirmPwd；7 newPwd+newConfirmPwd。
 */
public class ChangePwdRequest extends Packet {

	private static final long serialVersionUID = 8858920922554165406L;

	public static final short COMMAND = 4649;

	public byte operaType;
	public String pwd;
	public String newPhone;
	public String verifyCode;
	public String newPwd;
	public String newConfirmPwd;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		// Fields the chosen operaType does not use still take their slot, so the order here must
		// not change.
		out.writeByte(operaType);
		writeString(out, pwd);
		writeString(out, newPhone);
		writeString(out, verifyCode);
		writeString(out, newPwd);
		writeString(out, newConfirmPwd);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The echo is parsed field for field in writeTo's order.
		operaType = in.readByte();
		pwd = in.readUTF();
		newPhone = in.readUTF();
		verifyCode = in.readUTF();
		newPwd = in.readUTF();
		newConfirmPwd = in.readUTF();
	}
}
