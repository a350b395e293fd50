/*
 * Runs one spleef-style match: players gather in the arena lobby, a countdown starts once two are
 * present, everyone is sent to the spawn and given a game-type weapon, and the match ends when one
 * player is left, at which point the saved arena blocks are put back. The nullable timer drives
 * the flow: joinGame sets it, countdownTimer steps it down and calls startGame at 0, leaveGame can
 * clear it, and updateGameState derives the state from it. Each arena tracks its own players,
 * while two static collections are shared by every arena. When Save-Inventory is on, inventory and
 * armour are snapshotted on join and handed back on leave, elimination or win.
 */
package plugins.aljedthelegit.thespleefminigame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

import plugins.aljedthelegit.thespleefminigame.utils.GameState;
import plugins.aljedthelegit.thespleefminigame.utils.GameType;
import plugins.aljedthelegit.thespleefminigame.utils.SignWall;

public class Arena {

	//Arena variables
	private TSMPlugin plugin;
	private String name;
	/**
	 * Sign walls keyed by an integer id; each one is redrawn from this arena's player list and
	 * state by updateSigns.
	 */
	private Map<Integer, SignWall> signWalls = new HashMap<Integer, SignWall>();

	//Game settings
	private GameState gameState;
	private GameType gameType;

	//Locations
	private Location mainLobby;
	/**
	 * Three warps: mainLobby is where players go on leaving, elimination or winning; lobby is
	 * where they wait after joining; spawn is where startGame sends them.
	 */
	private Location lobby;
	private Location spawn;

	//Timer
	private Integer timer;

	//Players
	private static List<String> playerList = new ArrayList<String>();
	/**
	 * Both statics are shared by all arenas: playerList holds every player in any arena, and
	 * playerArena maps a player name to the name of the arena it is in. Every join, leave,
	 * elimination and win must update both, or the two drift apart.
	 */
	private static Map<String, String> playerArena = new HashMap<String, String>();
	/**
	 * Keyed by player name and filled only when Save-Inventory is on; cleared in endGame once the
	 * winner is restored.
	 */
	private Map<String, ItemStack[]> playerArmor = new HashMap<String, ItemStack[]>();
	private Map<String, ItemStack[]> playerInventory = new HashMap<String, ItemStack[]>();
	private List<String> players = new ArrayList<String>();

	//Blocks
	private Location loc1;
	private Location loc2;
	/**
	 * The two opposite corners of the arena box, plus a snapshot of every block inside it taken
	 * when the game starts so the broken floor can be rebuilt.
	 */
	private Map<Location, BlockState> blockList = new HashMap<Location, BlockState>();


	public Arena(TSMPlugin plugin, String name, GameType gameType){
		this.plugin = plugin;
		this.name = name;
		this.gameType = gameType;
	}

	//Update game state from the timer
	public void updateGameState(){
		// A null timer means no countdown. A timer of 11 or more leaves the state unchanged, so a
		// fresh countdown of 40 keeps the previous state until it reaches 10.
		if(timer == null){
			gameState = GameState.WAITING;
		} else if(timer != null){
			if((timer>0) && (timer<=10)){
				gameState = GameState.STARTING;
			} else if(timer<=0){
				gameState = GameState.STARTED;
			}
		}
	}

	//Update each sign wall
	public void updateSigns(){
		for(int id : signWalls.keySet()){
			signWalls.get(id).updateSigns(players, gameState);
		}
	}

	//Update the scoreboard
	@SuppressWarnings("deprecation")
	public void updateScoreboard(){
		// An empty arena is skipped; otherwise one new board is built and the same instance is
		// given to every player.
		if(players.size() >= 1){
			Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = sb.registerNewObjective("points", "dummy");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			obj.setDisplayName("§f§l§k||§b§lTSM§f§l§k||");
			// Lines sort by score from 6 down to 1. Scoreboard entries are keyed by their text, so
			// the two blank lines use one and two spaces and the second separator has a trailing
			// space to keep all six distinct.
			obj.getScore("§bOo-----------oOo-----------oO").setScore(6);
			obj.getScore(" ").setScore(5);
			obj.getScore("§f§l» §b§lPlayers: §f" + players.size() + "§b/§f18").setScore(4);
			obj.getScore("§f§l» §b§lGameType: §f" + gameType.toString().replaceAll("_", " ")).setScore(3);
			obj.getScore("  ").setScore(2);
			obj.getScore("§bOo-----------oOo-----------oO ").setScore(1);
			for(String names : players){
				Player p = Bukkit.getPlayer(names);
				p.setScoreboard(sb);
			}
		}
	}

