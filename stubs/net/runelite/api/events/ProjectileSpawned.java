// Stand-in for the host client's ProjectileSpawned event (not the real API).
package net.runelite.api.events;

import net.runelite.api.Projectile;

@lombok.Value
public class ProjectileSpawned
{
	Projectile projectile;
}
