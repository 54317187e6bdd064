/*
 * Holds the cookbook stand as an inventory item; it passes the block and properties straight to
 * BlockItem and adds nothing of its own.
 */
package com.zalberio.chefsforblockheads.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The cookbook stand as an item. */
public class CookbookStandItem extends BlockItem {
    public CookbookStandItem(Block block, Properties properties) {
        super(block, properties);
    }
}
