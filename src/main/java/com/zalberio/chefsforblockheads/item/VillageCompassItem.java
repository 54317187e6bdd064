package com.zalberio.chefsforblockheads.item;

import com.zalberio.chefsforblockheads.village.ChefData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Village Compass: stores the position of the nearest village on the stack.
 *
 * Right-clicking it scans for the nearest village and tells the player its
 * coordinates and distance.
 *
 * While it is held in the main or off hand it re-scans on its own when it has
 * no target or the player has moved far from where the last scan was made.
 * Scanning is throttled and bounded; an empty result clears the stored target.
 */
public class VillageCompassItem extends Item {

    /** How far a right-click scans, in chunks. */
    private static final int USE_RADIUS_CHUNKS = 100;

    /** How far a passive scan while holding the compass reaches, in chunks. */
    private static final int AUTO_RADIUS_CHUNKS = 64;

    /**
     * Distance in blocks from the last scan origin, measured on X and Z only, beyond which a held
     * compass scans again.
     */
    private static final int AUTO_RESCAN_DISTANCE = 256;
    /**
     * At 20 ticks per second, 200 ticks is 10 seconds between passive scans.
     */
    private static final long AUTO_COOLDOWN_TICKS = 200L; // 10 seconds

    /**
     * Key of the compound holding the stored target; it sits next to "last_scan", "ox" and "oz" on
     * the same stack tag.
     */
    private static final String TARGET = "village_target";

    public VillageCompassItem(Properties properties) {
        super(properties);
    }

    /**
     * Empty when the stack has no tag or no compound under the target key; otherwise whatever
     * ChefData can read from it.
     */
    public static Optional<GlobalPos> target(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 10 is the compound tag type
        if (tag == null || !tag.m_128425_(TARGET, 10)) return Optional.empty();
        return ChefData.read(tag.m_128469_(TARGET));
    }

    /**
     * Always true, so the stack always renders with the enchantment glint.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The scan writes onto this stack, so the held stack itself is passed on, not a copy.
        ItemStack stack = player.m_21120_(hand);
        // Scanning and messaging happen only on the server; the client returns at once with the
        // same result.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            BlockPos found = scan(serverLevel, serverPlayer, stack, USE_RADIUS_CHUNKS);
            if (found == null) {
                serverPlayer.m_5661_(
                        Component.m_237115_("item.chefsforblockheads.village_compass.none"), true);
            } else {
                // Distance ignores height: the target is moved to the player's own Y first. A
                // target 300 east and 400 south gives 500.
                int dist = (int) Math.sqrt(serverPlayer.m_20183_()
                        .m_123331_(new BlockPos(found.m_123341_(), serverPlayer.m_146904_(), found.m_123343_())));
                serverPlayer.m_5661_(Component.m_237110_(
                        "item.chefsforblockheads.village_compass.found", found.m_123341_(), found.m_123343_(), dist), true);
            }
        }
        // Success on the client and consume on the server, as the library helper decides from the
        // side flag.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The passive rescan runs only server side and only for players.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer player)) return;
        // Acts only while in the selected hotbar slot or when it is the exact off-hand stack.
        if (!selected && player.m_21206_() != stack) return;

        long now = serverLevel.m_46467_();
        CompoundTag history = stack.m_41784_();
        // The cooldown counts from any scan, right-click scans included, so a use also delays the
        // next passive scan.
        if (history.m_128441_("last_scan") && now - history.m_128454_("last_scan") < AUTO_COOLDOWN_TICKS) return;

        boolean missing = target(stack).isEmpty();
        // With no recorded origin the compass never counts as far away; only a missing target can
        // trigger a scan then.
        boolean farAway = history.m_128441_("ox")
                && Math.hypot(player.m_20185_() - history.m_128451_("ox"), player.m_20189_() - history.m_128451_("oz")) > AUTO_RESCAN_DISTANCE;
        if (missing || farAway) scan(serverLevel, player, stack, AUTO_RADIUS_CHUNKS);
    }

    /**
     * Writes the result onto the stack, together with the scan time and the
     * player's position. A failed scan removes the stored target.
     */
    private static BlockPos scan(ServerLevel level, ServerPlayer player, ItemStack stack, int radiusChunks) {
        // The final false asks the search to accept already-found structures as well.
        BlockPos found = level.m_215011_(
                StructureTags.f_215889_, player.m_20183_(), radiusChunks, false);
        CompoundTag history = stack.m_41784_();
        history.m_128356_("last_scan", level.m_46467_());
        // The origin is stored even when nothing is found, so a failed scan also restarts the
        // distance check.
        history.m_128405_("ox", player.m_146903_()); // recorded even on failure
        history.m_128405_("oz", player.m_146907_());
        if (found == null) {
            history.m_128473_(TARGET);
        } else {
            history.m_128365_(TARGET, ChefData.write(GlobalPos.m_122643_(level.m_46472_(), found)));
        }
        return found;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.chefsforblockheads.village_compass.tooltip")
                .m_130940_(ChatFormatting.GRAY));
    }
}
