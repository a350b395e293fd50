package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack (see README): a type, an amount, a display name and enchantments. */
public class ItemStack {

	private final Material type;
	private int amount = 1;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public ItemMeta getItemMeta() { return meta.clone(); }

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	/** The same item but for the amount. */
	public boolean isSimilar(ItemStack other) {
		// Compares only type, display name and enchantments; Bukkit also compares durability and
		// all other item meta.
		return other != null && type == other.type && java.util.Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
				&& enchantments.equals(other.enchantments);
	}

	@Override
	public String toString() {
		String name = meta.getDisplayName() == null ? "" : " '" + ChatColor.stripColor(meta.getDisplayName()) + "'";
		return type + " x" + amount + name + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
