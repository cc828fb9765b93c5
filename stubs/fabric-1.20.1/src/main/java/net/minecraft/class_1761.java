// Stand-in for Minecraft 1.20.1's ItemGroup (intermediary class_1761): buildContents fills its display and search items, runs the mixins, then rebuilds its search tree.
package net.minecraft;

import standin.Mixins;
import java.util.*;

public class class_1761 {
    public static class class_8128 {}
    private final List<class_1799> entries;
    private Collection<class_1799> field_40859;
    private Set<class_1799> field_40860;
    public class_1761(List<class_1799> entries) { this.entries = entries; }
    public void buildContents(class_8128 parameters) {
        field_40859 = new ArrayList<>(entries);
        field_40860 = new LinkedHashSet<>(entries);
        Mixins.call(this, "buildContents", parameters);
    }
    public Collection<class_1799> method_45414() { return field_40859; }
    public Collection<class_1799> method_47313() { return field_40860; }
}
