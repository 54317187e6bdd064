// Stand-in for Cooking for Blockheads' IKitchenMultiBlock: a connected kitchen.
package net.blay09.mods.cookingforblockheads.api;

import java.util.List;

import net.blay09.mods.cookingforblockheads.api.capability.IKitchenItemProvider;
import net.minecraft.world.entity.player.Inventory;

public interface IKitchenMultiBlock {
    List<IKitchenItemProvider> getItemProviders(Inventory inventory);
}
