/*
 * Plays whole games through console scripts, from the join sign to the win, and checks the
 * resulting messages, places, inventories and blocks. Most tests start from TWO_JOIN, where the
 * 40-second countdown has already begun, so waits count from there: play starts at 40 and the
 * five-second grace ends at 45. after looks only at the last run of a line, so a repeated where or
 * inv is judged at its final run.
 */
package plugins.aljedthelegit.thespleefminigame;

import static plugins.aljedthelegit.thespleefminigame.Script.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Join signs, joining, the countdown, play, the win, leaving and the arena's rules. */
class GameJobsTest {

	@TempDir
	File dir;

	@Test
	void onlyAnAdminsSignForAKnownArenaBecomesAJoinSign() throws Exception {
		// zz is unknown, so the admin's sign becomes air. bob may not make join signs, so his sign
		// keeps its typed lines and a click on it joins nothing.
		String out = run(dir, ARENA + "join bob\nsign admin 1 66 3 2 [tsm]|join|zz\nsign bob 2 66 3 2 [tsm]|join|a1\nwait 1\n"
				+ "block 1 66 3\nblock 2 66 3\nclick bob 2 66 3\nclick bob 0 66 3\n");
		has(out, "[admin] Error: That arena doesn't exist.");
		has(after(out, "block 1 66 3"), "AIR");
		has(after(out, "block 2 66 3"), "[[tsm], join, a1, ]");
		lacks(after(out, "click bob 2 66 3"), "joined");
		has(after(out, "click bob 0 66 3"), "bob joined the arena!");
	}

	@Test
	void theSignShowsTheStateAndItsBlockTheColour() throws Exception {
		String out = run(dir, ARENA + "block 0 66 3\nblock 0 66 4\n");
		has(after(out, "block 0 66 3"), "WALL_SIGN:2 [||TSM||, WAITING, a1, 0/18]");
		has(after(out, "block 0 66 4"), "STAINED_CLAY:13");
		// This run uses its own folder. wait 31 leaves 9 seconds, inside the last ten, so the sign
		// reads STARTING on clay 4; ten more seconds pass 40, giving STARTED on clay 14.
		out = run(new File(dir, "again"), TWO_JOIN + "wait 31\nblock 0 66 3\nblock 0 66 4\nwait 10\nblock 0 66 2\nblock 0 66 3\nblock 0 66 4\n");
		has(out, "[||TSM||, STARTING, a1, 2/18]", "STAINED_CLAY:4");
		has(after(out, "block 0 66 3"), "[||TSM||, STARTED, a1, 2/18]");
		has(after(out, "block 0 66 4"), "STAINED_CLAY:14");
	}

	@Test
	void joiningClearsHealsAndSendsToTheLobby() throws Exception {
		// alice's second click must not join her again; by then her stone, damage and hunger are
		// gone and the bed sits in slot 8.
		String out = run(dir, ARENA + "join alice\njoin bob\ngive alice stone\ndamage alice 5\nhunger alice 4\nclick alice 0 66 3\n"
				+ "click bob 0 66 3\nclick alice 0 66 3\ninv alice\nwhere alice\nwait 1\nsidebar bob\n");
		has(out, "[alice] ||TheSpleefMinigame|| » alice joined the arena! (1/18)", "[alice] ||TheSpleefMinigame|| » bob joined the arena! (2/18)",
				"[bob] ||TheSpleefMinigame|| » bob joined the arena! (2/18)");
		lacks(after(out, "click alice 0 66 3"), "joined");
		has(after(out, "inv alice"), "slot 8: BED x1 'Leave Arena [Right-Click]'");
		lacks(after(out, "inv alice"), "STONE");
		has(after(out, "where alice"), "alice at world 0.5 70.0 5.5 (yaw 0, pitch 0), health 20.0, food 20");
		has(after(out, "sidebar bob"), "||TSM||", "» Players: 2/18 = 4", "» GameType: SPLEEF = 3");
	}

