// Stand-in for Forge's EntityStruckByLightningEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityStruckByLightningEvent extends EntityEvent {
    /**
     * Holds no lightning bolt, unlike Forge's event.
     */
    public EntityStruckByLightningEvent(Entity entity) {
        super(entity);
    }
}
