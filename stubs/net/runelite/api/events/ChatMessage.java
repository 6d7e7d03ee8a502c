// Stand-in for the host client's ChatMessage event (not the real API).
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

@lombok.Value
public class ChatMessage
{
	ChatMessageType type;
	String message;
	MessageNode messageNode;
}
