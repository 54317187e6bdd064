// Stand-in for Cooking for Blockheads' storage block entities (counter, fridge): a container and an item provider.
package net.blay09.mods.cookingforblockheads.tile;

import java.util.List;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.blay09.mods.balm.api.provider.BalmProviderHolder;
import net.blay09.mods.cookingforblockheads.api.capability.ContainerItemProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class KitchenBlockEntity extends BlockEntity implements BalmContainerProvider, BalmProviderHolder {
    private final Container container;
    private final List<Object> providers;

    public KitchenBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        this.container = new SimpleContainer(size);
        this.providers = List.of(new ContainerItemProvider(container));
    }

    @Override public Container getContainer() { return container; }
    @Override public List<Object> getProviders() { return providers; }
}
