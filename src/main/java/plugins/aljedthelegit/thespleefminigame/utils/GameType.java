package plugins.aljedthelegit.thespleefminigame.utils;

/**
 * The games an arena can run; arenas.yml stores name() and reads it back with valueOf.
 */
public enum GameType {
	/**
	 * Renaming a constant makes valueOf reject arenas saved under the old name.
	 */
	SPLEEF, BOWSPLEEF, SPLEGG
}
