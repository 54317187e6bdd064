// Stand-in for Minecraft's Block: its states (one per variant) and its item.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition<Block, BlockState> stateDefinition;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        this(properties, "");
    }

    /** A block with one state per variant name (e.g. the four facings). */
    protected Block(BlockBehaviour.Properties properties, String... variants) {
        super(properties);
        List<BlockState> states = new ArrayList<>();
        for (String v : variants) states.add(new BlockState(this, v));
        this.stateDefinition = new StateDefinition<>(states);
    }

    public StateDefinition<Block, BlockState> m_49965_() { return stateDefinition; } // getStateDefinition
    public BlockState m_49966_() { return stateDefinition.m_61056_().get(0); } // defaultBlockState
    public boolean hasCollision() { return hasCollision; }
    public void setItem(Item item) { this.item = item; }
    @Override public Item asItem() { return item == null ? Items.AIR : item; }
    /**
     * Gives just the registry id, unlike Minecraft's Block, which prints Block{id}; in this stub
     * BlockState adds that wrapping.
     */
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(this)); }
}
