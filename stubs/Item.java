/**
 * Stand-in of the server's API: an amount of one kind of item in an inventory slot.
 */
public class Item {
    private final int id;
    private final int amount;
    private final int slot;

    public Item(int id, int amount, int slot) {
        this.id = id;
        this.amount = amount;
        this.slot = slot;
    }

    public int getItemId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getSlot() {
        return slot;
    }
}
