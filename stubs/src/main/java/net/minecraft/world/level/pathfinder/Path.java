// Stand-in for Minecraft's Path: the nodes to a target (pathfinding is not rebuilt: a straight line).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final int nodes;
    private final boolean reached;

    public Path(BlockPos target, int nodes, boolean reached) {
        this.target = target;
        this.nodes = nodes;
        this.reached = reached;
    }

    public BlockPos getTarget() { return target; }
    public int m_77398_() { return nodes; } // getNodeCount
    public boolean m_77403_() { return reached; } // canReach
}
