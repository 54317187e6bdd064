/*
 * Draws a progress bar and label above each chef villager that has an active cook state. update
 * keeps the latest payload per entity id and drops it when a payload reports the chef inactive.
 * The render hook runs after each living entity is drawn: it looks up that entity's state,
 * estimates the ticks left from the step timing, and draws a framed bar with a name-and-time line
 * facing the camera. A state is also dropped once game time passes its due time by more than 400
 * ticks.
 */
package com.zalberio.chefsforblockheads.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zalberio.chefsforblockheads.net.CookStatePayload;
import com.zalberio.chefsforblockheads.village.ChefData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/** The cooking bar over a chef, driven by {@link CookStatePayload} syncs. */
@Mod.EventBusSubscriber(modid = "chefsforblockheads", value = Dist.CLIENT)
public final class CookBarRenderer {

    /**
     * Keyed by chef entity id, and holds only states whose payload was active.
     */
    private static final Map<Integer, CookStatePayload> STATES = new HashMap<>();

    private CookBarRenderer() {}

    public static void update(CookStatePayload payload) {
        if (payload.active()) {
            STATES.put(payload.chefId(), payload);
        } else {
            STATES.remove(payload.chefId());
        }
    }

    private static final int BAR_WIDTH = 48;
    private static final int BAR_HEIGHT = 6;
    private static final int FRAME = 0xFF1A120A;          // dark outline
    private static final int TRACK = 0xFF4A3A22;          // unfilled remainder
    private static final int FILL = 0xFFE8B83C;           // progress fill
    private static final int FILL_HIGHLIGHT = 0xFFFFE27A; // highlight strip on top of the fill

    @SubscribeEvent
    public static void onRender(RenderLivingEvent.Post<?, ?> event) {
        // The empty check skips the lookup for every entity while nothing is cooking.
        if (!(event.getEntity() instanceof Villager chef) || STATES.isEmpty()) {
            return;
        }
        CookStatePayload s = STATES.get(chef.m_19879_());
        Minecraft mc = Minecraft.m_91087_();
        if (s == null || mc.f_91073_ == null || !ChefData.isChef(chef)) {
            return;
        }
        long now = mc.f_91073_.m_46467_();
        if (now > s.dueGameTime() + 400) {
            STATES.remove(chef.m_19879_()); // stale state: no updates arrived, stop showing
            return;
        }
        // Time left: until the next step, plus every remaining step at full length.
        long untilNext = Math.max(0, s.dueGameTime() - now);
        // For example, 4 steps of 100 ticks with 1 done and the next due in 30 ticks leaves 30 + 2
        // * 100 = 230 ticks. Once all steps are done, remaining is 0.
        long remaining = s.stepsDone() >= s.totalSteps() ? 0
                : untilNext + (long) (s.totalSteps() - s.stepsDone() - 1) * s.stepTicks();
        // A non-positive total shows a full bar instead of dividing by zero. With 230 ticks
        // remaining of 400, progress is 1 - 230 / 400 = 0.425.
        float progress = s.totalTicks() <= 0 ? 1F
                : Math.max(0F, Math.min(1F, 1F - (float) remaining / s.totalTicks()));

        PoseStack pose = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        Font font = mc.f_91062_;
        int light = 0xF000F0; // full brightness
        // This push and the pop at the end must balance, because the pose stack comes from the
        // entity render event.
        pose.m_85836_();
        // Lifts the origin 0.95 above the entity's height and turns it with the dispatcher's
        // camera orientation. It then scales to 1/40 unit per pixel with x and y negated, so
        // drawing uses GUI-style coordinates with y increasing downward.
        pose.m_85837_(0, chef.m_20206_() + 0.95, 0);
        pose.m_252781_(mc.m_91290_().m_253208_());
        pose.m_85841_(-0.025F, -0.025F, 0.025F);
        Matrix4f m = pose.m_85850_().m_252922_();

        float x0 = -BAR_WIDTH / 2F;
        float x1 = BAR_WIDTH / 2F;
        // Marks where the fill ends; e.g. progress 0.425 puts it 20.4 pixels right of the left
        // edge.
        float split = x0 + BAR_WIDTH * progress;
        // Four 1-pixel strips frame the 48x6 bar: top, bottom, left and right.
        rect(buffers, m, x0 - 1, -1, x1 + 1, 0, FRAME, light);
        rect(buffers, m, x0 - 1, BAR_HEIGHT, x1 + 1, BAR_HEIGHT + 1, FRAME, light);
        rect(buffers, m, x0 - 1, 0, x0, BAR_HEIGHT, FRAME, light);
        rect(buffers, m, x1, 0, x1 + 1, BAR_HEIGHT, FRAME, light);
        if (progress > 0) {
            // The fill is a 2-pixel highlight strip over its top with the main colour below.
            rect(buffers, m, x0, 0, split, 2, FILL_HIGHLIGHT, light);
            rect(buffers, m, x0, 2, split, BAR_HEIGHT, FILL, light);
        }
        if (progress < 1) {
            rect(buffers, m, split, 0, x1, BAR_HEIGHT, TRACK, light);
        }

        // Dish name, with the count when more than one, followed by the time left.
        Component dish = BuiltInRegistries.f_257033_.m_7745_(s.dish()).m_41466_();
        // Starts from an empty literal, so the count suffix is added to a new component; e.g. the
        // dish name followed by " x3".
        Component label = Component.m_237113_("").m_7220_(dish)
                .m_130946_(s.count() > 1 ? " x" + s.count() : "");
        // Ticks round up to whole seconds at 20 per second; e.g. 230 ticks give 12 seconds, shown
        // as 0:12.
        long seconds = (remaining + 19) / 20;
        Component time = Component.m_237113_(String.format("%d:%02d", seconds / 60, seconds % 60));
        float labelWidth = font.m_92852_(label);
        float timeWidth = font.m_92852_(time);
        // Centres the label, a 6-pixel gap and the time as one line, 12 pixels above the bar.
        float lx = -(labelWidth + 6 + timeWidth) / 2F;
        float ly = -12F;
        text(font, label, lx, ly, 0xFFFFFFFF, m, buffers, light);
        text(font, time, lx + labelWidth + 6, ly, FILL, m, buffers, light);
        pose.m_85849_();
    }

    /** Draws text twice: faded but visible through walls, then solid on top. */
    private static void text(Font font, Component text, float x, float y, int color,
            Matrix4f m, MultiBufferSource buffers, int light) {
        // The through-wall pass keeps the colour's RGB but replaces its alpha with a low fixed
        // value.
        font.m_272077_(text, x, y, (color & 0x00FFFFFF) | 0x20000000, false, m, buffers,
                Font.DisplayMode.SEE_THROUGH, 0x40000000, light);
        font.m_272077_(text, x, y, color, false, m, buffers,
                Font.DisplayMode.NORMAL, 0, light);
    }

    private static void rect(MultiBufferSource buffers,
            Matrix4f m, float x0, float y0, float x1, float y1, int argb, int light) {
        VertexConsumer vc = buffers.m_6299_(RenderType.m_269058_());
        // Unpacks the ARGB colour. Alpha uses an unsigned shift, so colours with the top bit set
        // give 0 to 255 rather than a negative value.
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int a = argb >>> 24;
        // Each vertex carries its position, colour and packed light.
        vc.m_252986_(m, x0, y0, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x0, y1, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1, y1, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1, y0, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        // Also emit the reversed quad so the rectangle shows from both sides.
        vc.m_252986_(m, x1, y0, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1, y1, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x0, y1, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        vc.m_252986_(m, x0, y0, 0F).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
    }
}
