/*
 * Turns newly written signs into arena join signs. When a player with tsm.admin writes "[tsm]" and
 * "join" on the first two lines and an arena name on the third, the sign's location becomes a new
 * SignWall on that arena. PlayerListener.playerJoinSign later matches clicked signs against these
 * walls.
 */
package plugins.aljedthelegit.thespleefminigame.listeners;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

import plugins.aljedthelegit.thespleefminigame.Arena;
import plugins.aljedthelegit.thespleefminigame.TSMPlugin;
import plugins.aljedthelegit.thespleefminigame.utils.SignWall;

public class SignListener implements Listener {

    private TSMPlugin plugin;

    public SignListener(TSMPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onSignChange(SignChangeEvent e) {
        Player player = e.getPlayer();

        if (!player.hasPermission("tsm.admin")) {
            return;
        }
        if (e.getLine(0).equalsIgnoreCase("[tsm]") && e.getLine(1).equalsIgnoreCase("join")) {
            // The third line is lowercased before lookup, so only lowercase keys in plugin.arenas
            // can match.
            if (plugin.arenas.containsKey(e.getLine(2).toLowerCase())) {
                final Arena arena = plugin.arenas.get(e.getLine(2).toLowerCase());
                SignWall signWall = new SignWall(e.getBlock().getLocation(), arena);
                if (arena.getSignWalls() == null) {
                    // An arena without a sign wall map gets one, with this sign as wall 1.
                    arena.setSignWalls(new HashMap<Integer, SignWall>());
                    arena.getSignWalls().put(1, signWall);
                } else {
                    // Walls are numbered by size + 1, so with two walls stored the new one gets
                    // key 3.
                    arena.getSignWalls().put(arena.getSignWalls().size() + 1, signWall);
                }
            } else {
                // For an unknown arena the sign is broken as if mined and the admin is told.
                e.getBlock().breakNaturally();
                player.sendMessage("§4Error: §cThat arena doesn't exist.");
            }
        }
    }
}
