import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of the server's API (the real server is on no registry): the one place that holds the
 * server, the plugin loader and the help entries that plugins add.
 */
public class etc {
    private static final etc instance = new etc();
    private final Server server = new Server();
    private final PluginLoader loader = new PluginLoader();
    /** Help entries, command to description, listed by the console's /help. */
    final Map<String, String> commands = new LinkedHashMap<>();

    public static etc getInstance() {
        return instance;
    }

    public static Server getServer() {
        return instance.server;
    }

    public static PluginLoader getLoader() {
        return instance.loader;
    }

    public void addCommand(String command, String description) {
        commands.put(command, description);
    }
}
