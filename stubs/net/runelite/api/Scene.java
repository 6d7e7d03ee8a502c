// Stand-in for the host client's Scene (not the real API): the 4 x 104 x 104 tiles of the loaded scene.
package net.runelite.api;

public class Scene
{
	private final Tile[][][] tiles = new Tile[4][104][104];

	public Tile[][][] getTiles()
	{
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < 104; x++)
			{
				for (int y = 0; y < 104; y++)
				{
					if (tiles[z][x][y] == null)
					{
						tiles[z][x][y] = new Tile(z, x, y);
					}
				}
			}
		}
		return tiles;
	}
}
