// Stand-in for Minecraft's Level: blocks, block entities and entities of one dimension, its time and difficulty.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    /** What one dimension holds; a client level views the same world as its server level. */
    public static final class World {
        public World() {}

        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final List<String> sounds = new ArrayList<>();
        long gameTime;
        Difficulty difficulty = Difficulty.NORMAL;
    }

    protected final World world;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, World world) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.world = world;
    }

    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public boolean m_5776_() { return clientSide; } // isClientSide
    public long m_46467_() { return world.gameTime; } // getGameTime
    public void setGameTime(long time) { world.gameTime = time; }
    public Difficulty m_46791_() { return world.difficulty; } // getDifficulty
    public void setDifficulty(Difficulty d) { world.difficulty = d; }
    public DamageSources damageSources() { return damageSources; }
    public List<String> playedSounds() { return world.sounds; }
    /**
     * A fixed position here; Minecraft reads the spawn point from the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, 64, 0); } // getSharedSpawnPos
    public boolean m_46749_(BlockPos pos) { return true; } // isLoaded: the stand-in keeps every chunk loaded

    public abstract MinecraftServer m_7654_(); // getServer

    @Override public BlockState m_8055_(BlockPos pos) { return world.blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return world.blockEntities.get(pos); }

    /** Places a block state, with a fresh block entity when its block has one. */
    public void setBlock(BlockPos pos, BlockState state) {
        // The block entity is always replaced, even when the block stays the same, and no
        // neighbour updates or placement hooks run; Minecraft keeps a matching block entity and
        // updates by its flags.
        world.blockEntities.remove(pos);
        if (state.m_60795_()) world.blocks.remove(pos); else world.blocks.put(pos, state);
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos, state);
            be.setLevel(this);
            world.blockEntities.put(pos, be);
        }
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops the block's own item and every container slot directly; Minecraft rolls the
        // block's loot table, and the block scatters its container contents when removed.
        if (drop) {
            List<ItemStack> drops = new ArrayList<>();
            drops.add(new ItemStack(state.m_60734_()));
            if (m_7702_(pos) instanceof Container c) {
                for (int i = 0; i < c.m_6643_(); i++) drops.add(c.m_8020_(i));
            }
            drops.stream().filter(s -> !s.m_41619_()).forEach(s -> m_7967_(
                    new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s)));
        }
        setBlock(pos, Blocks.AIR.m_49966_());
        return true;
    }

    public boolean m_7967_(Entity entity) { // addFreshEntity
        for (Entity e : world.entities) if (e.m_20148_().equals(entity.m_20148_()) && !e.isRemoved()) return false;
        entity.setLevel(this);
        world.entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        world.entities.removeIf(Entity::isRemoved);
        return world.entities;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            // Tests only the entity's position against the box; Minecraft checks whether its
            // bounding box intersects.
            if (type.isInstance(e) && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_()) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); } // getEntitiesOfClass

    public Entity m_6815_(int id) { // getEntity
        for (Entity e : entities()) if (e.m_19879_() == id) return e;
        return null;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        // Records only the sound's name, ignoring player, position, source, volume and pitch;
        // Minecraft sends the sound to nearby players.
        world.sounds.add(sound.name());
    }
}
