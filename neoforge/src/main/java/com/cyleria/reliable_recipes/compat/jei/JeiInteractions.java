/*
 * When a JEI recipe screen is open, finds the recipe layout under the mouse by reflectively
 * walking JEI objects reachable from the screen, resolves that layout's recipe id through
 * ReliableRecipesJeiPlugin, and asks the server to delete it. JEI-wrapped ids are turned back into
 * plain namespace:path ids before the request. The request goes through permission, dev-mode and
 * server checks first. The remaining static methods pass add, remove and refresh events straight
 * on to the plugin.
 */
package com.cyleria.reliable_recipes.compat.jei;

import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.platform.Services;
import com.cyleria.reliable_recipes.util.CompatUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.ItemStack;

/**
 * Integration with JEI's live recipe GUI.
 * This class uses reflection to scrape recipe layouts directly from the screen's internal state.
 */
public class JeiInteractions {
    /**
     * Recursion limit for collectLayouts; depth starts at 0 and returns only once it exceeds 3, so
     * objects at depths 0 to 3 are scanned.
     */
    private static final int MAX_SEARCH_DEPTH = 3;

    public static boolean tryDeleteHoveredRecipe() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        if (!(screen instanceof IRecipesGui)) return false;

        // Turns raw window pixels into GUI-scaled units before hit testing; e.g. xpos 800 on a
        // 1600-pixel-wide screen with a scaled width of 400 gives 200.
        double mx = mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth();
        double my = mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight();

        var layout = findHoveredLayout(screen, mx, my);
        if (layout == null) return false;

        Identifier id = getRecipeId(layout);
        // Without an id, nothing can be deleted, so the player gets a chat message instead.
        if (id == null) {
            if (mc.player != null) mc.player.sendSystemMessage(Component.translatable("chat.reliable_recipes.no_id_dynamically"));
            return false;
        }

        // The screen is closed only when a deletion packet was actually sent.
        if (requestDeletion(unwrapViewerId(id))) {
            screen.onClose();
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: a player exists, the player has gamemaster permission, dev mode is on
     * in the config, and the server can receive the packet. Each failure except a missing player
     * sends a chat message. True means only that the packet was sent, not that the server deleted
     * anything.
     */
    public static boolean requestDeletion(Identifier id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;

        if (!mc.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
            mc.player.sendSystemMessage(Component.translatable("toast.reliable_recipes.permission_denied"));
            return false;
        }

        if (!ModConfig.get().devMode) {
            mc.player.sendSystemMessage(Component.translatable("toast.reliable_recipes.dev_mode"));
            return false;
        }

        if (!Services.PLATFORM.canSendToServer()) {
            mc.player.sendSystemMessage(Component.translatable("toast.reliable_recipes.server_missing"));
            return false;
        }

        Services.PLATFORM.sendDeleteRecipePacket(CompatUtil.recipeKey(id));
        return true;
    }

    public static ItemStack onRecipeRemoved(Identifier recipeId) {
        return ReliableRecipesJeiPlugin.hideDeletedRecipe(recipeId);
    }

    public static void onRecipeAdded(Identifier recipeId) {
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(recipeId);
    }

    public static void refresh() {
        ReliableRecipesJeiPlugin.refresh();
    }

    private static <T> Identifier getRecipeId(IRecipeLayoutDrawable<T> layout) {
        return ReliableRecipesJeiPlugin.getRecipeId(layout.getRecipeCategory(), layout.getRecipe());
    }

    // Turns a JEI-wrapped id like "jei:/namespace/path" back into "namespace:path".
    private static Identifier unwrapViewerId(Identifier id) {
        // Example: "jei:/minecraft/stone" has path "/minecraft/stone", which becomes
        // "minecraft/stone"; the slash is at 9, giving minecraft:stone. Ids from other namespaces
        // pass through unchanged.
        if (!"jei".equals(id.getNamespace())) return id;
        String path = id.getPath();
        if (path.startsWith("/")) path = path.substring(1);
        int slash = path.indexOf('/');
        // With no slash, or a slash at index 0, the id is kept; if the parts are rejected by
        // fromNamespaceAndPath, the original id is kept as well.
        if (slash > 0) {
            try {
                return Identifier.fromNamespaceAndPath(path.substring(0, slash), path.substring(slash + 1));
            } catch (Exception e) {
                return id;
            }
        }
        return id;
    }

    private static IRecipeLayoutDrawable<?> findHoveredLayout(Screen screen, double mx, double my) {
        List<IRecipeLayoutDrawable<?>> layouts = new ArrayList<>();
        // An identity-based set tracks visited objects by reference, which stops cycles and
        // ignores any equals overrides.
        collectLayouts(screen, 0, Collections.newSetFromMap(new IdentityHashMap<>()), layouts);
        // If several layouts contain the point, the first one collected wins.
        for (IRecipeLayoutDrawable<?> layout : layouts) {
            if (layout.isMouseOver(mx, my)) return layout;
        }
        return null;
    }

    private static void collectLayouts(Object root, int depth, Set<Object> seen, List<IRecipeLayoutDrawable<?>> out) {
        // seen.add returns false for an object already visited, so each object is scanned at most
        // once.
        if (root == null || depth > MAX_SEARCH_DEPTH || !seen.add(root)) return;
        
        // Only the JEI part of the class hierarchy is read, stopping at the first superclass
        // outside mezz.jei.; a screen class outside that package yields no layouts.
        for (Class<?> current = root.getClass(); current != null && isJeiClass(current); current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
                Object value;
                try {
                    // A field that cannot be made accessible or read is skipped rather than
                    // failing the search.
                    field.setAccessible(true);
                    value = field.get(root);
                } catch (Exception e) { continue; }
                
                // Collection entries are only converted through asLayout, not searched
                // recursively.
                if (value instanceof Collection<?> collection) {
                    for (Object entry : collection) {
                        IRecipeLayoutDrawable<?> layout = asLayout(entry);
                        if (layout != null) out.add(layout);
                    }
                } else if (value instanceof IRecipeLayoutDrawable<?> layout) {
                    out.add(layout);
                } else if (value != null && isJeiClass(value.getClass())) {
                    collectLayouts(value, depth + 1, seen, out);
                }
            }
        }
    }

    private static IRecipeLayoutDrawable<?> asLayout(Object value) {
        if (value instanceof IRecipeLayoutDrawable<?> layout) return layout;
        if (value == null || !isJeiClass(value.getClass())) return null;
        // Looks for a public no-argument method returning a layout type. The first such method
        // that runs without an exception decides the result, even if it returns null.
        for (Method method : value.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || !IRecipeLayoutDrawable.class.isAssignableFrom(method.getReturnType())) continue;
            try { return (IRecipeLayoutDrawable<?>) method.invoke(value); } catch (Exception ignored) { }
        }
        return null;
    }

    private static boolean isJeiClass(Class<?> clazz) {
        return clazz.getName().startsWith("mezz.jei.");
    }
}
