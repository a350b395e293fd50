package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

/**
 * Stand-in for Bukkit's World (see README): a map of blocks, air where nothing was set, and the
 * projectiles in flight. Sounds, effects and explosions print on the console.
 */
public class World {

	/** What one block holds: its type, its data byte and, for a sign, four lines. */
	public static class Cell {
		public Material type = Material.AIR;
		public byte data;
		public String[] lines = { "", "", "", "" };
	}

	private final String name;
	private final Map<String, Cell> cells = new HashMap<String, Cell>();
	public final List<Projectile> projectiles = new ArrayList<Projectile>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Cell cell(int x, int y, int z) {
		return cells.computeIfAbsent(x + "," + y + "," + z, key -> new Cell());
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		System.out.println("[sound] " + sound + " at " + loc);
	}

	public void playEffect(Location loc, Effect effect, int data) {
		System.out.println("[effect] " + effect + " at " + loc);
	}

	/** Clears every block within power of the centre. */
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire) {
		System.out.println("[world] explosion of power " + power + " at " + new Location(this, x, y, z));
		// setFire is ignored and every block in the sphere goes, unlike Bukkit's resistance-based
		// explosion.
		int r = (int) Math.ceil(power);
		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					if (dx * dx + dy * dy + dz * dz <= power * power) {
						getBlockAt((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz).setType(Material.AIR);
					}
				}
			}
		}
		return true;
	}

	/** One tick of the world: every projectile in flight moves. */
	public void tick() {
		for (Projectile p : new ArrayList<Projectile>(projectiles)) {
			p.tick();
		}
	}
}
