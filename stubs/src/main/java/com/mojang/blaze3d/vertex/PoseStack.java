// Stand-in for Mojang's PoseStack: a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Keeps only the pose matrix; Minecraft's Pose also holds a normal matrix that rotation and
     * scaling update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { return pose; } // pose
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(stack.peek().pose))); } // pushPose
    public void m_85849_() { stack.pop(); } // popPose
    public Pose m_85850_() { return stack.peek(); } // last
    public void m_85837_(double x, double y, double z) { stack.peek().pose.translate((float) x, (float) y, (float) z); } // translate
    public void m_252781_(Quaternionf q) { stack.peek().pose.rotate(q); } // mulPose
    public void m_85841_(float x, float y, float z) { stack.peek().pose.scale(x, y, z); } // scale
    public int depth() { return stack.size(); }
}
