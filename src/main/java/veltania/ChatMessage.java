/*
 * Holds one chat line: the sender's id and name, and the text.
 */
package veltania;

public final class ChatMessage {

	public int senderId;
	public String senderName;
	public String text;
}
