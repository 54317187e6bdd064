// Stand-in for Minecraft's Player: inventory, abilities, permission level, sneaking, name and messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    private boolean sneaking;
    private int permissionLevel;
    /** Action-bar messages, kept for a run to read. */
    public final List<Component> actionBar = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; } // getInventory
    public Abilities m_150110_() { return abilities; } // getAbilities
    @Override public boolean m_6144_() { return sneaking; } // isShiftKeyDown
    public void setShiftKeyDown(boolean sneaking) { this.sneaking = sneaking; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public int permissionLevel() { return permissionLevel; }
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; } // hasPermissions
    @Override public Component m_7755_() { return Component.m_237113_(name); } // getName

    /**
     * Every message is stored, whatever the actionBar flag says; in Minecraft the flag picks the
     * action bar or the chat.
     */
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        this.actionBar.add(message);
    }

    /** The hands read from the inventory: the selected hotbar slot and the off-hand slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(inventory.selected) : inventory.offhand.get(0);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Every slot but the main hand, armor included, writes the off hand here; Minecraft keeps
        // the armor slots apart.
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }
}
