// Stand-in for Minecraft's StateDefinition: every state a block can take.
package net.minecraft.world.level.block.state;

import java.util.List;

public class StateDefinition<O, S> {
    private final List<S> states;

    public StateDefinition(List<S> states) {
        this.states = List.copyOf(states);
    }

    public List<S> m_61056_() { return states; } // getPossibleStates
}
