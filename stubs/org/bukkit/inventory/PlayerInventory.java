package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for Bukkit's PlayerInventory (see README): 36 slots, the first 9 the hotbar, 4 armour slots and the held slot. */
public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];
	private int heldItemSlot;

	public ItemStack getItem(int slot) { return contents[slot]; }
	public void setItem(int slot, ItemStack item) { contents[slot] = item; }
	public int getHeldItemSlot() { return heldItemSlot; }
	public void setHeldItemSlot(int slot) { heldItemSlot = slot; }
	public ItemStack[] getContents() { return contents.clone(); }
	public ItemStack[] getArmorContents() { return armor.clone(); }

	public void setContents(ItemStack[] items) {
		System.arraycopy(items, 0, contents, 0, contents.length);
	}

	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(items, 0, armor, 0, armor.length);
	}

	/** Empties the slots and the armour. */
	public void clear() {
		Arrays.fill(contents, null);
		Arrays.fill(armor, null);
	}

	/** Adds each item to a similar stack under 64, or else to the first empty slot. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = 0;
			// Any type stacks past 64 here (60 + 10 gives 70); Bukkit fills up to the type's
			// maximum and carries the rest over.
			while (slot < 36 && !(contents[slot] != null && contents[slot].isSimilar(item) && contents[slot].getAmount() < 64)) {
				slot++;
			}
			if (slot < 36) {
				contents[slot].setAmount(contents[slot].getAmount() + item.getAmount());
			} else if (Arrays.asList(contents).contains(null)) {
				contents[Arrays.asList(contents).indexOf(null)] = item;
			}
		}
	}
}
