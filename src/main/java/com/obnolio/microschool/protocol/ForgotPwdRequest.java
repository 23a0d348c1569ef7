/*
 * Password recovery always sends operaType plus all four strings, whichever step it is, and
 * readFrom reads the same five fields in the same order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 找回密码 4679，应答 4680（回带请求字段，界面读 operaType）。
 * operaType：1 phoneNum；2 phoneNum+verifyCode；3 newPwd+newPwdConfirm+phoneNum。
 */
public class ForgotPwdRequest extends Packet {

	private static final long serialVersionUID = 4644471771660926438L;

	public static final short COMMAND = 4679;

	public byte operaType;
	public String phoneNum;
	public String verifyCode;
	public String newPwd;
	public String newPwdConfirm;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		// Every step writes all five fields, so the reader always consumes the same sequence. Step
		// 1, for instance, needs only phoneNum but still writes the other three strings.
		out.writeByte(operaType);
		writeString(out, phoneNum);
		writeString(out, verifyCode);
		writeString(out, newPwd);
		writeString(out, newPwdConfirm);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		operaType = in.readByte();
		phoneNum = in.readUTF();
		verifyCode = in.readUTF();
		newPwd = in.readUTF();
		newPwdConfirm = in.readUTF();
	}
}
