// Stand-in for Minecraft's EntityType: the kinds of entity, and reading one back from its saved tag.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 1.95f);
    public static final EntityType<ItemEntity> ITEM = register("item", (t, l) -> new ItemEntity(t, l), 0.25f);
    public static final EntityType<Entity> PLAYER = register("player", null, 1.8f);

    private final BiFunction<EntityType<T>, Level, T> factory;
    /**
     * Keeps only a height; Minecraft's types also carry width, category and more.
     */
    private final float height;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, float height) {
        EntityType<T> type = new EntityType<>(factory, height);
        ((net.minecraft.core.Registry) BuiltInRegistries.ENTITY_TYPE).register(new ResourceLocation(id), type);
        return type;
    }

    public float height() { return height; }

    public String descriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Reads an entity back from its saved tag; its "id" names the type. */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) { // create
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        if (id == null) return Optional.empty();
        return BuiltInRegistries.ENTITY_TYPE.m_6612_(id).filter(t -> t.factory != null).map(t -> {
            Entity e = t.factory.apply(cast(t), level);
            e.load(tag);
            return e;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityType<T> cast(EntityType<?> t) { return (EntityType<T>) t; }
}
