/*
 * Runs console scripts against the plugin and checks what it printed and the files it left under
 * plugins/TSM. Each test hands Script.run its own temporary folder as the server's root, and file
 * reads plugin files back from there. A second run on the same folder loads what the first run
 * saved, which the delete test relies on.
 */
package plugins.aljedthelegit.thespleefminigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static plugins.aljedthelegit.thespleefminigame.Script.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start and stop, settings, /tsm and the arenas it keeps. */
class AdminJobsTest {

	@TempDir
	File dir;

	/**
	 * Reads a plugin file as UTF-8 text; a missing file throws and fails the test.
	 */
	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, "plugins/TSM/" + name).toPath()), "UTF-8");
	}

	@Test
	void startWritesTheDefaultsAndStopSendsPlayersBackAndRestoresBlocks() throws Exception {
		// wait 46 outlasts the 40-second countdown and the five-second grace, so alice's break
		// counts; after the reload she must be at the main lobby with her three stones back, and
		// the block must be snow again.
		String out = run(dir, TWO_JOIN + "wait 46\nbreak alice 0 64 0\nreload\nwhere alice\ninv alice\nblock 0 64 0\n");
		has(file("settings.properties"), "Settings-Version: 1");
		has(file("arenas.yml"), "a1");
		has(after(out, "where alice"), "alice at world 0.5 70.0 10.5");
		has(after(out, "inv alice"), "slot 0: STONE x3");
		has(after(out, "block 0 64 0"), "SNOW_BLOCK");
	}

	@Test
	void outdatedSettingsAreKeptAsideAndTheDefaultIsUsed() throws Exception {
		new File(dir, "plugins/TSM").mkdirs();
		// This is written before the run, so the plugin starts on version 0. It must keep that
		// file byte for byte as settings.properties.outdated#0 while a version 1 default takes
		// over.
		Files.write(new File(dir, "plugins/TSM/settings.properties").toPath(), "Settings-Version: 0\nMessages:\n  Join: old join\n".getBytes());
		String out = run(dir, TWO_JOIN);
		assertEquals("Settings-Version: 0\nMessages:\n  Join: old join\n", file("settings.properties.outdated#0"));
		has(file("settings.properties"), "Settings-Version: 1");
		has(out, "[alice] ||TheSpleefMinigame|| » alice joined the arena! (1/18)");
		lacks(out, "old join");
	}

	@Test
	void tsmAnswersAnOpAndRefusesTheConsoleAndOthers() throws Exception {
		// The console is refused because it is not a player and is then shown the usage line; an
		// unknown sub-command gets its own error.
		String out = run(dir, "join admin op\njoin bob\ncmd admin /tsm\ncmd admin /tsm help\ncmd console tsm help\ncmd bob /tsm help\ncmd admin /tsm fly\n");
		has(after(out, "cmd admin /tsm"), "[admin] TheSpleefMinigame - BlockSmith Version: 1.0");
		has(after(out, "cmd admin /tsm help"), "[admin] /TSM Create {ARENA}", "[admin] /TSM Delete {ARENA}");
		has(after(out, "cmd console tsm help"), "[console] Error: You must be a in-game player to do this.\n[console] /tsm [help|create|");
		has(after(out, "cmd bob /tsm help"), "[bob] Error: No permission.");
		lacks(after(out, "cmd bob /tsm help"), "/TSM Create");
		has(after(out, "cmd admin /tsm fly"), "Error: Invalid sub-command");
	}

	@Test
	void createTakesTheSelectionsCorners() throws Exception {
		// The first create comes before any selection exists, and the selection then names its
		// higher corner first.
		String out = run(dir, "join admin op\ncmd admin /tsm create a1\nselect admin 2 64 2 -2 60 -2\ncmd admin /tsm create a1\n"
				+ "cmd admin /tsm create a1\ncmd admin /tsm create\n");
		has(out, "Error: You must have a WorldEdit selection!", "» a1 arena created!", "Error: That arena already exists.",
				"Error: Usage: /tsm create {arena}.");
		// Loc1 holds the lower corner and Loc2 the higher: from 2 64 2 and -2 60 -2 they become -2
		// 60 -2 and 2 64 2.
		has(file("arenas.yml"), "Loc1:\n      World: world\n      X: -2\n      Y: 60\n      Z: -2", "Loc2:\n      World: world\n      X: 2\n      Y: 64\n      Z: 2");
	}

	@Test
	void setwarpTakesWhereTheAdminStands() throws Exception {
		String out = run(dir, ARENA + "move admin 7 80 -3\ncmd admin /tsm setwarp a1 LOBBY\ncmd admin /tsm setwarp a1 moon\n"
				+ "cmd admin /tsm setwarp b1 spawn\ncmd admin /tsm setwarp a1\n");
		has(out, "» Lobby Warp for a1 set!", "Error: Invalid warp.", "Error: That arena doesn't exist.", "Error: Usage: /tsm setwarp {arena} {warp}.");
		// Warp names match in any case, and the admin's place is saved as block coordinates:
		// standing at 0.5 70 10.5 gives X 0, Y 70, Z 10.
		has(file("arenas.yml"), "MainLobby:\n      World: world\n      X: 0\n      Y: 70\n      Z: 10", "Lobby:\n      World: world\n      X: 7\n      Y: 80\n      Z: -3");
	}

	@Test
	void setgametypeChangesTheGame() throws Exception {
		String out = run(dir, ARENA + "cmd admin /tsm setgametype a1 BowSpleef\ncmd admin /tsm setgametype a1 tag\n"
				+ "cmd admin /tsm setgametype b1 splegg\ncmd admin /tsm setgametype a1\n");
		has(out, "Game Type for a1 is now BOW SPLEEF!", "Error: Invalid game type!", "Error: That arena doesn't exist!",
				"Error: Usage: /tsm setgametype {arena} {gametype}.");
		// BowSpleef is accepted in mixed case, announced as BOW SPLEEF and saved as BOWSPLEEF.
		has(file("arenas.yml"), "GameType: BOWSPLEEF");
	}

	@Test
	void deleteRemovesTheArenaAndTheLastOneTheSection() throws Exception {
		String out = run(dir, ARENA + "cmd admin /tsm create a2\nreload\ncmd admin /tsm delete a1\ncmd admin /tsm delete a1\ncmd admin /tsm delete\n");
		has(out, "» The arena a1 has been deleted!", "Error: That arena does not exist.", "Error: Usage: /tsm delete {arena}.");
		has(file("arenas.yml"), "a2:");
		lacks(file("arenas.yml"), "a1:");
		// This run loads a2 from the file; deleting that last arena must also drop the Arenas
		// section itself.
		run(dir, "join admin op\ncmd admin /tsm delete a2\n");
		assertFalse(file("arenas.yml").contains("Arenas"), file("arenas.yml"));
	}

	@Test
	void arenasComeBackAfterAReloadAndPlay() throws Exception {
		String out = run(dir, ARENA + "cmd admin /tsm setgametype a1 splegg\nreload\ncmd admin /tsm create a1\n"
				+ "join alice\njoin bob\nclick alice 0 66 3\nclick bob 0 66 3\nwait 46\nwhere bob\ninv bob\n");
		// After the reload only the saved file can supply these values. The refused create, the
		// working sign, the spawn and the Splegg gun show that the file was read back.
		has(file("arenas.yml"), "GameType: SPLEGG", "Spawn:\n      World: world\n      X: 0\n      Y: 65\n      Z: 0", "SignWalls:");
		has(out, "Error: That arena already exists.", "[bob] ||TheSpleefMinigame|| » bob joined the arena! (2/18)");
		has(after(out, "where bob"), "bob at world 0.0 65.0 0.0");
		has(after(out, "inv bob"), "slot 0: DIAMOND_SPADE x1 '||Splegg Gun||'");
	}
}
