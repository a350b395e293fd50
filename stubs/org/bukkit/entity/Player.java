package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for Bukkit's Player (see README): an op has every permission, others none; messages
 * print on the console after the player's name, without their colour codes.
 */
public class Player extends Entity implements CommandSender {

	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private Scoreboard scoreboard;

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() { return name; }
	public boolean isOp() { return op; }

	/**
	 * Returns op for every node, unlike Bukkit, which also weighs permission defaults and
	 * attachments.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public PlayerInventory getInventory() { return inventory; }
	public void updateInventory() {}

	/** The item in the held slot, air when it is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	/**
	 * Fall distance, fire ticks and potion removal are ignored here; Bukkit applies them.
	 */
	public void setFallDistance(float fallDistance) {}
	public void setFireTicks(int fireTicks) {}
	/**
	 * Always an empty list here, whatever effects Bukkit would report.
	 */
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(); }
	public void removePotionEffect(PotionEffectType type) {}
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound for " + name + "] " + sound);
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public Egg throwEgg() {
		Egg egg = new Egg(this);
		egg.launch();
		return egg;
	}
}
