// Stand-in for Minecraft 1.20.1's RecipeManager (intermediary class_1863): the ids of the recipes it holds.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public record class_1863(Set<class_2960> ids) {
    public Optional<class_2960> method_8130(class_2960 id) { return ids.contains(id) ? Optional.of(id) : Optional.empty(); }
}
