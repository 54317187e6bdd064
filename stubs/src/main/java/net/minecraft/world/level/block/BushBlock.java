// Stand-in for Minecraft's BushBlock: plants placed by seeds.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        // Forces no collision on every bush; Minecraft's BushBlock keeps the properties it is
        // given.
        super(properties.m_60910_());
    }
}
