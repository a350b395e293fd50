package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** Stand-in for Bukkit's BlockState (see README): a snapshot of a block's type and data that update() writes back. */
public class BlockState {

	protected final Block block;
	private final Material type;
	private final byte data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	public Block getBlock() { return block; }
	public Material getType() { return type; }

	@Deprecated
	public byte getRawData() {
		return data;
	}

	public MaterialData getData() {
		return type == Material.WALL_SIGN || type == Material.SIGN_POST ? new org.bukkit.material.Sign(type, data) : new MaterialData(type, data);
	}

	/** Writes the snapshot back, unless the block has become another type since. */
	public boolean update() {
		if (block.getType() != type) {
			return false;
		}
		block.setData(data);
		return true;
	}
}
