package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;

/** Stand-in for Bukkit's BlockIterator (see README): each block a line from start along direction passes, up to maxDistance. */
public class BlockIterator implements Iterator<Block> {

	private final List<Block> blocks = new ArrayList<Block>();
	private int next;

	public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
		Block last = null;
		// Samples each 0.05 of direction, so it may skip corner-grazed blocks Bukkit's exact walk
		// visits.
		for (double t = 0; t <= maxDistance; t += 0.05) {
			Block b = world.getBlockAt((int) Math.floor(start.getX() + direction.getX() * t),
					(int) Math.floor(start.getY() + yOffset + direction.getY() * t), (int) Math.floor(start.getZ() + direction.getZ() * t));
			if (last == null || !b.getLocation().equals(last.getLocation())) {
				blocks.add(b);
				last = b;
			}
		}
	}

	@Override
	public boolean hasNext() {
		return next < blocks.size();
	}

	@Override
	public Block next() {
		return blocks.get(next++);
	}
}
