// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.icon = b.icon;
        this.generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component title() { return title; }
    public ItemStack icon() { return icon.get(); }

    /** The items the creative menu shows, as it asks the generator for them. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        // The generator runs again on each call with empty parameters; Minecraft passes feature
        // flags and the permission setting and keeps the built contents.
        generator.m_257865_(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static final class ItemDisplayParameters {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output); // accept
    }

    @FunctionalInterface
    public interface Output {
        /**
         * Takes no tab visibility, unlike Minecraft's Output, whose one-argument accept calls
         * accept(stack, visibility).
         */
        void accept(ItemStack stack);

        default void m_246326_(ItemLike item) { // accept(ItemLike)
            accept(new ItemStack(item));
        }
    }

    public static final class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; } // title
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; } // icon
        public Builder m_257501_(DisplayItemsGenerator g) { this.generator = g; return this; } // displayItems
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); } // build
    }
}
