import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the server's own part, not the server: loads the plugin the way the server does,
 * starts the account-profile stand-in with the account names given on the command line, and turns
 * each line typed on standard input into the plugin's hooks. README.md lists the lines.
 */
public class ServerConsole {
    final Plugin plugin = new AlphaEssentials();

    public static void main(String[] args) throws IOException {
        ProfileService profiles = new ProfileService(Arrays.asList(args));
        System.setProperty("alphaessentials.profileService", profiles.address());
        try {
            ServerConsole console = new ServerConsole();
            console.load();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            boolean running = true;
            while (running) {
                String line = in.readLine();
                try {
                    running = console.handle(line == null ? "stop" : line);
                } catch (RuntimeException e) {
                    System.out.println("Cannot do \"" + line + "\": " + e);
                }
            }
        } finally {
            profiles.stop();
        }
    }

    void load() {
        plugin.initialize();
        plugin.enable();
    }

    /** Carries out one console line; false once the server stops. */
    boolean handle(String line) {
        line = line.trim();
        String[] words = line.split("\\s+");
        Server server = etc.getServer();
        PluginLoader loader = etc.getLoader();
        switch (words[0]) {
            case "":
                return true;
            case "stop":
                plugin.disable();
                return false;
            case "join":
                join(line.substring(4).trim());
                return true;
            case "spawn":
                String kind = words[1];
                server.entities.add(kind.equals("item") ? new ItemEntity() : kind.equals("minecart") ? new Minecart() : new Mob(kind));
                System.out.println("Spawned " + kind + ".");
                return true;
            case "leave":
            case "move":
            case "tp":
            case "give":
            case "inv":
                Player target = server.getPlayer(words[1]);
                if (target == null) {
                    System.out.println(words[1] + " is not online.");
                } else {
                    playerLine(words, target, loader);
                }
                return true;
            default:
        }
        Player player = server.getPlayer(words[0]);
        if (player == null) {
            if (!taken(loader.callHook(PluginLoader.Hook.SERVERCOMMAND, (Object) words))) {
                System.out.println("Unknown console command.");
            }
            return true;
        }
        String text = line.substring(words[0].length()).trim();
        if (text.startsWith("/")) {
            String[] split = text.split("\\s+");
            if (taken(loader.callHook(PluginLoader.Hook.COMMAND, player, split))) {
                return true;
            }
            if (!split[0].equalsIgnoreCase("/help")) {
                player.sendMessage("Unknown command");
                return true;
            }
            for (Map.Entry<String, String> entry : etc.getInstance().commands.entrySet()) {
                player.sendMessage(entry.getKey().trim() + " " + entry.getValue());
            }
        } else if (!taken(loader.callHook(PluginLoader.Hook.CHAT, player, text))) {
            server.messageAll("<" + player.getName() + "> " + text);
        }
        return true;
    }

    private void join(String name) {
        String refusal = (String) etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, name);
        if (refusal != null) {
            System.out.println(name + " was refused: " + refusal);
            return;
        }
        Player player = new Player(name, etc.getServer().getSpawnLocation());
        etc.getServer().players.add(player);
        System.out.println(name + " joined.");
        etc.getLoader().callHook(PluginLoader.Hook.LOGIN, player);
    }

    /** leave, move, tp, give and inv, for a player online. */
    private void playerLine(String[] words, Player player, PluginLoader loader) {
        Inventory inventory = player.getInventory();
        switch (words[0]) {
            case "leave":
                loader.callHook(PluginLoader.Hook.DISCONNECT, player);
                etc.getServer().players.remove(player);
                System.out.println(player.getName() + " left.");
                break;
            case "move":
                Location from = new Location(player.getX(), player.getY(), player.getZ());
                Location to = place(words);
                player.setX(to.x);
                player.setY(to.y);
                player.setZ(to.z);
                loader.callHook(PluginLoader.Hook.PLAYER_MOVE, player, from, to);
                break;
            case "tp":
                player.teleportTo(place(words));
                break;
            case "give":
                for (int slot = 0; slot < 36; slot++) {
                    if (inventory.getItemFromSlot(slot) == null) {
                        inventory.addItem(new Item(Integer.parseInt(words[2]), Integer.parseInt(words[3]), slot));
                        return;
                    }
                }
                System.out.println(player.getName() + "'s inventory is full.");
                break;
            default:
                for (int slot = 0; slot < 36; slot++) {
                    Item item = inventory.getItemFromSlot(slot);
                    if (item != null) {
                        System.out.println(player.getName() + " slot " + slot + ": " + item.getItemId() + " x " + item.getAmount());
                    }
                }
        }
    }

    private static Location place(String[] words) {
        return new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private static boolean taken(Object answer) {
        return Boolean.TRUE.equals(answer);
    }
}
