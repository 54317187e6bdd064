// Stand-in for Cooking for Blockheads' CookingTableBlockEntity: a kitchen part (connector) that holds no items.
package net.blay09.mods.cookingforblockheads.tile;

import java.util.List;

import net.blay09.mods.balm.api.provider.BalmProviderHolder;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenConnector;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CookingTableBlockEntity extends BlockEntity implements BalmProviderHolder {
    private final List<Object> providers = List.of(new IKitchenConnector() {});

    public CookingTableBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override public List<Object> getProviders() { return providers; }
}
