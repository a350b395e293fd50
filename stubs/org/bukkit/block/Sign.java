package org.bukkit.block;

/** Stand-in for Bukkit's Sign block state (see README): four lines that update() writes back. */
public class Sign extends BlockState {

	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.cell().lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		if (!super.update()) {
			return false;
		}
		block.cell().lines = lines.clone();
		return true;
	}
}
