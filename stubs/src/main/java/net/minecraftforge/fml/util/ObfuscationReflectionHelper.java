// Stand-in for Forge's ObfuscationReflectionHelper: finds a (production, SRG-named) member by name.
package net.minecraftforge.fml.util;

import java.lang.reflect.Method;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {}

    public static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        try {
            // Uses the name as given; Forge remaps SRG names.
            Method m = cls.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find method " + name + " in " + cls.getName(), e);
        }
    }
}
