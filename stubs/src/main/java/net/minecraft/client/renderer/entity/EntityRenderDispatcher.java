// Stand-in for Minecraft's EntityRenderDispatcher: the camera orientation (rendering is not rebuilt).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /**
     * Always the identity rotation here; Minecraft returns the camera's.
     */
    public Quaternionf m_253208_() { return new Quaternionf(); } // cameraOrientation
}
