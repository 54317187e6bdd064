// Stand-in for Forge's RenderLivingEvent: posted around rendering a living entity.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no renderer, partial tick or packed light, all of which Forge's event also provides.
 */
public abstract class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final LivingEntity entity;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;

    protected RenderLivingEvent(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffers) {
        this.entity = entity;
        this.poseStack = poseStack;
        this.buffers = buffers;
    }

    public LivingEntity getEntity() { return entity; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }

    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffers) {
            super(entity, poseStack, buffers);
        }
    }
}
