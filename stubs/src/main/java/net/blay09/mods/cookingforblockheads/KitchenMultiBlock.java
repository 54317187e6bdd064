// Stand-in for Cooking for Blockheads' KitchenMultiBlock: walks the kitchen connected to a position through
// kitchen parts and connector blocks; its item providers are the player's inventory and each storage.
package net.blay09.mods.cookingforblockheads;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.blay09.mods.balm.api.provider.ProviderUtils;
import net.blay09.mods.cookingforblockheads.api.IKitchenMultiBlock;
import net.blay09.mods.cookingforblockheads.api.capability.ContainerItemProvider;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenConnector;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenItemProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class KitchenMultiBlock implements IKitchenMultiBlock {
    private static final List<Block> blockConnectors = new ArrayList<>();

    private final List<IKitchenItemProvider> storage = new ArrayList<>();

    public static void registerConnector(Block block) { blockConnectors.add(block); }

    public KitchenMultiBlock(Level level, BlockPos start) {
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> todo = new ArrayDeque<>(List.of(start));
        seen.add(start);
        while (!todo.isEmpty()) {
            BlockPos pos = todo.poll();
            BlockEntity be = level.m_7702_(pos);
            IKitchenItemProvider provider = ProviderUtils.getProvider(be, IKitchenItemProvider.class);
            boolean part = provider != null || ProviderUtils.getProvider(be, IKitchenConnector.class) != null
                    || blockConnectors.contains(level.m_8055_(pos).m_60734_());
            if (!part) continue;
            if (provider != null) storage.add(provider);
            for (Direction d : Direction.values()) {
                BlockPos next = pos.m_5484_(d, 1);
                if (seen.add(next)) todo.add(next);
            }
        }
    }

    @Override
    public List<IKitchenItemProvider> getItemProviders(Inventory inventory) {
        List<IKitchenItemProvider> out = new ArrayList<>();
        out.add(new ContainerItemProvider(inventory));
        out.addAll(storage);
        return out;
    }
}
