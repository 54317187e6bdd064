// Stand-in for Minecraft's MultiBufferSource; its Recording keeps the vertices and text drawn (rendering is not rebuilt).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    record Text(String text, float x, float y, int colour, Font.DisplayMode mode) {}

    record Vertex(float x, float y, float z, int r, int g, int b, int a) {}

    class Recording implements MultiBufferSource {
        public final List<Text> texts = new ArrayList<>();
        public final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                private float x, y, z;
                private int r, g, b, a;

                // The matrix is ignored, so the untransformed position is recorded; Minecraft
                // applies the matrix first.
                @Override public VertexConsumer m_252986_(Matrix4f m, float vx, float vy, float vz) {
                    x = vx; y = vy; z = vz;
                    return this;
                }

                @Override public VertexConsumer m_6122_(int cr, int cg, int cb, int ca) {
                    r = cr; g = cg; b = cb; a = ca;
                    return this;
                }

                @Override public VertexConsumer m_85969_(int light) { return this; }

                @Override public void m_5752_() { vertices.add(new Vertex(x, y, z, r, g, b, a)); }
            };
        }
    }
}
