package plugins.aljedthelegit.thespleefminigame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import server.Console;

/** Runs lines on the stand-in server's console, as the start command does, and gives back what it printed. */
final class Script {

	/** An op builds a snow floor over water, makes it arena a1 with its three warps and writes its join sign. */
	static final String ARENA = """
			join admin op
			set -2 64 -2 2 64 2 snow_block
			set -2 63 -2 2 63 2 stationary_water
			select admin -2 64 -2 2 64 2
			cmd admin /tsm create a1
			move admin 0.5 70 10.5
			cmd admin /tsm setwarp a1 mainlobby
			move admin 0.5 70 5.5
			cmd admin /tsm setwarp a1 lobby
			move admin 0.5 65 0.5
			cmd admin /tsm setwarp a1 spawn
			set 0 66 4 stone
			sign admin 0 66 3 2 [tsm]|join|a1
			wait 1
			""";

	/** Alice, holding three stone, and bob join a1 through its sign; the countdown starts at 40. */
	static final String TWO_JOIN = ARENA + """
			join alice
			join bob
			give alice stone 3
			click alice 0 66 3
			click bob 0 66 3
			""";

	/**
	 * Captures System.out for one console run and restores it even when the run throws.
	 */
	static String run(File dir, String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// UTF-8 both ways, since the messages hold ».
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			new Console(dir).run(new BufferedReader(new StringReader(lines)));
		} finally {
			System.setOut(out);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Each missing text fails with the whole output shown.
	 */
	static void has(String out, String... texts) {
		for (String text : texts) {
			assertTrue(out.contains(text), "missing: " + text + "\n" + out);
		}
	}

	static void lacks(String out, String... texts) {
		for (String text : texts) {
			assertFalse(out.contains(text), "unexpected: " + text + "\n" + out);
		}
	}

	/** What the last run of the given line printed, up to the next line. */
	static String after(String out, String line) {
		// The console echoes each line after "> "; the last run is taken, and a line that never
		// ran makes substring throw.
		int start = out.lastIndexOf("> " + line + "\n");
		int end = out.indexOf("\n> ", start + 1);
		// The output of the last line runs to the end.
		return out.substring(start, end < 0 ? out.length() : end);
	}
}
