// Stand-in for Minecraft's Activity.
package net.minecraft.world.entity.schedule;

public record Activity(String name) {
    /**
     * Not registered in any registry here; Minecraft registers each Activity constant.
     */
    public static final Activity IDLE = new Activity("idle");

    @Override public String toString() { return name; }
}
