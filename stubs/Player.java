import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the server's API: a player online, with a place, a 36-slot inventory and a mute
 * flag. Every message it receives is printed as "[NAME] text" and kept in messages.
 */
public class Player {
    private final String name;
    private double x;
    private double y;
    private double z;
    private float rotation;
    private float pitch;
    private boolean muted;
    private final Inventory inventory = new Inventory();
    final List<String> messages = new ArrayList<>();

    public Player(String name, Location at) {
        this.name = name;
        x = at.x;
        y = at.y;
        z = at.z;
    }

    public String getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public float getRotation() {
        return rotation;
    }

    public float getPitch() {
        return pitch;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isMuted() {
        return muted;
    }

    public void toggleMute() {
        muted = !muted;
    }

    /** Every player may use every command here. */
    public boolean canUseCommand(String command) {
        return true;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public void teleportTo(Location to) {
        teleportTo(to.x, to.y, to.z, rotation, pitch);
    }

    /** Fires the teleport hook; the player moves only when no listener cancels it. */
    public void teleportTo(double x, double y, double z, float rotation, float pitch) {
        Location from = new Location(this.x, this.y, this.z);
        if (Boolean.TRUE.equals(etc.getLoader().callHook(PluginLoader.Hook.TELEPORT, this, from, new Location(x, y, z)))) {
            return;
        }
        this.x = x;
        this.y = y;
        this.z = z;
        this.rotation = rotation;
        this.pitch = pitch;
    }
}
