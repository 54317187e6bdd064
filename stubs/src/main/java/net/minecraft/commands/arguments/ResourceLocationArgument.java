// Stand-in for Minecraft's ResourceLocationArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationArgument {
    private ResourceLocationArgument() {}

    public static ArgumentType<ResourceLocation> m_106984_() { // id
        return reader -> {
            // Stops at ':' or '/', unlike Minecraft's reader, which takes the whole id.
            ResourceLocation id = ResourceLocation.m_135820_(reader.readUnquotedString());
            if (id == null) throw new CommandSyntaxException("Invalid ID");
            return id;
        };
    }

    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> ctx, String name) { // getId
        return ctx.getArgument(name, ResourceLocation.class);
    }
}