	@Test
	void theCountdownStartsAtSpawnAndGivesTheGamesItems() throws Exception {
		// Counting down from 40, notices appear at 30, 20, 10, 2 and 1 but never at 31, 29, 11 or
		// 0. By second 40 bob stands at the spawn, and by second 45 he holds the bow and the
		// arrow.
		String out = run(dir, ARENA + "cmd admin /tsm setgametype a1 bowspleef\njoin alice\njoin bob\nclick alice 0 66 3\nclick bob 0 66 3\n"
				+ "wait 39\nwhere bob\nwait 1\nwhere bob\nwait 4\ninv bob\nwait 1\ninv bob\n");
		has(out, "[bob] ||TheSpleefMinigame|| » The game starts in 30 seconds!", "starts in 20 seconds!", "starts in 10 seconds!",
				"starts in 2 seconds!", "[bob] ||TheSpleefMinigame|| » The game starts in 1 seconds!");
		lacks(out, "starts in 31", "starts in 29", "starts in 11", "starts in 0");
		has(after(out, "where bob"), "at world 0.5 65.0 0.5");
		has(out, "[bob] ||TheSpleefMinigame|| » Five second grace period; SPREAD OUT!!!");
		has(after(out, "inv bob"), "slot 0: BOW x1 '||Spleef Bow||' {ARROW_INFINITE=1, ARROW_FIRE=1}", "slot 9: ARROW x1");
	}

	@Test
	void spleggEggsAndSnowballsTakeArenaBlocks() throws Exception {
		// Looking straight down, each shot lands on the block under alice. The egg clears 1 64 1
		// and the click clears 0 64 0. The TNT at -2 64 2 explodes with power 4, and 2 64 -2,
		// about 5.7 blocks away, stays standing.
		String out = run(dir, ARENA + "cmd admin /tsm setgametype a1 splegg\nset -2 64 2 tnt\njoin alice\njoin bob\nclick alice 0 66 3\nclick bob 0 66 3\n"
				+ "wait 46\nmove alice 1.5 65 1.5 0 90\nthrow alice\nwait 1\nblock 1 64 1\ninv alice\n"
				+ "move alice 0.5 65 0.5 0 90\nclick alice\nwait 1\nblock 0 64 0\nmove alice -1.5 65 2.5 0 90\nclick alice\nwait 1\nblock 2 64 -2\n");
		has(after(out, "block 1 64 1"), "AIR");
		has(after(out, "inv alice"), "SNOW_BALL x1 '||Snowball||'");
		has(after(out, "block 0 64 0"), "AIR");
		has(out, "[world] explosion of power 4.0 at world -2.0 64.0 2.0");
		has(after(out, "block 2 64 -2"), "SNOW_BLOCK");
		lacks(out, "hatches");
	}

	@Test
	void waterSendsBackBeforeTheStartAndEliminatesAfterUntilOneWins() throws Exception {
		// Before the start, water only sends bob back to the lobby. After the start it eliminates
		// him and alice wins; both go to the main lobby, and the floor, her stones and the sign
		// return to their first state.
		String out = run(dir, TWO_JOIN + "move bob 0.5 63 0.5\nwhere bob\nwait 46\nbreak alice 0 64 0\nmove bob 0.5 63 0.5\n"
				+ "where alice\nwhere bob\ninv alice\nblock 0 64 0\nwait 1\nblock 0 66 3\n");
		has(out, "[player] bob at world 0.5 70.0 5.5");
		has(out, "[alice] ||TheSpleefMinigame|| » bob was eliminated! 1 players left.", "[bob] ||TheSpleefMinigame|| » alice has won spleef in a1!",
				"[console] ||TheSpleefMinigame|| » alice has won spleef in a1!");
		has(after(out, "where alice"), "alice at world 0.5 70.0 10.5");
		has(after(out, "where bob"), "bob at world 0.5 70.0 10.5");
		has(after(out, "inv alice"), "slot 0: STONE x3");
		has(after(out, "block 0 64 0"), "SNOW_BLOCK");
		has(after(out, "block 0 66 3"), "WAITING, a1, 0/18");
	}

