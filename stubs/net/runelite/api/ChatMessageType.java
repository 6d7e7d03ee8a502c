// Stand-in for the host client's ChatMessageType (not the real API).
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE, SPAM
}
