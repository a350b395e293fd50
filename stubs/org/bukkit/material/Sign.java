package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** Stand-in for Bukkit's sign MaterialData (see README): a wall sign's data 2 to 5 faces north, south, west, east. */
public class Sign extends MaterialData {

	public Sign(Material type, byte data) {
		super(type, data);
	}

	/** The face of the block the sign hangs on: behind a wall sign, under a sign post. */
	public BlockFace getAttachedFace() {
		if (getItemType() == Material.SIGN_POST) {
			return BlockFace.DOWN;
		}
		switch (getData()) {
		case 2: return BlockFace.SOUTH;
		case 3: return BlockFace.NORTH;
		case 4: return BlockFace.EAST;
		case 5: return BlockFace.WEST;
		default: return null;
		}
	}
}