	@Test
	void theBedOrQuittingLeavesAndTheLastPlayerWins() throws Exception {
		// Three players join, so alice's bed leaves 2/18; carl quitting after the start leaves bob
		// alone, and bob wins.
		String out = run(dir, TWO_JOIN + "join carl\nclick carl 0 66 3\nhold alice 8\nclick alice\nwhere alice\ninv alice\nwait 46\nquit carl\n");
		has(out, "[bob] ||TheSpleefMinigame|| » alice left the arena! (2/18)");
		has(after(out, "where alice"), "alice at world 0.5 70.0 10.5");
		has(after(out, "inv alice"), "slot 0: STONE x3");
		has(after(out, "quit carl"), "[bob] ||TheSpleefMinigame|| » carl left the arena! (1/18)", "[bob] ||TheSpleefMinigame|| » bob has won spleef in a1!");
	}

	@Test
	void inAnArenaOnlyWhitelistedCommandsRunAndNoDamageOrHungerIsTaken() throws Exception {
		// /TSM reaches the plugin's permission check while /spawn is blocked, and damage and
		// hunger affect only admin, who is outside the arena.
		String out = run(dir, TWO_JOIN + "cmd alice /spawn\ncmd alice /TSM\ndamage alice 5\nhunger alice 3\nwhere alice\ndamage admin 5\nwhere admin\n");
		has(after(out, "cmd alice /spawn"), "[alice] Error: That command is not allowed in-game.");
		has(after(out, "cmd alice /TSM"), "[alice] Error: No permission.");
		has(after(out, "where alice"), "health 20.0, food 20");
		has(after(out, "where admin"), "health 15.0");
	}

	@Test
	void breakingWaitsForTheGraceAndKeepsToTheArena() throws Exception {
		// wait 44 is still inside the grace, so the first break does nothing. One second later
		// breaks work, but only inside the arena's cuboid, so 5 64 5 stays stone.
		String out = run(dir, TWO_JOIN + "set 5 64 5 stone\nwait 44\nbreak alice 0 64 0\nblock 0 64 0\nwait 1\nbreak alice 1 64 1\nbreak alice 5 64 5\n"
				+ "block 1 64 1\nblock 5 64 5\n");
		has(after(out, "block 0 64 0"), "SNOW_BLOCK");
		has(after(out, "block 1 64 1"), "AIR");
		has(after(out, "block 5 64 5"), "STONE");
	}

	@Test
	void theSignRefusesTheNineteenthPlayer() throws Exception {
		// Nineteen players click one sign; the eighteenth fills the arena and the nineteenth is
		// refused.
		StringBuilder lines = new StringBuilder(ARENA);
		for (int i = 1; i <= 19; i++) {
			lines.append("join p" + i + "\nclick p" + i + " 0 66 3\n");
		}
		String out = run(dir, lines.toString());
		has(out, "[p18] ||TheSpleefMinigame|| » p18 joined the arena! (18/18)", "[p19] Error: That arena is full!");
		lacks(out, "p19 joined the arena");
	}

	@Test
	void theSignRefusesAStartedArena() throws Exception {
		// wait 40 reaches the start, so carl's click is refused.
		String out = run(dir, TWO_JOIN + "wait 40\njoin carl\nclick carl 0 66 3\n");
		has(after(out, "click carl 0 66 3"), "[carl] Error: That arena has already started.");
	}

	@Test
	void aLeaveUnderTwoPlayersStopsTheCountdown() throws Exception {
		// bob quits with 35 seconds left, leaving fewer than the two players needed. The 30-second
		// notice and the grace never come, and alice stays in the lobby.
		String out = run(dir, TWO_JOIN + "wait 5\nquit bob\nwait 40\nwhere alice\n");
		has(out, "[alice] ||TheSpleefMinigame|| » Game timer stopped; 2 players is needed!");
		lacks(out, "starts in 30", "grace period");
		has(after(out, "where alice"), "alice at world 0.5 70.0 5.5");
	}
}
