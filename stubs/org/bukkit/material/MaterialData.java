package org.bukkit.material;

import org.bukkit.Material;

/** Stand-in for Bukkit's MaterialData (see README): a block type with its data byte. */
public class MaterialData {

	private final Material type;
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getItemType() { return type; }

	@Deprecated
	public byte getData() {
		return data;
	}
}
