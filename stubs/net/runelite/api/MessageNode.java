// Stand-in for the host client's MessageNode (not the real API): the text of a chat line.
package net.runelite.api;

@lombok.Value
public class MessageNode
{
	String value;
}
