package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for Bukkit's Block (see README): a view of one place in a world; setting the type clears its data and lines. */
public class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	World.Cell cell() {
		return world.cell(x, y, z);
	}

	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return cell().type; }
	public byte getData() { return cell().data; }

	@Deprecated
	public int getTypeId() {
		return getType().getId();
	}

	public void setType(Material type) {
		World.Cell cell = cell();
		cell.type = type;
		cell.data = 0;
		cell.lines = new String[] { "", "", "", "" };
	}

	@Deprecated
	public void setData(byte data) {
		cell().data = data;
	}

	/** A snapshot: a Sign for sign blocks. */
	public BlockState getState() {
		return getType() == Material.WALL_SIGN || getType() == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	public boolean breakNaturally() {
		System.out.println("[world] " + this + " breaks and drops");
		// Drops nothing here; Bukkit drops the block's items.
		setType(Material.AIR);
		return true;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + " " + getType() + ":" + getData();
	}
}
