// Stand-in for the host client's config marker (not the real API).
package net.runelite.client.config;

public interface Config
{
}
