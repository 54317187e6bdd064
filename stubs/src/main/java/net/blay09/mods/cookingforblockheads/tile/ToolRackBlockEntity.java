// Stand-in for Cooking for Blockheads' ToolRackBlockEntity: two slots of utensils, a kitchen part.
package net.blay09.mods.cookingforblockheads.tile;

import java.util.List;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.blay09.mods.balm.api.provider.BalmProviderHolder;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenConnector;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ToolRackBlockEntity extends BlockEntity implements BalmContainerProvider, BalmProviderHolder {
    private final Container container = new SimpleContainer(2);
    private final List<Object> providers = List.of(new IKitchenConnector() {});

    public ToolRackBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override public Container getContainer() { return container; }
    @Override public List<Object> getProviders() { return providers; }
}