	//Main countdown timer
	public void countdownTimer(){
		// Each call lowers the timer by one. From 40 (set in joinGame), the 10th call gives 30 and
		// the 20th gives 20, both announced; calls 31 to 39 announce 9 down to 1; the 40th reaches
		// 0 and starts the game; the 45th reaches -5 and hands out the weapons.
		if(timer != null){
			timer = timer - 1;
			if(timer == 30 || timer == 20 || (timer>0 && timer<=10)){
				for(String names : players){
					Player p = Bukkit.getPlayer(names);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.settingsConfig.getString("Messages.Timer").replaceAll("#timer", timer + "")));
					p.playSound(p.getLocation(), Sound.PISTON_RETRACT, 0.5F, 1F);
				}
			}
			if(timer == 0){
				startGame();
			}
			// The weapon handout comes five steps after startGame, which matches the grace period
			// announced there.
			if(timer == -5){
				if(gameType == GameType.SPLEEF){

					ItemStack is = new ItemStack(Material.DIAMOND_SPADE);
					ItemMeta im = is.getItemMeta();
					im.setDisplayName("§f§k||§b§oSpleef Shovel§f§k||");
					is.setItemMeta(im);

					for(String name : players){
						Player p = Bukkit.getPlayer(name);
						p.getInventory().setItem(0, is);
						p.updateInventory();
					}

				} else if(gameType == GameType.BOWSPLEEF){

					ItemStack is = new ItemStack(Material.BOW);
					// Infinity means one arrow in the inventory is enough to keep firing, so slot
					// 9 (the first slot past the hotbar) gets a single arrow.
					is.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
					is.addUnsafeEnchantment(Enchantment.ARROW_FIRE, 1);
					ItemMeta im = is.getItemMeta();
					im.setDisplayName("§f§k||§b§oSpleef Bow§f§k||");
					is.setItemMeta(im);

					for(String name : players){
						Player p = Bukkit.getPlayer(name);
						p.getInventory().setItem(0, is);
						p.getInventory().setItem(9, new ItemStack(Material.ARROW));
						p.updateInventory();
					}
				} else if(gameType == GameType.SPLEGG){
					ItemStack is = new ItemStack(Material.DIAMOND_SPADE);
					ItemMeta im = is.getItemMeta();
					im.setDisplayName("§f§k||§b§oSplegg Gun§f§k||");
					is.setItemMeta(im);

					for(String name : players){
						Player p = Bukkit.getPlayer(name);
						p.getInventory().setItem(0, is);
						p.updateInventory();
					}
				}
			}
		}
	}

	//Join arena
	public void joinGame(Player player){
		// The player is registered in both static collections and in this arena before anything
		// else. Because the name is already in players, the join message below reaches the joiner
		// too, and #size counts them.
		playerList.add(player.getName());
		playerArena.put(player.getName(), name);

		players.add(player.getName());

		player.setGameMode(GameMode.SURVIVAL);

		// The snapshot must be taken before the clear just below, or there would be nothing left
		// to restore later.
		if(plugin.settingsConfig.getBoolean("Save-Inventory")){
			playerArmor.put(player.getName(), player.getInventory().getArmorContents());
			playerInventory.put(player.getName(), player.getInventory().getContents());
		}

		player.getInventory().clear();
		player.updateInventory();

		player.teleport(lobby);
		player.setHealth(20.0);
		player.setFoodLevel(20);
		player.setFallDistance(0F);
		player.setFireTicks(0);
		for(PotionEffect effects : player.getActivePotionEffects()){
			player.removePotionEffect(effects.getType());
		}

		for(String names : players){
			Player p = Bukkit.getPlayer(names);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.settingsConfig.getString("Messages.Join").replaceAll("#player", player.getName()).replaceAll("#size", players.size() + "")));
		}

		ItemStack is = new ItemStack(Material.BED);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName("§c§lLeave Arena §7[Right-Click]");
		is.setItemMeta(im);
		// Slot 8 is the last hotbar slot; the bed is the leave item.
		player.getInventory().setItem(8, is);
		player.updateInventory();

		// Only the move from one player to two starts the countdown; a third joiner does not reset
		// it.
		if(players.size() == 2){
			timer = 40;
		}
	}

	//Leave Arena
	@SuppressWarnings("deprecation")
	public void leaveGame(Player player){
		// The name is removed before the messages below, so the leaver does not get the leave
		// message and #size is the count after leaving.
		playerList.remove(player.getName());
		playerArena.remove(player.getName());

		players.remove(player.getName());

		player.setGameMode(GameMode.SURVIVAL);

		player.getInventory().clear();
		player.updateInventory();
		// Inventory is cleared first, so with Save-Inventory off the player leaves with nothing.
		if(plugin.settingsConfig.getBoolean("Save-Inventory")){
			player.getInventory().setContents(playerInventory.get(player.getName()));
			player.getInventory().setArmorContents(playerArmor.get(player.getName()));
			player.updateInventory();
		}
		player.teleport(mainLobby);
		player.setHealth(20.0);
		player.setFoodLevel(20);
		player.setFallDistance(0F);
		player.setFireTicks(0);
		for(PotionEffect effects : player.getActivePotionEffects()){
			player.removePotionEffect(effects.getType());
		}
		player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

		for(String names : players){
			Player p = Bukkit.getPlayer(names);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.settingsConfig.getString("Messages.Leave").replaceAll("#player", player.getName()).replaceAll("#size", players.size() + "")));
		}

		// With fewer than two players left, a countdown that has not reached zero is cancelled
		// (null timer, so updateGameState reports WAITING again). A game already running goes to
		// endGame, which only acts if exactly one player remains.
		if((players.size()<2) && (timer != null)){

			if(timer>0){
				timer = null;
				for(String names : players){
					Player p = Bukkit.getPlayer(names);
					p.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bGame timer stopped; 2 players is needed!");
				}
			} else if(timer<=0){
				endGame();
			}

		}

	}

	//When a player gets eliminated
	@SuppressWarnings("deprecation")
	public void eliminate(Player player){
		// Same teardown as leaveGame for the losing player; the remaining players then get the
		// elimination message with the new count.
		playerList.remove(player.getName());
		playerArena.remove(player.getName());

		players.remove(player.getName());

		player.setGameMode(GameMode.SURVIVAL);

		player.getInventory().clear();
		player.updateInventory();
		if(plugin.settingsConfig.getBoolean("Save-Inventory")){
			player.getInventory().setContents(playerInventory.get(player.getName()));
			player.getInventory().setArmorContents(playerArmor.get(player.getName()));
			player.updateInventory();
		}
		player.teleport(mainLobby);
		player.setHealth(20.0);
		player.setFoodLevel(20);
		player.setFallDistance(0F);
		player.setFireTicks(0);
		for(PotionEffect effects : player.getActivePotionEffects()){
			player.removePotionEffect(effects.getType());
		}
		player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

		for(String names : players){
			Player p = Bukkit.getPlayer(names);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.settingsConfig.getString("Messages.Eliminated").replaceAll("#player", player.getName()).replaceAll("#size", players.size() + "")));
		}

		// Called after every elimination, but endGame does nothing until the count has dropped to
		// exactly one.
		endGame();

	}

	//Start game
	private void startGame(){
		// Inventories are cleared again here, which removes the bed given on join.
		for(String names : players){
			Player p = Bukkit.getPlayer(names);
			p.setGameMode(GameMode.SURVIVAL);
			p.getInventory().clear();
			p.updateInventory();

			p.teleport(spawn);
			p.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bFive second grace period; SPREAD OUT!!!");
		}
		// The block snapshot is taken at start, after everyone is moved, so the restore in endGame
		// returns the floor to its state at this moment.
		saveBlocks();
	}

	//End game
	@SuppressWarnings("deprecation")
	private void endGame(){
		// The loop runs once, for the winner. The winner leaves the static collections here, but
		// the per-arena collections are cleared only after the blocks are restored.
		if(players.size()==1){
			for(String name : players){

				playerArena.remove(name);
				playerList.remove(name);

				Player p = Bukkit.getPlayer(name);

				p.setGameMode(GameMode.SURVIVAL);
				p.getInventory().clear();
				p.updateInventory();
				p.teleport(mainLobby);
				p.setHealth(20.0);
				p.setFallDistance(0F);
				p.setFireTicks(0);
				if(plugin.settingsConfig.getBoolean("Save-Inventory")){
					// Armour is restored before contents, the reverse of leaveGame; both come from
					// the same snapshot taken in joinGame.
					p.getInventory().setArmorContents(playerArmor.get(p.getName()));
					p.getInventory().setContents(playerInventory.get(p.getName()));
					p.updateInventory();
				}
				for(PotionEffect effects : p.getActivePotionEffects()){
					p.removePotionEffect(effects.getType());
				}
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.settingsConfig.getString("Messages.Win").replaceAll("#player", p.getName()).replaceAll("#arena", this.name)));

			}

			//Restore the saved arena blocks
			for(Location locs : blockList.keySet()){
				// Only block type and its legacy data byte are written back from the saved state,
				// not other state such as container contents.
				locs.getBlock().setType(blockList.get(locs).getType());
				locs.getBlock().setData(blockList.get(locs).getData().getData());
			}

			// Clearing the per-arena state and nulling the timer puts the arena back to waiting,
			// ready for the next joinGame.
			players.clear();
			playerArmor.clear();
			playerInventory.clear();
			blockList.clear();
			timer = null;
		}
	}

	//Save blocks
	private void saveBlocks(){
		// The world comes from loc1 alone, so both corners are assumed to be in that world.
		World world = loc1.getWorld();

		Integer minX = (int) Math.min(loc1.getX(), loc2.getX());
		Integer maxX = (int) Math.max(loc1.getX(), loc2.getX());
		Integer minY = (int) Math.min(loc1.getY(), loc2.getY());
		Integer maxY = (int) Math.max(loc1.getY(), loc2.getY());
		Integer minZ = (int) Math.min(loc1.getZ(), loc2.getZ());
		Integer maxZ = (int) Math.max(loc1.getZ(), loc2.getZ());

		// Both bounds are inclusive. For example, corners (0,60,0) and (2,61,1) give 3 × 2 × 2 =
		// 12 saved blocks.
		for(int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					Location loc = new Location(world, x, y, z);
					blockList.put(loc, loc.getBlock().getState());
				}
			}
		}
	}
	/**
	 * Returns the shared static list itself, so changes made by the caller affect every arena.
	 */
	public static List<String> getPlayerList() {
		return playerList;
	}
	public static void setPlayerList(List<String> playerList) {
		Arena.playerList = playerList;
	}
	public static Map<String, String> getPlayerArena() {
		return playerArena;
	}
	public static void setPlayerArena(Map<String, String> playerArena) {
		Arena.playerArena = playerArena;
	}
	public TSMPlugin getPlugin() {
		return plugin;
	}
	public void setPlugin(TSMPlugin plugin) {
		this.plugin = plugin;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public GameState getGameState() {
		return gameState;
	}
	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}
	public GameType getGameType() {
		return gameType;
	}
	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}
	public Location getMainLobby() {
		return mainLobby;
	}
	public void setMainLobby(Location mainLobby) {
		this.mainLobby = mainLobby;
	}
	public Location getLobby() {
		return lobby;
	}
	public void setLobby(Location lobby) {
		this.lobby = lobby;
	}
	public Location getSpawn() {
		return spawn;
	}
	public void setSpawn(Location spawn) {
		this.spawn = spawn;
	}
	public Map<Integer, SignWall> getSignWalls() {
		return signWalls;
	}
	public void setSignWalls(Map<Integer, SignWall> signWalls) {
		this.signWalls = signWalls;
	}
	public Integer getTimer() {
		return timer;
	}
	public void setTimer(Integer timer) {
		this.timer = timer;
	}
	public List<String> getPlayers() {
		return players;
	}
	public void setPlayers(List<String> players) {
		this.players = players;
	}
	public Map<String, ItemStack[]> getPlayerArmor() {
		return playerArmor;
	}
	public void setPlayerArmor(Map<String, ItemStack[]> playerArmor) {
		this.playerArmor = playerArmor;
	}
	public Map<String, ItemStack[]> getPlayerInventory() {
		return playerInventory;
	}
	public void setPlayerInventory(Map<String, ItemStack[]> playerInventory) {
		this.playerInventory = playerInventory;
	}
	public Location getLoc1() {
		return loc1;
	}
	public void setLoc1(Location loc1) {
		this.loc1 = loc1;
	}
	public Location getLoc2() {
		return loc2;
	}
	public void setLoc2(Location loc2) {
		this.loc2 = loc2;
	}
	public Map<Location, BlockState> getBlockList() {
		return blockList;
	}
	public void setBlockList(Map<Location, BlockState> blockList) {
		this.blockList = blockList;
	}
}
