/*
 * Keeps one arena's status sign current. The constructor stores the sign's location as entry 0 of
 * the sign map. updateSigns then rewrites that sign's text with a header, a state label, the arena
 * name and the player count out of 18. It also sets the block the sign hangs on to stained clay,
 * with a different data value for each of the three game states. getAttachedBlock finds that block
 * from the sign's material data.
 */
package plugins.aljedthelegit.thespleefminigame.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

import plugins.aljedthelegit.thespleefminigame.Arena;

public class SignWall {

	/**
	 * Keyed by position index; the constructor fills only index 0.
	 */
	private Map<Integer, Location> signs = new HashMap<>();
	private Location clickSign;
	private Arena arena;

	public SignWall(Location loc, Arena arena) {
		clickSign = loc;
		this.arena = arena;

		Sign sign = (Sign) loc.getBlock().getState();
		int rotation = sign.getRawData();
		
		int X = (int) loc.getX();
		int Y = (int) loc.getY();
		int Z = (int) loc.getZ();
		World world = loc.getWorld();
		
		signs.put(0, loc);
		
		if (rotation == 2) {
			X = X-1;
		} else if (rotation == 3) {
			X = X+1;
		} else if (rotation == 4) {
			Z = Z+1;
		} else if (rotation == 5) {
			Z = Z-1;
		}
		
		loc = world.getBlockAt(X, Y, Z).getLocation();
		sign.update();
	} 
	
	public void updateSigns(List<String> players, GameState gameState) {
		
		// Edits go to this state snapshot and reach the world only when update() is called at the
		// end.
		Sign sign = (Sign) signs.get(0).getBlock().getState();
		Block attached = getAttachedBlock(sign.getBlock());

		sign.setLine(0, "§f§k||§b§nTSM§f§k||");
		sign.setLine(2, ChatColor.UNDERLINE +""+ arena.getName());
		sign.setLine(3, "§n"+players.size()+"/18");

		if (gameState == GameState.WAITING) {
			sign.setLine(1, ChatColor.DARK_GREEN +"WAITING");
			attached.setType(Material.STAINED_CLAY);
			attached.setData((byte)13);
		} else if (gameState == GameState.STARTING) {
			sign.setLine(1, ChatColor.GOLD +"STARTING");
			attached.setType(Material.STAINED_CLAY);
			attached.setData((byte)4);
		} else if (gameState == GameState.STARTED) {
			sign.setLine(1, ChatColor.DARK_RED +"STARTED");
			attached.setType(Material.STAINED_CLAY);
			attached.setData((byte)14);
		}
		
		// Without this call, the new lines stay on the snapshot and the sign in the world keeps
		// its old text.
		sign.update();
	}
	
	/**
	 * Returns null for any block that is not a wall sign or sign post; otherwise returns the
	 * neighbour on the face the sign is attached to.
	 */
	public Block getAttachedBlock(Block sb) {
	    if (!(sb.getType() == Material.WALL_SIGN || sb.getType() == Material.SIGN_POST)) {
	        return null;
	    }

	    org.bukkit.material.Sign s = (org.bukkit.material.Sign) sb.getState().getData();

	    return sb.getRelative(s.getAttachedFace());
	}

	public Location getClickSign() {
		return clickSign;
	}

	public void setClickSign(Location clickSign) {
		this.clickSign = clickSign;
	}
	
}
