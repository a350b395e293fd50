package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

/**
 * The stand-in server's console (see README): no Minecraft server, only what the plugin's jobs
 * need. It makes the world, enables the stand-in WorldEdit, loads the plugin from its plugin.yml
 * in a class loader of its own, as a server does, and then reads one verb a line.
 */
public class Console {

	static final String VERBS = "join cmd sign click hold give move break throw select damage hunger quit set block inv where sidebar wait reload stop";

	private final File folder;
	private final World world = new World("world");
	private final WorldEditPlugin worldEdit = new WorldEditPlugin();
	private JavaPlugin plugin;

	/** The server's folder is the first argument, or the working directory. */
	public static void main(String[] args) throws Exception {
		new Console(new File(args.length > 0 ? args[0] : ".")).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public Console(File folder) {
		this.folder = folder;
		Bukkit.reset();
		Bukkit.worlds.put(world.getName(), world);
		PluginDescriptionFile description = new PluginDescriptionFile();
		description.set("name", "WorldEdit");
		description.set("version", "6 (stand-in)");
		worldEdit.init(description, folder);
		Bukkit.getPluginManager().enablePlugin(worldEdit);
	}

	/** Loads the plugin, runs each line until stop or the end of the input, then disables the plugins. */
	public void run(BufferedReader in) throws Exception {
		load();
		boolean echo = System.console() == null;
		for (String line; (line = in.readLine()) != null;) {
			if (echo) {
				System.out.println("> " + line);
			}
			if (line.trim().equals("stop")) {
				break;
			}
			try {
				verb(line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		Bukkit.getPluginManager().disablePlugin(plugin);
		Bukkit.getPluginManager().disablePlugin(worldEdit);
		System.out.println("[Server] Stopped");
	}

	/** A fresh instance of the plugin whose plugin.yml is on the class path, its own classes loaded anew. */
	private void load() throws Exception {
		URL yml = Console.class.getClassLoader().getResource("plugin.yml");
		PluginDescriptionFile description = new PluginDescriptionFile();
		description.load(new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8));
		for (String depend : description.getStringList("depend")) {
			if (Bukkit.getPluginManager().getPlugin(depend) == null) {
				throw new IllegalStateException("Unknown dependency " + depend);
			}
		}
		String main = description.getMain();
		String pkg = main.substring(0, main.lastIndexOf('.') + 1);
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(yml, ".") }, Console.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					if (!name.startsWith(pkg)) {
						return super.loadClass(name, resolve);
					}
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.init(description, folder);
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	private void verb(String line) throws Exception {
		String[] a = line.split(" +");
		Player p = a.length > 1 ? Bukkit.getPlayer(a[1]) : null;
		PluginManager pm = Bukkit.getPluginManager();
		switch (a[0]) {
		case "":
			break;
		case "join":
			// Adds the player without firing PlayerJoinEvent, which a Bukkit server fires on each
			// join.
			boolean op = a.length > 2 && a[2].equals("op");
			Bukkit.players.put(a[1], new Player(a[1], op, new Location(world, 0.5, 65, 0.5)));
			System.out.println("[Server] " + a[1] + " joined the game" + (op ? " as an op" : ""));
			break;
		case "cmd":
			String text = line.split(" +", 3)[2];
			// Console commands fire no ServerCommandEvent here, as a Bukkit server would before
			// running them.
			if (a[1].equals("console")) {
				dispatch(Bukkit.console, text.replaceFirst("^/", ""));
			} else if (!pm.callEvent(new PlayerCommandPreprocessEvent(p, text)).isCancelled()) {
				dispatch(p, text.substring(1));
			}
			break;
		case "sign":
			Block sign = block(a, 2);
			sign.setType(Material.WALL_SIGN);
			sign.setData(Byte.parseByte(a[5]));
			String[] lines = Arrays.copyOf(line.split(" +", 7)[6].split("\\|"), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			if (!pm.callEvent(new SignChangeEvent(sign, p, lines)).isCancelled() && sign.getType() == Material.WALL_SIGN) {
				Sign state = (Sign) sign.getState();
				for (int i = 0; i < 4; i++) {
					state.setLine(i, lines[i]);
				}
				state.update();
			}
			break;
		case "click":
			pm.callEvent(new PlayerInteractEvent(p, a.length > 2 ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR, a.length > 2 ? block(a, 2) : null));
			break;
		case "hold":
			p.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
			break;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()));
			item.setAmount(a.length > 3 ? Integer.parseInt(a[3]) : 1);
			p.getInventory().addItem(item);
			break;
		case "move":
			Location from = p.getLocation();
			Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
					a.length > 6 ? Float.parseFloat(a[5]) : from.getYaw(), a.length > 6 ? Float.parseFloat(a[6]) : from.getPitch());
			p.teleport(to);
			if (pm.callEvent(new PlayerMoveEvent(p, to)).isCancelled()) {
				p.teleport(from);
			}
			break;
		case "break":
			Block broken = block(a, 2);
			if (!pm.callEvent(new BlockBreakEvent(broken, p)).isCancelled()) {
				// The block becomes air with no drops, where a Bukkit server drops items for a
				// survival player.
				broken.setType(Material.AIR);
			}
			break;
		case "throw":
			new Snowball(p).launch();
			break;
		case "select":
			worldEdit.select(p, block(a, 2).getLocation(), block(a, 5).getLocation());
			System.out.println("[WorldEdit] " + a[1] + " selected " + String.join(" ", Arrays.copyOfRange(a, 2, 8)));
			break;
		case "damage":
			EntityDamageEvent damage = pm.callEvent(new EntityDamageEvent(p, Double.parseDouble(a[2])));
			if (!damage.isCancelled()) {
				// Health stops at zero with no PlayerDeathEvent or respawn, unlike a Bukkit
				// server.
				p.setHealth(Math.max(0, p.getHealth() - damage.getDamage()));
			}
			break;
		case "hunger":
			FoodLevelChangeEvent hunger = pm.callEvent(new FoodLevelChangeEvent(p, p.getFoodLevel() - Integer.parseInt(a[2])));
			if (!hunger.isCancelled()) {
				p.setFoodLevel(hunger.getFoodLevel());
			}
			break;
		case "quit":
			pm.callEvent(new PlayerQuitEvent(p));
			Bukkit.players.remove(a[1]);
			System.out.println("[Server] " + a[1] + " left the game");
			break;
		case "set":
			String[] type = a[a.length - 1].toUpperCase().split(":");
			int[] c = new int[6];
			for (int i = 0; i < 6; i++) {
				c[i] = Integer.parseInt(a[1 + (a.length > 5 ? i : i % 3)]);
			}
			for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
				for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
					for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
						world.getBlockAt(x, y, z).setType(Material.valueOf(type[0]));
						world.getBlockAt(x, y, z).setData(type.length > 1 ? Byte.parseByte(type[1]) : 0);
					}
				}
			}
			break;
		case "block":
			Block shown = block(a, 1);
			System.out.println("[world] " + shown + (shown.getState() instanceof Sign ? " " + Arrays.toString(lines((Sign) shown.getState())) : ""));
			break;
		case "inv":
			StringBuilder inv = new StringBuilder(a[1] + " holds slot " + p.getInventory().getHeldItemSlot());
			ItemStack[] contents = p.getInventory().getContents(), armor = p.getInventory().getArmorContents();
			for (int i = 0; i < contents.length; i++) {
				inv.append(contents[i] == null ? "" : "\n  slot " + i + ": " + contents[i]);
			}
			for (int i = 0; i < armor.length; i++) {
				inv.append(armor[i] == null ? "" : "\n  armour " + i + ": " + armor[i]);
			}
			System.out.println("[inventory] " + inv);
			break;
		case "where":
			System.out.println("[player] " + a[1] + " at " + p.getLocation() + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", " + p.getGameMode());
			break;
		case "sidebar":
			System.out.println("[sidebar of " + a[1] + "] " + (p.getScoreboard() == null || p.getScoreboard().getObjective(DisplaySlot.SIDEBAR) == null ? "none"
					: p.getScoreboard().getObjective(DisplaySlot.SIDEBAR)));
			break;
		case "wait":
			for (int t = 0; t < 20 * Integer.parseInt(a[1]); t++) {
				Bukkit.getScheduler().tick();
				world.tick();
			}
			break;
		case "reload":
			// Reloads only this plugin; WorldEdit stays enabled, while a Bukkit server's reload
			// restarts every plugin.
			Bukkit.getPluginManager().disablePlugin(plugin);
			load();
			break;
		default:
			System.out.println("Unknown verb " + a[0] + "; the verbs: " + VERBS);
		}
	}

	/** The block at the three numbers from a[from] on. */
	private Block block(String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private static String[] lines(Sign sign) {
		String[] lines = new String[4];
		for (int i = 0; i < 4; i++) {
			lines[i] = ChatColor.stripColor(sign.getLine(i));
		}
		return lines;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// Only this plugin's commands are looked up, so a Bukkit server's built-in and other
		// plugins' commands answer as unknown here.
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
