// Stand-in for Minecraft's ServerLevel: the server's dimension with its POIs, structures and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager();
    private final StructureManager structureManager = new StructureManager();
    /** Particles sent to clients, kept for a run to read. */
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new World());
        this.server = server;
    }

    /** The client's view of this level: the same world, on the client side. */
    public World world() { return world; }

    @Override public MinecraftServer m_7654_() { return server; }
    public PoiManager m_8904_() { return poiManager; } // getPoiManager
    public StructureManager m_215010_() { return structureManager; } // structureManager

    @Override
    public void setBlock(BlockPos pos, BlockState state) {
        super.setBlock(pos, state);
        poiManager.blockChanged(pos, state);
    }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) { // sendParticles
        // Only records the name and returns count; Minecraft returns how many players it was sent
        // to.
        particles.add(type.name());
        return count;
    }

    public Entity m_8791_(UUID id) { // getEntity
        for (Entity e : entities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** The nearest placed structure of the tag whose origin lies within the radius (in chunks), or null. */
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos from, int radiusChunks, boolean skipKnown) { // findNearestMapStructure
        // skipKnown is ignored here.
        BlockPos best = null;
        double limit = (double) radiusChunks * 16;
        for (StructureStart s : structureManager.starts()) {
            BlockPos p = s.origin();
            double dx = p.m_123341_() - from.m_123341_(), dz = p.m_123343_() - from.m_123343_();
            if (!tag.containsId(s.structure().id()) || Math.abs(dx) > limit || Math.abs(dz) > limit) continue;
            if (best == null || from.m_123331_(p) < from.m_123331_(best)) best = p;
        }
        return best;
    }
}
