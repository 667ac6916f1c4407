// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] storage = new ItemStack[36];

    /** The live stacks: changing one changes the inventory. */
    public ItemStack[] getStorageContents() { return storage; }

    /** Fills stacks of the same material up to 64, then empty slots; what does not fit is dropped. */
    public void addItem(ItemStack... items) {
        // Returns nothing, whereas Bukkit's addItem returns the leftover stacks.
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < storage.length && left > 0; i++) {
                if (storage[i] != null && storage[i].getType() == item.getType()) {
                    int add = Math.min(left, 64 - storage[i].getAmount());
                    storage[i].setAmount(storage[i].getAmount() + add);
                    left -= add;
                }
            }
            for (int i = 0; i < storage.length && left > 0; i++) {
                if (storage[i] == null || storage[i].getType() == Material.AIR) {
                    storage[i] = new ItemStack(item.getType(), Math.min(left, 64));
                    left -= storage[i].getAmount();
                }
            }
        }
    }
}
