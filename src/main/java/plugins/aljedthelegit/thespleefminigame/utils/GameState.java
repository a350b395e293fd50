package plugins.aljedthelegit.thespleefminigame.utils;

/**
 * An arena's state as its signs show it: WAITING for players, STARTING in the last ten seconds,
 * STARTED once play begins.
 */
public enum GameState {
	/**
	 * The join sign shows these names, so the tests read them there.
	 */
	WAITING, STARTING, STARTED
}
