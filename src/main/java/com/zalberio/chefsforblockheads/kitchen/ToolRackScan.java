package com.zalberio.chefsforblockheads.kitchen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.blay09.mods.balm.api.provider.ProviderUtils;
import net.blay09.mods.cookingforblockheads.KitchenMultiBlock;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenConnector;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenItemProvider;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenSmeltingProvider;
import net.blay09.mods.cookingforblockheads.tile.ToolRackBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Walks the kitchen multiblock to find every utensil and storage container
 * attached to it.
 *
 * The connector block list is read by reflection from
 * {@code KitchenMultiBlock.blockConnectors}, which has no accessor.
 */
public final class ToolRackScan {

    /** Hard cap on explored block positions. */
    private static final int MAX_BLOCKS = 4096;

    /**
     * Static helpers only.
     */
    private ToolRackScan() {}

    /**
     * The host's connector blocks, read from its private static field. Falls back
     * to an empty list if the field cannot be read.
     */
    @SuppressWarnings("unchecked")
    private static List<Block> connectors() {
        // Any failure, reflective or runtime, is swallowed; the walk then follows only kitchen
        // parts.
        try {
            Field f = KitchenMultiBlock.class.getDeclaredField("blockConnectors");
            f.setAccessible(true);
            // The field is static, so it is read with a null target.
            return (List<Block>) f.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return List.of();
        }
    }

    /** Collects the registry ids ("minecraft:iron_sword") of every item on the kitchen's tool racks. */
    public static Set<String> utensilsOnRacks(Level level, BlockPos start) {
        // A set, so the same item on several racks is listed once.
        Set<String> found = new HashSet<>();
        for (BlockEntity be : blockEntities(level, start)) {
            if (be instanceof ToolRackBlockEntity rack) {
                Container c = rack.getContainer();
                for (int i = 0; i < c.m_6643_(); i++) {
                    ItemStack s = c.m_8020_(i);
                    if (!s.m_41619_()) {
                        found.add(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString());
                    }
                }
            }
        }
        return found;
    }

    /** Containers of the kitchen's block entities, tool racks excluded. */
    public static List<Container> storage(Level level, BlockPos start) {
        List<Container> out = new ArrayList<>();
        for (BlockEntity be : blockEntities(level, start)) {
            // Tool racks are skipped here because their contents are treated as utensils, not
            // storage.
            if (be instanceof BalmContainerProvider provider && !(be instanceof ToolRackBlockEntity)) {
                out.add(provider.getContainer());
            }
        }
        return out;
    }

    /** Block entities reachable from the start position, including the one at start. */
    public static List<BlockEntity> blockEntities(Level level, BlockPos start) {
        List<BlockEntity> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        // The start is marked seen first so the walk never re-adds the start block entity.
        seen.add(start);
        BlockEntity first = level.m_7702_(start);
        if (first != null) found.add(first);
        walk(level, start, true, seen, found, connectors());
        return found;
    }

    /**
     * Visits the neighbours of a position; from a kitchen part the walk reaches two
     * blocks upward. Walking continues through kitchen parts and through connector
     * blocks without a block entity.
     */
    private static void walk(Level level, BlockPos pos, boolean fromKitchenPart, Set<BlockPos> seen,
                             List<BlockEntity> found, List<Block> connectors) {
        for (Direction dir : Direction.values()) {
            // Only from a kitchen part does the walk look two blocks up, in addition to one block
            // in every direction.
            int maxDist = fromKitchenPart && dir == Direction.UP ? 2 : 1;
            for (int dist = 1; dist <= maxDist; dist++) {
                BlockPos next = pos.m_5484_(dir, dist);
                // Stops the whole branch once 4096 positions have been seen, which bounds work on
                // large or looping builds.
                if (seen.size() >= MAX_BLOCKS) return;
                // Positions already visited are skipped, which prevents cycles and duplicate block
                // entities.
                if (!seen.add(next)) continue;
                BlockEntity be = level.m_7702_(next);
                if (be != null) {
                    found.add(be);
                    // Any block entity is collected, but the walk only continues through those
                    // that are kitchen parts.
                    if (isKitchenPart(be)) walk(level, next, true, seen, found, connectors);
                } else {
                    BlockState state = level.m_8055_(next);
                    // A connector block without a block entity passes the walk on but cannot reach
                    // two blocks up.
                    if (!state.m_60795_() && connectors.contains(state.m_60734_())) {
                        walk(level, next, false, seen, found, connectors);
                    }
                }
            }
        }
    }

    private static boolean isKitchenPart(BlockEntity be) {
        return ProviderUtils.getProvider(be, IKitchenItemProvider.class) != null
                || ProviderUtils.getProvider(be, IKitchenSmeltingProvider.class) != null
                || ProviderUtils.getProvider(be, IKitchenConnector.class) != null;
    }
}
