// Stand-in for Minecraft's BlockPos: a block position, packed into a long on the wire.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public long asLong() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (m_123342_() & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) { // offset
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_5484_(Direction dir, int n) { // relative
        return m_7918_(dir.dx * n, dir.dy * n, dir.dz * n);
    }

    public BlockPos m_7494_() { return m_7918_(0, 1, 0); } // above
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); } // below
}
