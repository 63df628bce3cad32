import java.util.Arrays;

/**
 * Stand-in of the server's API: a player's 36 inventory slots.
 */
public class Inventory {
    private final Item[] slots = new Item[36];

    /** The item in the slot, or null when it is empty. */
    public Item getItemFromSlot(int slot) {
        return slots[slot];
    }

    public void removeItem(int slot) {
        slots[slot] = null;
    }

    /** Puts the item into its own slot. */
    public void addItem(Item item) {
        slots[item.getSlot()] = item;
    }

    public void clearContents() {
        Arrays.fill(slots, null);
    }
}
