/**
 * Stand-in of the server's API: a mob in the world. Its game entity is an at for an animal, an fg
 * for a monster, a plain object for any other kind.
 */
public class Mob {
    private final Object entity;

    public Mob(String kind) {
        switch (kind.toLowerCase()) {
            case "pig": case "sheep": case "cow": case "chicken": case "squid":
                entity = new at();
                break;
            case "zombie": case "skeleton": case "spider": case "creeper": case "slime":
                entity = new fg();
                break;
            default:
                entity = new Object();
        }
    }

    public Object getEntity() {
        return entity;
    }

    /** No health left kills the mob. */
    public void setHealth(int health) {
        if (health <= 0) {
            killEntity();
        }
    }

    public void killEntity() {
        etc.getServer().entities.remove(this);
    }
}
