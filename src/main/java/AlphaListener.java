/*
 * Handles a server plugin's chat commands and player events. onCommand matches on the first token
 * of split, checks permission through canUseCommand in most branches, and answers with colored
 * messages, returning false when no branch takes the command. Mute, lock, inventory-swap,
 * spawner-request, home and last-position data live in static lists shared by every listener
 * instance, while one pending teleport request is held in the instance fields firstPlayer,
 * secondPlayer and tpahere. onTeleport feeds LastLoc through addLastLocation and /back reads it,
 * while onPlayerMove and onTeleport read StuckPlayers to pin locked players. Homes are replaced
 * through setHomes and written by saveHomes after each change, and onDisconnect restores a swapped
 * inventory and drops the player's spawner requests and last position.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

public class AlphaListener extends PluginListener {
	ArrayList<String> GodList = new ArrayList<String>();
	/**
	 * Names of silenced players: onChat answers them with a notice, and onLogin reapplies the
	 * server mute so it carries over a relog.
	 */
	static ArrayList<String> MuteList = new ArrayList<String>();
	/**
	 * Parallel to MobList: the player at index i of pMobList asked for the mob at index i of
	 * MobList, so both lists are always changed together.
	 */
	static ArrayList<String> pMobList = new ArrayList<String>();
	static ArrayList<String> MobList = new ArrayList<String>();
	/**
	 * Parallel to PlayerList: the player at index i of PlayerList has their own inventory saved at
	 * index i here, as [0][slot] = item id and [1][slot] = amount over 36 slots.
	 */
	static ArrayList<int[][]> InventoryList = new ArrayList<int[][]>();
	static ArrayList<String> PlayerList = new ArrayList<String>();
	static ArrayList<Homes> HomeList = new ArrayList<Homes>();
	/**
	 * Names locked in place by /lock, checked by onPlayerMove and onTeleport.
	 */
	static ArrayList<String> StuckPlayers = new ArrayList<String>();
	/**
	 * At most one entry per player name, kept that way by addLastLocation, read by /back and
	 * removed on disconnect.
	 */
	static ArrayList<LastPostion> LastLoc = new ArrayList<LastPostion>();
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * A single pending teleport request per listener, so any new /tpa or /tpahere overwrites the
	 * previous one; firstPlayer asked, secondPlayer must type /a, and tpahere true means
	 * secondPlayer is the one moved.
	 */
	Player secondPlayer = null;
	Player firstPlayer = null;
	Boolean tpahere = null;
	Server server = etc.getServer();
	/**
	 * Both text files are read line by line on each use, relative to the working directory.
	 */
	File rulesFile = new File("AlphaEssentials/Rules.txt");
	File welcomeFile = new File("AlphaEssentials/Welcome.txt");

	@Override
	public boolean onCommand(Player player, String[] split) {
		if (split[0].equalsIgnoreCase("/silence") && split.length == 1 && player.canUseCommand("/silence")) {
			player.sendMessage("§cCorrect usage /silence [name]");
			return true;
		} else if (split[0].equalsIgnoreCase("/silence") && split.length == 2 && player.canUseCommand("/silence")) {
			if (server.getPlayer(split[1]) == null) {
				player.sendMessage("§cPlayer not found.");
				return true;
			}
			// A second /silence on a silenced player toggles back: the name leaves MuteList and
			// the server mute is lifted if still set.
			if (MuteList.contains(server.getPlayer(split[1]).getName())) {
				MuteList.remove(server.getPlayer(split[1]).getName());
				if (server.getPlayer(split[1]).isMuted()) {
					server.getPlayer(split[1]).toggleMute();
				}
				server.getPlayer(split[1]).sendMessage("§2You have been unmuted!");
				player.sendMessage("§2Player can now message again.");
				return true;
			}
			MuteList.add(split[1]);
			server.getPlayer(split[1]).sendMessage("§cYou have been muted by " + player.getName() + ".");
			player.sendMessage("§2Player silenced.");

			// toggleMute flips the state, so it is only called when the player is not already
			// muted; calling it on a muted player would unmute them.
			if (!server.getPlayer(split[1]).isMuted()) {
				server.getPlayer(split[1]).toggleMute();
			}
			return true;
		} else if (split[0].equalsIgnoreCase("/kill") && player.canUseCommand("/kill") && split.length == 1) {
			player.sendMessage("§cCorrect usage /kill [name]");
			return true;
		} else if (split[0].equalsIgnoreCase("/kill") && player.canUseCommand("/kill") && split.length == 2) {
			if (server.getPlayer(split[1]) == null) {
				player.sendMessage("§cPlayer not found.");
				return true;
			}
			// The target is sent to the server spawn location through teleportTo; health is not
			// changed.
			server.getPlayer(split[1]).teleportTo(server.getSpawnLocation());
			player.sendMessage("§2Player killed.");
			return true;
		} else if (split[0].equalsIgnoreCase("/setmobspawner") && player.canUseCommand("/setmobspawner") && split.length == 1) {
			player.sendMessage("§cCorrect usage: /setmobspawner [MobName] ");
			return true;
		} else if (split[0].equalsIgnoreCase("/setmobspawner") && player.canUseCommand("/setmobspawner") && split.length == 2) {
			if (split[1] == null) {
				player.sendMessage("§cMob doesn't exist.");
				return true;
			}
			// Only these names, compared ignoring case, are accepted before a request is queued.
			if (!split[1].equalsIgnoreCase("zombie") && !split[1].equalsIgnoreCase("pig") && !split[1].equalsIgnoreCase("sheep") && !split[1].equalsIgnoreCase("skeleton") && !split[1].equalsIgnoreCase("cow")
					&& !split[1].equalsIgnoreCase("chicken") && !split[1].equalsIgnoreCase("spider") && !split[1].equalsIgnoreCase("creeper") && !split[1].equalsIgnoreCase("zombie") && !split[1].equalsIgnoreCase("slime")
					&& !split[1].equalsIgnoreCase("squid")) {
				player.sendMessage("§cMob doesn't exist.");
				return true;
			}
			player.sendMessage("§2Right click on the mob spawner you want to set.");
			// With more than ten pending requests, index 10 is removed from both lists, then
			// entries 8 down to 0 are each removed and reinserted one index higher, identically in
			// both lists so the pairs stay aligned.
			if (pMobList.size() > 10) {
				pMobList.remove(10);
				MobList.remove(10);
				for (int i = 8; i > -1; i--) {
					String tempPlayer = pMobList.get(i);
					String tempMob = MobList.get(i);
					pMobList.remove(i);
					MobList.remove(i);
					pMobList.add(i + 1, tempPlayer);
					MobList.add(i + 1, tempMob);
				}
			}
			// Only the first letter is upper-cased and the rest kept as typed, e.g. "creeper"
			// becomes "Creeper" and "zOMBIE" becomes "ZOMBIE".
			MobList.add(split[1].substring(0, 1).toUpperCase() + split[1].substring(1));
			pMobList.add(player.getName());

			return true;
		} else if (split[0].equalsIgnoreCase("/rules") && split.length == 1 && player.canUseCommand("/rules")) {
			try {
				// A missing file prints the stack trace and tells the player; the command still
				// returns true.
				Scanner scanner = new Scanner(rulesFile);
				while (scanner.hasNextLine()) {
					player.sendMessage("§c" + scanner.nextLine());
				}
				scanner.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				player.sendMessage("§cRules.txt not found, please contact an admin to fix!");
			}
			return true;
		} else if (split[0].equalsIgnoreCase("/alphaessentials") && split.length == 1) {
			player.sendMessage("§6Alpha Essentials a1.1.2 v1.0 by DevOne & DevTwo");
			player.sendMessage("§6() <-- Optional - add commands /godmodeothers and /healothers");
			player.sendMessage("§6Commands: /rules, /kill <name>, /silence <name>,");
			player.sendMessage("§6/setmobspawner <mobname>, ");
			player.sendMessage("§6/invsee <name>, /heal (name), /tpa <name>, /tpahere <name>, ");
			player.sendMessage("§6/a, /killmonsters,/killanimals, /home <name>, /sethome <name>, ");
			player.sendMessage("§6/removehome <name>, /listhomes, /killvehicles, /lock <name> ");
			player.sendMessage("§6/killdrops ");
			player.sendMessage("§6Please note your rank/group needs access to the commands");
			player.sendMessage("§6to use them!, for multihomes give command " + "/multihomes");
			return true;
		} else if (split[0].equalsIgnoreCase("/killdrops") && split.length == 1 && player.canUseCommand("/killdrops")) {
			int count = 0;
			List<ItemEntity> Items = server.getItemList();
			for (ItemEntity item : Items) {
				count++;
				item.killEntity();
			}
			server.messageAll("§cRemoved all item drops. Amount removed: " + count);
			return true;
		} else if (split[0].equalsIgnoreCase("/killanimals") && split.length == 1 && player.canUseCommand("/killanimals")) {
			int count = 0;
			List<Mob> Mobs = server.getMobList();
			for (Mob mob : Mobs) {
				// at is the game's animal entity class
				if (mob.getEntity() instanceof at) {
					count++;
					// Animals are removed by setting health to zero, whereas /killmonsters calls
					// killEntity.
					mob.setHealth(0);
				}
			}
			player.sendMessage("§2" + count + " animals killed.");
			return true;
		} else if (split[0].equalsIgnoreCase("/invsee") && split.length == 1 && player.canUseCommand("/invsee")) {
			// Without a name, /invsee only acts as a restore for a player currently holding
			// someone else's inventory.
			if (PlayerList.contains(player.getName())) {
				ResetInv(player);
				player.sendMessage("§2Inventory has been reset.");
				return true;
			}
			player.sendMessage("§cCorrect Usage: /invsee [player]");
			return true;
		} else if (split[0].equalsIgnoreCase("/invsee") && split.length == 2 && player.canUseCommand("/invsee")) {
			// A player already holding another inventory is restored first instead of swapping
			// again, so this path never adds their name twice.
			if (server.getPlayer(split[1]) == null || PlayerList.contains(player.getName())) {
				if (PlayerList.contains(player.getName())) {
					ResetInv(player);
					player.sendMessage("§2Inventory has been reset.");
					return true;
				}
				player.sendMessage("§cPlayer not found.");
				return true;
			}
			Inventory target = server.getPlayer(split[1]).getInventory();
			Inventory me = player.getInventory();
			// The name is appended and the snapshot added right after, so both land at the same
			// index as long as the two lists stay equal in length.
			PlayerList.add(player.getName());
			int index = PlayerList.indexOf(player.getName());
			// Add a 2D array with 2 elements and store id, ammount
			InventoryList.add(new int[2][36]);
			// Snapshot of the viewer's own 36 slots; an empty slot is stored as id 0 and amount 0,
			// which ResetInv skips.
			for (int i = 0; i < 36; i++) {
				if (me.getItemFromSlot(i) == null) {
					InventoryList.get(index)[0][i] = 0;
					InventoryList.get(index)[1][i] = 0;
				} else {
					InventoryList.get(index)[0][i] = me.getItemFromSlot(i).getItemId();
					InventoryList.get(index)[1][i] = me.getItemFromSlot(i).getAmount();
				}
			}
			// Copies the target's slots into the viewer's inventory slot by slot, clearing the
			// viewer's slot where the target's is empty; the target's inventory is only read.
			for (int i = 0; i < 36; i++) {
				if (target.getItemFromSlot(i) == null) {
					me.removeItem(i);
				} else {
					me.addItem(new Item(target.getItemFromSlot(i).getItemId(), target.getItemFromSlot(i).getAmount(), i));
				}
			}

			player.sendMessage("§2You now have " + split[1] + "'s inventory.");
			return true;
		} else if (split[0].equalsIgnoreCase("/tpa") || split[0].equalsIgnoreCase("/a") || split[0].equalsIgnoreCase("/tpahere")) {
			if (split[0].equalsIgnoreCase("/a")) {
				// /a with no request addressed to this player gets a notice but no early return;
				// the accept checks below then do nothing.
				if (secondPlayer != player) {
					if (player.canUseCommand("/a")) {
						player.sendMessage("§cNo teleport request to accept.");
					}
				}
			}
			if (split[0].equalsIgnoreCase("/tpa") || split[0].equalsIgnoreCase("/tpahere")) {
				if (split.length == 1 && split[0].equalsIgnoreCase("/tpa") || split.length == 1 && split[0].equalsIgnoreCase("/tpahere")) {
					player.sendMessage("§cPlease type a player name to teleport.");
					return true;
				}
				// There is no return here; the /tpa and /tpahere checks below skip because
				// getPlayer returns null.
				if (server.getPlayer(split[1]) == null) {
					player.sendMessage("§cPlayer not found.");
				}
				if (split[0].equalsIgnoreCase("/tpa")) {
					if (server.getPlayer(split[1]) != null && player.canUseCommand("/tpa")) {
						firstPlayer = player;
						secondPlayer = server.getPlayer(split[1]);
						firstPlayer.sendMessage("§2Teleport request sent.");
						tpahere = false;

						if (secondPlayer != null) {
							secondPlayer.sendMessage("§2" + player.getName() + " Wants to teleport to you. Type /a to accept");
						}
					}
				}
				if (split[0].equalsIgnoreCase("/tpahere")) {
					if (server.getPlayer(split[1]) != null && player.canUseCommand("/tpahere")) {
						firstPlayer = player;
						secondPlayer = server.getPlayer(split[1]);
						firstPlayer.sendMessage("§2Teleport request sent.");
						tpahere = true;

						if (secondPlayer != null) {
							secondPlayer.sendMessage("§2" + player.getName() + " Wants you to teleport to them. Type /a to accept");
						}
					}
				}
			}
			// Accept runs only for the stored secondPlayer. Example: A types /tpa B, then B types
			// /a, and A is moved to B's coordinates; after /tpahere B is moved to A instead. The
			// fields are cleared so a repeat /a finds nothing.
			if (split[0].equalsIgnoreCase("/a") && player == secondPlayer && !tpahere) {
				firstPlayer.teleportTo(secondPlayer.getX(), secondPlayer.getY(), secondPlayer.getZ(), secondPlayer.getRotation(), secondPlayer.getPitch());
				secondPlayer = null;
				firstPlayer = null;
			}
			if (split[0].equalsIgnoreCase("/a") && player == secondPlayer && tpahere) {
				secondPlayer.teleportTo(firstPlayer.getX(), firstPlayer.getY(), firstPlayer.getZ(), firstPlayer.getRotation(), secondPlayer.getPitch());
				firstPlayer = null;
				secondPlayer = null;
				tpahere = false;
			}
			return true;
		} else if (split[0].equalsIgnoreCase("/killmonsters") && player.canUseCommand("/killmonsters") && split.length == 1) {
			int count = 0;
			List<Mob> Mobs = server.getMobList();
			for (Mob m : Mobs) {
				// fg is the game's monster entity class
				if (m.getEntity() instanceof fg) {
					count++;
					m.killEntity();
				}
			}
			server.messageAll("§cRemoved all monsters. Amount removed: " + count);
			return true;
		} else if (split[0].equalsIgnoreCase("/sethome") && split.length == 2 && player.canUseCommand("/multihomes")) {
			// Names of 25 characters or more are refused.
			if (split[1].length() >= 25) {
				player.sendMessage("§cHome name too long! Character limit: 20");
				return true;
			}
			// Home names are unique per owner only, so different players may reuse a name;
			// saveHomes runs after each change so the file follows HomeList.
			if (!ContainsHome(split[1], player.getName())) {
				HomeList.add(new Homes(split[1], player.getName(), player.getX(), player.getY(), player.getZ()));
				saveHomes();
				player.sendMessage("§2Home: " + split[1] + " saved.");
				return true;
			}
			player.sendMessage("§cSet home already exists!");
			return true;
		} else if (split[0].equalsIgnoreCase("/home") && split.length == 2 && player.canUseCommand("/multihomes")) {
			if (!ContainsHome(split[1], player.getName())) {
				player.sendMessage("§cHome not found!");
				return true;
			}
			player.sendMessage("§2Warping to location...");
			Homes home = findHome(split[1], player.getName());
			// Only the position comes from the home; rotation and pitch stay as the player's
			// current ones.
			player.teleportTo(home.getX(), home.getY(), home.getZ(), player.getRotation(), player.getPitch());
			return true;
		} else if (split[0].equalsIgnoreCase("/removehome") && split.length == 1 && player.canUseCommand("/multihomes")) {
			player.sendMessage("§cCorrect Usage /removehome <name>");
			return true;
		} else if (split[0].equalsIgnoreCase("/removehome") && split.length == 2 && player.canUseCommand("/multihomes")) {
			if (!ContainsHome(split[1], player.getName())) {
				player.sendMessage("§cHome not found!");
				return true;
			}
			player.sendMessage("§2Home deleted");
			// findHome cannot return null here because ContainsHome just matched with the same
			// name and owner test.
			HomeList.remove(findHome(split[1], player.getName()));
			saveHomes();
			return true;
		} else if (split[0].equalsIgnoreCase("/listhomes") && split.length == 1 && player.canUseCommand("/multihomes")) {
			int count = 0;
			int namesOnLine = 0;
			String homeNames = "";
			// Builds a space-separated line of this player's home names, adding a newline after
			// every 60 names.
			for (Homes home : HomeList) {
				if (player.getName().equals(home.getOwner())) {
					homeNames = homeNames + home.getHomeName();
					homeNames += " ";
					namesOnLine++;
					if (namesOnLine == 60) {
						homeNames += "\n";
						namesOnLine = 0;
					}
					count++;
				}
			}
			if (count == 0) {
				player.sendMessage("§6You have no homes");
				return true;
			}
			player.sendMessage("§6" + homeNames);
			player.sendMessage("§6Total amount of Homes: " + count);
			return true;
		} else if (split[0].equalsIgnoreCase("/killvehicles") && split.length == 1 && player.canUseCommand("/killvehicles")) {
			KillVehicles();
			return true;
		} else if (split[0].equalsIgnoreCase("/lock") && split.length == 1 && player.canUseCommand("/lock")) {
			player.sendMessage("§cCorrect Usage /lock <PlayerName>");
			return true;
		} else if (split[0].equalsIgnoreCase("/lock") && split.length == 2 && player.canUseCommand("/lock")) {
			if (server.getPlayer(split[1]) == null) {
				player.sendMessage("§cPlayer not found.");
				return true;
			}
			// /lock toggles: a listed name is released and any other name is added, compared
			// exactly as typed.
			if (StuckPlayers.contains(split[1])) {
				player.sendMessage("§2" + split[1] + " can now move again!");
				StuckPlayers.remove(split[1]);
				return true;
			}
			player.sendMessage("§2" + split[1] + " can no longer move.");
			StuckPlayers.add(split[1]);
			return true;
		} else if (split[0].equalsIgnoreCase("/unlockall") && split.length == 1 && player.canUseCommand("/unlockall")) {
			StuckPlayers.clear();
			player.sendMessage("§2All players can now move again.");
			return true;
		} else if (split[0].equalsIgnoreCase("/back") && split.length == 1 && player.canUseCommand("/back")) {
			// /back uses the player's single stored position; a position flagged as a death also
			// needs the /backdeath permission.
			LastPostion lp = findLastPostion(player.getName());
			if (lp == null) {
				player.sendMessage("§cNo postion logged to go back to!");
				return true;
			} else {
				if (!lp.isDeath()) {
					player.sendMessage("§2Returning to last teleported location.");
					player.teleportTo(lp.getX(), lp.getY(), lp.getZ(), player.getRotation(), player.getPitch());
					return true;
				} else if (lp.isDeath()) {
					if (player.canUseCommand("/backdeath")) {
						player.sendMessage("§2Teleporting to where you died.");
						player.teleportTo(lp.getX(), lp.getY(), lp.getZ(), player.getRotation(), player.getPitch());
						return true;
					}
					player.sendMessage("§cYou don't have access to /back on death.");
					return true;
				}
			}
		}
		else if(split[0].equalsIgnoreCase("/mypos") && player.canUseCommand("/mypos"))
		{
			// Reports the current coordinates and ignores any extra arguments.
			player.sendMessage("§2xPos: " + player.getX());
			player.sendMessage("§2yPos: " + player.getY());
			player.sendMessage("§2zPos: " + player.getZ());
			return true;
		}
		return false;
	}

	@Override
	public boolean onTeleport(Player player, Location from, Location to) {
		// Straight-line distance between from and to; only jumps over 25 are recorded, e.g.
		// (0,64,0) to (30,64,0) gives 30 and is saved, while a 20-block move is not.
		double distance = Math.sqrt(Math.pow(from.x - to.x, 2) + Math.pow(from.y - to.y, 2) + Math.pow(from.z - to.z, 2));
		if (distance > 25 && !StuckPlayers.contains(player.getName()))
		{
			addLastLocation(player, from.x, from.y, from.z, false);
		}
		// Locked players get a notice and true is returned; their position is not recorded above.
		if (StuckPlayers.contains(player.getName())) {
			player.sendMessage("§cYour position has been locked!");
			return true;
		}
		return false;
	}

	@Override
	public void onPlayerMove(Player player, Location from, Location to) {
		// On each move event a locked player's coordinates are set back to the from location,
		// pinning them in place.
		if (StuckPlayers.contains(player.getName())) {
			player.setX(from.x);
			player.setY(from.y);
			player.setZ(from.z);
			player.sendMessage("§cYour position has been locked!");
		}
	}

	/**
	 * Returns the message for the first failing check, or null when the name passes all; the
	 * checks run in order, with the network lookup in testUser last.
	 */
	public String onLoginChecks(String name) {
		for (Player p : etc.getServer().getPlayerList()) {
			if (name.equals(p.getName())) {
				return "§cSomeone with that name is already on the server!";
			}
		}
		if (name.contains(" ")) {
			return "§cInvalid Name, no spaces allowed.";
		}
		// Names longer than 16 characters are refused.
		if (name.length() > 16) {
			return "§cInvalid Name, name must contain 15 or less characters.";
		}
		if (name.contains("player524")) {
			return "§cPlease download and use MultiMC, retrowrapper or the old minecraft launcher to play!";
		}
		if (!testUser(name)) {
			return "§cPlease use a name that has been registered as a mojang/minecraft account name.";
		}
		return null;
	}

	@Override
	public boolean onChat(Player player, String message) {
		// For a muted name the player gets a notice and true is returned; others return false.
		for (String s : MuteList) {
			if (player.getName().equals(s)) {
				player.sendMessage("§cYou are currently muted.");
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLogin(Player player) {
		// Reapplies the server mute for names in MuteList, toggling only when not already muted,
		// before the welcome text is sent.
		for (String s : MuteList) {
			if (player.getName().equals(s)) {
				if (!player.isMuted()) {
					player.toggleMute();
				}
			}
		}
		try {
			Scanner scanner = new Scanner(welcomeFile);
			while (scanner.hasNextLine()) {
				player.sendMessage("§2" + scanner.nextLine());
			}
			scanner.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			player.sendMessage("§cWelcome.txt not found, please contact an admin to fix!");
		}
	}

	private boolean testUser(String name) {
		try {
			// The lookup base URL can be overridden with the alphaessentials.profileService system
			// property; the name is URL-encoded and appended.
			String url = System.getProperty("alphaessentials.profileService", "https://api.mojang.com/users/profiles/minecraft/") + URLEncoder.encode(name, "UTF-8");
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			int responseCode = con.getResponseCode();
			con.disconnect();
			// Only HTTP 204 counts as an unregistered name; any other code, and any exception such
			// as a network failure, returns true so the name is accepted.
			if (responseCode != 204) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onConsoleCommand(String[] split) {
		// Console form of /killvehicles, taking no arguments.
		if (split[0].equalsIgnoreCase("killvehicles") && split.length == 1) {
			KillVehicles();
			return true;

		}
		return false;
	}

	@Override
	public void onDisconnect(Player player) {
		// A player leaving while holding another inventory gets their own snapshot back, and both
		// parallel lists lose the entry.
		if (PlayerList.contains(player.getName())) {
			ResetInv(player);
		}
		// Removes every spawner request by this player, deleting the paired MobList entry by index
		// before the name, so the lists stay aligned.
		while (pMobList.contains(player.getName())) {
			MobList.remove(pMobList.indexOf(player.getName()));
			pMobList.remove(player.getName());
		}
		removeLastPostion(player.getName());
	}

	/**
	 * Precondition: the player's name must be in PlayerList, as each caller checks first. The
	 * inventory is cleared, each slot with a non-zero saved id is refilled in its original slot,
	 * then the snapshot and name are removed at the same index.
	 */
	public void ResetInv(Player player) {
		Inventory restore = player.getInventory();
		int pindex = PlayerList.indexOf(player.getName());
		restore.clearContents();
		for (int i = 0; i < 36; i++) {
			if (InventoryList.get(pindex)[0][i] != 0) {
				restore.addItem(new Item(InventoryList.get(pindex)[0][i], InventoryList.get(pindex)[1][i], i));
			}
		}
		InventoryList.remove(PlayerList.indexOf(player.getName()));
		PlayerList.remove(player.getName());
	}

	/**
	 * Returns null when nothing matches; ContainsHome uses the same test, so callers check with it
	 * first.
	 */
	public Homes findHome(String name, String PlayerName) {
		for (Homes home : HomeList) {
			if (name.equals(home.getHomeName()) && PlayerName.equals(home.getOwner())) {
				return home;
			}
		}
		return null;
	}

	public boolean ContainsHome(String name, String PlayerName) {
		for (Homes home : HomeList) {
			if (name.equals(home.getHomeName()) && PlayerName.equals(home.getOwner())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Overwrites the player's existing entry in place, otherwise appends one, keeping a single
	 * entry per name.
	 */
	public void addLastLocation(Player player, double x, double y, double z, boolean death) {
		boolean added = false;
		for (LastPostion l : LastLoc) {
			if (l.getName().equals(player.getName())) {
				l.setX(x);
				l.setY(y);
				l.setZ(z);
				l.setDeath(death);
				added = true;
			}
		}
		if (!added) {
			LastLoc.add(new LastPostion(player.getName(), x, y, z, death));
		}
	}

	public LastPostion findLastPostion(String PlayerName) {
		for (LastPostion l : LastLoc) {
			if (PlayerName.equals(l.getName())) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Records the matching index during the loop and removes after it, so the list is not changed
	 * while being iterated.
	 */
	public void removeLastPostion(String PlayerName) {
		int index = -1;
		for (LastPostion l : LastLoc) {
			if (PlayerName.equals(l.getName())) {
				index = LastLoc.indexOf(l);
			}
		}
		if (index != -1) {
			LastLoc.remove(index);
		}
	}

	/**
	 * Replaces the list reference itself; later saveHomes calls write whatever list was passed in.
	 */
	public static void setHomes(ArrayList<Homes> Hlist) {
		HomeList = Hlist;
	}

	/**
	 * Serializes the whole HomeList, overwriting the file each time; writeObject needs every Homes
	 * element to be Serializable, and any failure, including a missing AlphaEssentials directory,
	 * is only printed.
	 */
	public void saveHomes() {
		File SavedHomes = new File("AlphaEssentials/SavedHomes.sav");
		try {
			if (!SavedHomes.exists()) {
				SavedHomes.createNewFile();
			}
			FileOutputStream saveFile = new FileOutputStream(SavedHomes);
			ObjectOutputStream save = new ObjectOutputStream(saveFile);
			save.writeObject(HomeList);
			save.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kills every minecart the server lists, broadcasts the total removed and logs the cart count.
	 */
	public void KillVehicles() {
		int boatcount = 0;
		int cartcount = 0;
		List<Minecart> Minecarts = server.getMinecartList();
		for (Minecart minecart : Minecarts) {
			minecart.killEntity();
			cartcount++;
		}
		server.messageAll("§cRemoved all vehicles in open chunks. Amount removed: " + (cartcount + boatcount));
		log.info("Minecarts removed: " + cartcount);
	}
}
