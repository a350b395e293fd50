package org.bukkit;

/** Stand-in for Bukkit's ChatColor (see README): the colours the plugin names, and & codes turned into § codes. */
public enum ChatColor {
	DARK_RED('4'), DARK_GREEN('2'), GOLD('6'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(altColorChar + "") + "([0-9a-fk-orA-FK-OR])", "§$1");
	}

	/** The text without its § codes, as the console shows it. */
	public static String stripColor(String text) {
		// Null throws here; Bukkit returns null.
		return text.replaceAll("§.", "");
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
