// Stand-in for Balm's ProviderUtils: the provider of a kind that a block entity offers, or null.
package net.blay09.mods.balm.api.provider;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class ProviderUtils {
    private ProviderUtils() {}

    public static <T> T getProvider(BlockEntity be, Class<T> type) {
        if (be instanceof BalmProviderHolder holder) {
            for (Object p : holder.getProviders()) if (type.isInstance(p)) return type.cast(p);
        }
        return null;
    }
}
