import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the server's API: the players online, the spawn, and the item drops, mobs and
 * minecarts in the world.
 */
public class Server {
    final List<Player> players = new ArrayList<>();
    final List<Object> entities = new ArrayList<>();

    public Player getPlayer(String name) {
        for (Player p : players) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public List<Player> getPlayerList() {
        return new ArrayList<>(players);
    }

    public void messageAll(String message) {
        for (Player p : getPlayerList()) {
            p.sendMessage(message);
        }
    }

    public Location getSpawnLocation() {
        return new Location(0, 64, 0);
    }

    public List<ItemEntity> getItemList() {
        return entitiesOf(ItemEntity.class);
    }

    public List<Mob> getMobList() {
        return entitiesOf(Mob.class);
    }

    public List<Minecart> getMinecartList() {
        return entitiesOf(Minecart.class);
    }

    /** A new list at each call, so a caller may kill entities while it walks it. */
    private <T> List<T> entitiesOf(Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (Object e : entities) {
            if (kind.isInstance(e)) {
                found.add(kind.cast(e));
            }
        }
        return found;
    }
}
