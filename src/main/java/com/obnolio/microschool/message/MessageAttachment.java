/*
 * Holds one attachment's id, owning message id, file type, location and size.
 */
package com.obnolio.microschool.message;

/**
 * attachment model.
 */
public class MessageAttachment {
	public long messageId;
	public long attachmentId;
	
	/**
	 * 附件类型
	 */
	public short fileType;
	public String url;
	public long size;
	
}
