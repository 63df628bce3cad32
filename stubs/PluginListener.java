/**
 * Stand-in of the server's API: the callbacks a plugin's listener may override. A callback that
 * gives true takes or cancels the event; the login check gives a refusal message, or null.
 */
public class PluginListener {
    public enum Priority { CRITICAL, HIGH, MEDIUM, LOW }

    public boolean onCommand(Player player, String[] split) {
        return false;
    }

    public boolean onConsoleCommand(String[] split) {
        return false;
    }

    public boolean onChat(Player player, String message) {
        return false;
    }

    public boolean onTeleport(Player player, Location from, Location to) {
        return false;
    }

    public String onLoginChecks(String name) {
        return null;
    }

    public void onLogin(Player player) {
    }

    public void onDisconnect(Player player) {
    }

    public void onPlayerMove(Player player, Location from, Location to) {
    }
}
