/**
 * Stand-in of the server's API: a minecart in the world.
 */
public class Minecart {
    public void killEntity() {
        etc.getServer().entities.remove(this);
    }
}
