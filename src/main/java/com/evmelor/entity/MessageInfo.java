/*
 * A plain bean for one member-centre message, read and written through accessors with no
 * conversion.
 */
package com.evmelor.entity;

/** One system message of the member centre. */
public class MessageInfo {
	private int messageId;
	/**
	 * The kind of message, kept as a bare int. Its values are not checked here.
	 */
	private int type;
	private String time;
	private String messageContext;

	public int getMessageId() { return messageId; }
	public void setMessageId(int messageId) { this.messageId = messageId; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getMessageContext() { return messageContext; }
	public void setMessageContext(String messageContext) { this.messageContext = messageContext; }
}
