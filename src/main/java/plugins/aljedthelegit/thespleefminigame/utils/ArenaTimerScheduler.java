/*
 * A repeating task that, on each run, walks every arena in the plugin's arena map and advances it
 * one step: game state first, then signs, scoreboard and countdown timer, in that order.
 */
package plugins.aljedthelegit.thespleefminigame.utils;

import plugins.aljedthelegit.thespleefminigame.Arena;
import plugins.aljedthelegit.thespleefminigame.TSMPlugin;

public class ArenaTimerScheduler implements Runnable {
    private final TSMPlugin plugin;

    public ArenaTimerScheduler(TSMPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // The arena map is read fresh on every run, so arenas added or removed between runs are
        // picked up on the next run.
        for (String arenaName : plugin.arenas.keySet()) {
            Arena arena = plugin.arenas.get(arenaName);
            arena.updateGameState();
            arena.updateSigns();
            arena.updateScoreboard();
            arena.countdownTimer();
        }
    }
}
