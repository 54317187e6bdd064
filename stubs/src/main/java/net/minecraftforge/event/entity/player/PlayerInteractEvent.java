// Stand-in for Forge's PlayerInteractEvent with EntityInteract and RightClickBlock.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Has no face or logical-side getters, unlike Forge's event.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Level level;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    /** The level is the side's own: the client level for a client event, the server level for a server one. */
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Level level) {
        this.player = player;
        this.level = level;
        this.hand = hand;
        this.pos = pos;
    }

    public Player getEntity() { return player; }
    public InteractionHand getHand() { return hand; }
    public ItemStack getItemStack() { return player.m_21120_(hand); }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public InteractionResult getCancellationResult() { return cancellationResult; }
    public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand, target.m_20183_(), player.m_9236_());
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Built from a level rather than Forge's hit result, so it lacks the face, the hit vector
         * and the useBlock and useItem results.
         */
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Level level) {
            super(player, hand, pos, level);
        }
    }
}
