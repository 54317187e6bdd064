// Stand-in for Cooking for Blockheads' API entry point.
package net.blay09.mods.cookingforblockheads.api;

import net.blay09.mods.cookingforblockheads.KitchenMultiBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class CookingForBlockheadsAPI {
    private CookingForBlockheadsAPI() {}

    public static IKitchenMultiBlock getKitchenMultiBlock(Level level, BlockPos pos) {
        return new KitchenMultiBlock(level, pos);
    }
}
