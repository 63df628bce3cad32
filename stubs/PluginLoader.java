import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the server's API: keeps which listener is registered on which hook, and fires a
 * hook at them, CRITICAL first.
 */
public class PluginLoader {
    public enum Hook { COMMAND, SERVERCOMMAND, CHAT, TELEPORT, LOGINCHECK, LOGIN, DISCONNECT, PLAYER_MOVE }

    static class Registration {
        final PluginListener listener;
        final PluginListener.Priority priority;

        Registration(PluginListener listener, PluginListener.Priority priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    final Map<Hook, List<Registration>> listeners = new EnumMap<>(Hook.class);

    public void addListener(Hook hook, PluginListener listener, Plugin plugin, PluginListener.Priority priority) {
        List<Registration> list = listeners.computeIfAbsent(hook, h -> new ArrayList<>());
        list.add(new Registration(listener, priority));
        list.sort(Comparator.comparing(r -> r.priority));
    }

    /**
     * Fires the hook at its listeners in turn. Gives true once one takes or cancels the event,
     * for the login check the first refusal message; otherwise false, or null for the login check.
     */
    public Object callHook(Hook hook, Object... args) {
        for (Registration r : listeners.getOrDefault(hook, List.of())) {
            Object answer = call(r.listener, hook, args);
            if (answer instanceof String || Boolean.TRUE.equals(answer)) {
                return answer;
            }
        }
        return hook == Hook.LOGINCHECK ? null : false;
    }

    private static Object call(PluginListener l, Hook hook, Object[] a) {
        switch (hook) {
            case COMMAND:
                return l.onCommand((Player) a[0], (String[]) a[1]);
            case SERVERCOMMAND:
                return l.onConsoleCommand((String[]) a[0]);
            case CHAT:
                return l.onChat((Player) a[0], (String) a[1]);
            case TELEPORT:
                return l.onTeleport((Player) a[0], (Location) a[1], (Location) a[2]);
            case LOGINCHECK:
                return l.onLoginChecks((String) a[0]);
            case LOGIN:
                l.onLogin((Player) a[0]);
                return null;
            case DISCONNECT:
                l.onDisconnect((Player) a[0]);
                return null;
            default:
                l.onPlayerMove((Player) a[0], (Location) a[1], (Location) a[2]);
                return null;
        }
    }
}
