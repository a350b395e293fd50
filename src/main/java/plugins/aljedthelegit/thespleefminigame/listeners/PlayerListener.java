/*
 * Enforces the minigame's rules for players who are inside an arena. Each handler first checks the
 * player's name against Arena's static player list, then resolves their arena through the static
 * name-to-arena-name map and plugin.arenas. The handlers cover joining through wall signs, and
 * leaving on quit or with a bed item. They also cancel damage, hunger and egg hatching, restrict
 * commands, and remove arena blocks by breaking, eggs or snowballs. The arena timer gates each
 * phase: null or positive means players can still join, zero or below means the arena has started,
 * and the negative values gate block removal.
 */
package plugins.aljedthelegit.thespleefminigame.listeners;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.BlockIterator;

import plugins.aljedthelegit.thespleefminigame.Arena;
import plugins.aljedthelegit.thespleefminigame.TSMPlugin;
import plugins.aljedthelegit.thespleefminigame.utils.GameType;
import plugins.aljedthelegit.thespleefminigame.utils.SignWall;

public class PlayerListener implements Listener {

    /**
     * Shared plugin instance; handlers read its arenas map (arena name to Arena) and its
     * settingsConfig.
     */
    private TSMPlugin plugin;

    public PlayerListener(TSMPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerJoinSign(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (player.isOp() || !player.isOp()) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                if (event.getClickedBlock().getType() == Material.WALL_SIGN && !Arena.getPlayerList().contains(player.getName())) {
                    for (Iterator<String> i = plugin.arenas.keySet().iterator(); i.hasNext(); ) {
                        String arenaName = i.next();
                        final Arena arena = plugin.arenas.get(arenaName);
                        for (Iterator<Integer> i2 = arena.getSignWalls().keySet().iterator(); i2.hasNext(); ) {
                            Integer signInt = i2.next();
                            Location loc = arena.getSignWalls().get(signInt).getClickSign();
                            if (event.getClickedBlock().getLocation().equals(loc)) {
                                // A timer that is unset or above zero still accepts joins, so a
                                // timer of 10 joins, while a timer of 0 or below gets the
                                // already-started message.
                                if (arena.getTimer() == null || arena.getTimer().intValue() > 0) {
                                    // Capacity is 18 players, so the nineteenth player gets the
                                    // full message.
                                    if (arena.getPlayers().size() < 18) {
                                        arena.joinGame(player);
                                    } else {
                                        player.sendMessage("§4Error: §cThat arena is full!");
                                    }
                                } else {
                                    player.sendMessage("§4Error: §cThat arena has already started.");
                                }
                                // The first matching sign decides the outcome, so no further walls
                                // or arenas are checked.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        // Resolves player name, then arena name through the static map, then the Arena object in
        // plugin.arenas; the handlers below repeat this lookup.
        final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

        // Quitting goes through the same leaveGame call as the bed item.
        arena.leaveGame(p);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void blockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();

        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));
        // Breaking is cancelled while the timer is unset, positive, or between 0 and -4; for
        // example -4 cancels, while -5 and lower fall through.
        if (arena.getTimer() == null || arena.getTimer() > -5) {
            e.setCancelled(true);
            return;
        }
        // In spleef, only locations recorded in the arena's block list can be broken, and they are
        // set straight to air; any other block is cancelled.
        if (arena.getTimer() != null && arena.getTimer() < 0 && arena.getGameType() == GameType.SPLEEF) {
            if (arena.getBlockList().containsKey(e.getBlock().getLocation())) {
                e.getBlock().setType(Material.AIR);
            } else {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

        // Stepping into flowing or still water or lava is the fall-out condition.
        if (e.getTo().getBlock().getType() == Material.WATER || e.getTo().getBlock().getType() == Material.LAVA || e.getTo().getBlock().getType() == Material.STATIONARY_WATER || e.getTo().getBlock().getType() == Material.STATIONARY_LAVA) {
            // Before the game runs (timer unset or positive), liquid sends the player back to the
            // lobby; a timer of exactly 0 takes neither branch.
            if (arena.getTimer() == null || arena.getTimer() > 0) {
                p.teleport(arena.getLobby());
                return;
            }
            // Once the timer is negative, touching liquid eliminates the player.
            if (arena.getTimer() != null && arena.getTimer() < 0) {
                arena.eliminate(p);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerDmg(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getEntity();

        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        // Arena players take no damage of any kind.
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void snowballThrow(ProjectileLaunchEvent e) {
        if (e.getEntity() instanceof Snowball) {
            Snowball ball = (Snowball) e.getEntity();
            if (ball.getShooter() instanceof Player) {
                Player player = (Player) ball.getShooter();

                if (!Arena.getPlayerList().contains(player.getName())) {
                    return;
                }
                // Snowballs thrown by arena players fly at twice their launch speed.
                ball.setVelocity(ball.getVelocity().multiply(2));

                // A renamed snowball is added back after each throw, so the thrower's count stays
                // level.
                ItemStack is = new ItemStack(Material.SNOW_BALL);
                ItemMeta im = is.getItemMeta();
                im.setDisplayName("§f§k||§bSnowball§f§k||");
                is.setItemMeta(im);

                player.getInventory().addItem(is);
                player.updateInventory();
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void projHitBlock(ProjectileHitEvent e) {
        if (e.getEntity() instanceof Egg) {
            Egg egg = (Egg) e.getEntity();
            if (egg.getShooter() instanceof Player) {
                Player p = (Player) egg.getShooter();

                if (!Arena.getPlayerList().contains(p.getName())) {
                    return;
                }
                final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

                // Traces up to 4 blocks from the egg along its normalized velocity and takes the
                // first non-air block (type id 0) as the one hit; if all are air, hitBlock is the
                // last block visited.
                BlockIterator bi = new BlockIterator(egg.getWorld(), egg.getLocation().toVector(), egg.getVelocity().normalize(), 0.0D, 4);
                Block hitBlock = null;

                while (bi.hasNext()) {
                    hitBlock = bi.next();
                    if (hitBlock.getTypeId() != 0) {
                        break;
                    }
                }
                // Only blocks in the arena's block list can be destroyed, so anything outside that
                // list survives hits.
                if (arena.getBlockList().containsKey(hitBlock.getLocation())) {
                    // A TNT block is removed and replaced by a power-4 explosion that sets no
                    // fire; other listed blocks just become air with an egg pop sound.
                    if (hitBlock.getType() == Material.TNT) {
                        hitBlock.setType(Material.AIR);
                        hitBlock.getWorld().createExplosion(hitBlock.getLocation().getX(), hitBlock.getLocation().getY(), hitBlock.getLocation().getZ(), 4F, false);
                        return;
                    }
                    hitBlock.setType(Material.AIR);
                    hitBlock.getWorld().playSound(hitBlock.getLocation(), Sound.CHICKEN_EGG_POP, 0.5F, 1);
                }
                return;
            }
        } else if (e.getEntity() instanceof Snowball) {
            Snowball snowball = (Snowball) e.getEntity();
            if (snowball.getShooter() instanceof Player) {
                Player p = (Player) snowball.getShooter();

                if (!Arena.getPlayerList().contains(p.getName())) {
                    return;
                }
                final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

                // Same 4-block trace as for eggs, starting from the snowball's position.
                BlockIterator bi = new BlockIterator(snowball.getWorld(), snowball.getLocation().toVector(), snowball.getVelocity().normalize(), 0.0D, 4);
                Block hitBlock = null;

                while (bi.hasNext()) {
                    hitBlock = bi.next();
                    if (hitBlock.getTypeId() != 0) {
                        break;
                    }
                }
                if (arena.getBlockList().containsKey(hitBlock.getLocation())) {
                    // STEP_SOUND takes the block's type id, so the effect matches the block before
                    // it is set to air.
                    hitBlock.getWorld().playEffect(hitBlock.getLocation(), Effect.STEP_SOUND, hitBlock.getTypeId());
                    hitBlock.setType(Material.AIR);
                }
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerInteractBed(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

        // Right-clicking air or a block while holding a bed leaves the game, and cancelling the
        // event stops the click from doing anything else.
        if (p.getItemInHand().getType() == Material.BED) {
            if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                e.setCancelled(true);
                arena.leaveGame(p);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerCommand(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        // Only the first word counts; it keeps its leading slash and is lowercased, so "/Spawn
        // home" is checked as "/spawn". WhitelistedCMDs entries therefore need the slash and
        // lowercase to match.
        String[] message = e.getMessage().split(" ", 2);
        String command = message[0].toLowerCase();

        List<String> allowedCommands = plugin.settingsConfig.getStringList("WhitelistedCMDs");

        if (!allowedCommands.contains(command)) {
            e.setCancelled(true);
            p.sendMessage("§4Error: §cThat command is not allowed in-game.");
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerSpleggGun(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        final Arena arena = plugin.arenas.get(Arena.getPlayerArena().get(p.getName()));

        // The egg gun needs a SPLEGG arena and a timer below -5, so at exactly -5 spleef breaking
        // already works but the gun does not.
        if (arena.getTimer() != null && arena.getTimer() < -5 && arena.getGameType() == GameType.SPLEGG) {
            if (p.getItemInHand().getType() == Material.DIAMOND_SPADE) {
                if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    // Each right-click with a diamond spade launches an egg at four times the eye
                    // direction; where it lands is handled by projHitBlock.
                    p.throwEgg().setVelocity(p.getEyeLocation().getDirection().multiply(4));
                    p.getWorld().playSound(p.getEyeLocation(), Sound.CHICKEN_EGG_POP, 0.5F, 1);
                    p.getWorld().playEffect(p.getLocation(), Effect.SMOKE, 5);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerEggThrow(PlayerEggThrowEvent e) {
        Player p = e.getPlayer();
        if (!Arena.getPlayerList().contains(p.getName())) {
            return;
        }
        // Eggs thrown by arena players never hatch chickens.
        e.setHatching(false);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onFoodLevelChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) e.getEntity();

        if (!Arena.getPlayerList().contains(player.getName())) {
            return;
        }
        // Arena players' food level never changes.
        e.setCancelled(true);
    }
}
