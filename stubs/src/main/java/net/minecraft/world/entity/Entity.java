// Stand-in for Minecraft's Entity: position, identity, names, Forge persistent data, saving and loading.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    /**
     * Seeded from the id, so repeatable; Minecraft's entity random is not.
     */
    private final RandomSource random = new RandomSource(id * 31L);
    private CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private int fireTicks;
    private Entity vehicle;
    public float f_19789_; // fallDistance
    public int f_19797_; // tickCount

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; } // level
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public RandomSource m_217043_() { return random; } // getRandom
    public CompoundTag getPersistentData() { return persistentData; }

    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    /**
     * Always 0.85 of the box height; Minecraft lets types such as players use their own eye
     * height.
     */
    public double m_20188_() { return y + m_20206_() * 0.85; } // getEyeY
    public float m_20206_() { return type.height(); } // getBbHeight
    public int m_146903_() { return (int) Math.floor(x); } // getBlockX
    public int m_146904_() { return (int) Math.floor(y); } // getBlockY
    public int m_146907_() { return (int) Math.floor(z); } // getBlockZ
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); } // blockPosition
    public float m_146908_() { return yRot; } // getYRot
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        this.x = x; this.y = y; this.z = z; this.yRot = yRot; this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) { // teleportTo
        this.x = x; this.y = y; this.z = z;
    }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; } // setDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); } // setDeltaMovement

    public double m_20275_(double px, double py, double pz) { // distanceToSqr
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) { // distanceTo
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    /** The block the eyes look at within the distance, found by stepping along the view ray. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) { // pick
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        double ex = x, ey = m_20188_(), ez = z;
        // Samples every 0.05 blocks and stops at any non-air state, where Minecraft clips exactly
        // against block shapes.
        for (double t = 0; t <= distance; t += 0.05) {
            BlockPos p = BlockPos.containing(ex + dx * t, ey + dy * t, ez + dz * t);
            if (!level.m_8055_(p).m_60795_()) return new BlockHitResult(p, false);
        }
        return new BlockHitResult(BlockPos.containing(ex + dx * distance, ey + dy * distance, ez + dz * distance), true);
    }

    public boolean m_20310_(int level) { return false; } // hasPermissions
    /**
     * Always false; Minecraft reads the crouching flag.
     */
    public boolean m_6144_() { return false; } // isShiftKeyDown

    public Component m_7755_() { // getName
        return customName != null ? customName : Component.m_237115_(type.descriptionId());
    }

    public Component m_5446_() { return m_7755_(); } // getDisplayName
    public Component m_7770_() { return customName; } // getCustomName
    public boolean m_8077_() { return customName != null; } // hasCustomName
    public void m_6593_(Component name) { customName = name; } // setCustomName

    public void m_5496_(SoundEvent sound, float volume, float pitch) { // playSound
        // Only records the name in the level; Minecraft plays the sound unless the entity is
        // silent.
        level.playedSounds().add(sound.name());
    }

    public boolean m_6060_() { return fireTicks > 0; } // isOnFire
    public void setSecondsOnFire(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public void m_20095_() { fireTicks = 0; } // clearFire
    public boolean m_6084_() { return !removed; } // isAlive
    public boolean isRemoved() { return removed; }
    public void m_146870_() { removed = true; } // discard
    public void m_8127_() { vehicle = null; } // stopRiding
    public DamageSources m_269291_() { return level.damageSources(); } // damageSources

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        return false;
    }

    /** One game tick: fire burns down. */
    public void tick() {
        // Only counts ticks and burns fire down; Minecraft's tick also moves and burns the entity.
        f_19797_++;
        if (fireTicks > 0) fireTicks--;
    }

    /** Writes the entity into the tag; false when it can't be saved (removed or riding). */
    public boolean m_20223_(CompoundTag tag) { // save
        if (removed || vehicle != null) return false;
        tag.m_128359_("id", BuiltInRegistries.ENTITY_TYPE.m_7981_(type).toString());
        // X, Y, Z and a string UUID, where Minecraft writes a Pos list and an int-array UUID.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot);
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128365_("ForgeData", persistentData.copy());
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        addAdditionalSaveData(tag);
        return true;
    }

    /** Reads what save wrote; a tag without a UUID keeps the fresh one. */
    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), 0);
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        persistentData = tag.m_128469_("ForgeData").copy();
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + " #" + id + "]"; }
}
