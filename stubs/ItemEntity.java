/**
 * Stand-in of the server's API: an item dropped in the world.
 */
public class ItemEntity {
    public void killEntity() {
        etc.getServer().entities.remove(this);
    }
}
