/*
 * Handles the /tsm admin command, accepted only from in-game players with the tsm.admin
 * permission. It routes on the first argument to help, create, setwarp, setgametype or delete,
 * which read and change plugin.arenas, keyed by arena name. Create builds an Arena from the
 * sender's WorldEdit selection, using its minimum and maximum corners as the block region and
 * SPLEEF as the default type; the other sub-commands then fill in the warps and the type on that
 * stored Arena.
 */
package plugins.aljedthelegit.thespleefminigame;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import plugins.aljedthelegit.thespleefminigame.utils.GameType;

public class TSMCommand implements CommandExecutor{

	private TSMPlugin plugin;

	public TSMCommand(TSMPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes Bukkit also show the command's usage text; past these two checks
		// the method always returns true, so every later error relies on its own message.
		if(!(sender instanceof Player)){
			sender.sendMessage("§4Error: §cYou must be a in-game player to do this.");
			return false;
		}
		Player player = (Player) sender;

		if(!player.hasPermission("tsm.admin")){
			player.sendMessage("§4Error: §cNo permission.");
			return false;
		}

		// Sub-command names are matched case-insensitively, but arena names are looked up exactly,
		// so "Arena1" and "arena1" are different arenas.
		if(args.length == 0){

			player.sendMessage("§b§lTheSpleefMinigame - BlockSmith §9Version: " + plugin.getDescription().getVersion());
			player.sendMessage("§bType /tsm help for help!");

		} else if(args[0].equalsIgnoreCase("help")){

			for(String help : helpMessage()){
				player.sendMessage(help);
			}

		} else if(args[0].equalsIgnoreCase("create")){

			// The selection is fetched once to check for null and again to use it; both calls
			// return the sender's current selection.
			if(args.length == 2){

				if(!(plugin.arenas.containsKey(args[1]))){
					if(plugin.getWorldEdit().getSelection(player) != null){

						Selection sel = plugin.getWorldEdit().getSelection(player);
						Location min = sel.getMinimumPoint();
						Location max = sel.getMaximumPoint();

						Arena arena = new Arena(plugin, args[1], GameType.SPLEEF);

						// The minimum and maximum points become loc1 and loc2, which
						// Arena.saveBlocks later walks inclusively.
						arena.setLoc1(min);
						arena.setLoc2(max);

						plugin.arenas.put(args[1], arena);
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» " + args[1] + " §barena created!");
					} else {
						player.sendMessage("§4Error: §cYou must have a WorldEdit selection!");
					}
				} else {
					player.sendMessage("§4Error: §cThat arena already exists.");
				}

			} else {
				player.sendMessage("§4Error: §cUsage: /tsm create {arena}.");
			}

		} else if(args[0].equalsIgnoreCase("setwarp")){

			if(args.length == 3){

				if(plugin.arenas.containsKey(args[1])){

					Arena arena = plugin.arenas.get(args[1]);

					if(args[2].equalsIgnoreCase("mainlobby")){

						// Each warp is set to where the admin is standing, including facing
						// direction. It is stored only on the in-memory Arena object.
						arena.setMainLobby(player.getLocation());
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bMain Lobby Warp for §f" + args[1] + " §bset!");

					} else if(args[2].equalsIgnoreCase("lobby")){

						arena.setLobby(player.getLocation());
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bLobby Warp for §f" + args[1] + " §bset!");

					} else if(args[2].equalsIgnoreCase("spawn")){

						arena.setSpawn(player.getLocation());
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bSpawn Warp for §f" + args[1] + " §bset!");

					} else {

						player.sendMessage("§4Error: §cInvalid warp.");

					}


				} else {
					player.sendMessage("§4Error: §cThat arena doesn't exist.");
				}

			} else {
				player.sendMessage("§4Error: §cUsage: /tsm setwarp {arena} {warp}.");
			}

		} else if(args[0].equalsIgnoreCase("setgametype")){

			if(args.length == 3){

				if(plugin.arenas.containsKey(args[1])){

					Arena arena = plugin.arenas.get(args[1]);

					// Only these three types are accepted here; any other value falls through to
					// the error message.
					if(args[2].equalsIgnoreCase("spleef")){

						arena.setGameType(GameType.SPLEEF);
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bGame Type for §f" + args[1] + " §bis now §fSPLEEF§b!");

					} else if(args[2].equalsIgnoreCase("bowspleef")){

						arena.setGameType(GameType.BOWSPLEEF);
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bGame Type for §f" + args[1] + " §bis now §fBOW SPLEEF§b!");

					} else if(args[2].equalsIgnoreCase("splegg")){

						arena.setGameType(GameType.SPLEGG);
						player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bGame Type for §f" + args[1] + " §bis now §fSPLEGG§b!");

					} else {

						player.sendMessage("§4Error: §cInvalid game type!");

					}

				} else {
					player.sendMessage("§4Error: §cThat arena doesn't exist!");
				}

			} else {
				player.sendMessage("§4Error: §cUsage: /tsm setgametype {arena} {gametype}.");
			}

		} else if(args[0].equalsIgnoreCase("delete")){

			if(args.length == 2){

				if(plugin.arenas.containsKey(args[1])){

					// deleteArena() takes no argument, so the name is handed over through the
					// plugin's deleteArena field, set just before the call; keep that order.
					plugin.arenas.remove(args[1]);
					plugin.deleteArena = args[1];
					plugin.deleteArena();

					player.sendMessage("§f§k||§bTheSpleefMinigame§f§k|| §f» §bThe arena §f" + args[1] + " §bhas been deleted!");

				} else {
					player.sendMessage("§4Error: §cThat arena does not exist.");
				}

			} else {
				player.sendMessage("§4Error: §cUsage: /tsm delete {arena}.");
			}

		} else {

			player.sendMessage("§4Error: §cInvalid sub-command; Type '/tsm help' for help!");

		}

		return true;
	}

	//Builds the help message lines
	private List<String> helpMessage(){
		List<String> list = new ArrayList<String>();
		list.add("§bOo-----------------------oOo-----------------------oO");
		list.add("§1/TSM Help §9- Returns this help page;");
		list.add("§1/TSM Create {ARENA} §9- Create arena by name (MUST HAVE WORLDEDIT SELECTION);");
		list.add("§1/TSM SetWarp {ARENA} {MainLobby|Lobby|Spawn} §9- Set warp for arena;");
		list.add("§1/TSM SetGameType {ARENA} {Spleef|BowSpleef|Splegg|SpleefRun} §9- Set arena game type;");
		list.add("§1/TSM Delete {ARENA} §9- Delete an arena off the face of this planet (CANNOT BE UNDONE);");
		list.add("§bOo-----------------------oOo-----------------------oO");
		return list;
	}

}
