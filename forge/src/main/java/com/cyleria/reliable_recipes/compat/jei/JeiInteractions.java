/*
 * Lets a user delete the recipe under the mouse in a JEI recipe screen, and forwards recipe add,
 * remove and refresh events to ReliableRecipesJeiPlugin. tryDeleteHoveredRecipe converts the mouse
 * position to GUI coordinates and finds the hovered layout by reflectively scanning the screen's
 * JEI fields. It then resolves that layout's recipe id through the plugin, unwraps ids under the
 * "jei" namespace and hands the result to requestDeletion. requestDeletion runs its checks in
 * order and sends a chat message on the first failure; only when every check passes does it send
 * the delete packet. The class keeps no state, and each search builds its own visited set and
 * result list.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class JeiInteractions {

    public static boolean tryDeleteHoveredRecipe() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        if (!(screen instanceof IRecipesGui)) {
            return false;
        }
        // Raw mouse positions are in window pixels, so each axis is scaled by GUI size over window
        // size to match isMouseOver. For example, x 800 in a 1600-wide window with a GUI-scaled
        // width of 400 becomes 200.
        double mouseX = mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth();
        double mouseY = mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight();

        IRecipeLayoutDrawable<?> hovered = findHoveredLayout(screen, mouseX, mouseY);
        if (hovered == null) {
            return false;
        }
        ResourceLocation id = getRecipeId(hovered);
        if (id == null) {
            if (mc.player != null) {
                mc.player.sendSystemMessage(Component.translatable("chat.reliable_recipes.no_id_dynamically"));
            }
            return false;
        }
        // Unwrap ids nested under the "jei" namespace so the packet carries the recipe's real id.
        if (requestDeletion(unwrapViewerId(id))) {
            // The screen is closed only after the packet was sent; on any failure it stays open.
            screen.onClose();
            return true;
        }
        return false;
    }

    public static boolean requestDeletion(ResourceLocation id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        // Checks run in this order: player present, permission level 2, dev mode enabled in
        // ModConfig, then server reachable.
        if (!mc.player.hasPermissions(2)) {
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
        // The packet carries the key that CompatUtil.recipeKey builds from the id, not the
        // ResourceLocation itself.
        Services.PLATFORM.sendDeleteRecipePacket(CompatUtil.recipeKey(id));
        return true;
    }

    public static ItemStack onRecipeRemoved(ResourceLocation recipeId) {
        return ReliableRecipesJeiPlugin.hideDeletedRecipe(recipeId);
    }

    public static void onRecipeAdded(ResourceLocation recipeId) {
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(recipeId);
    }

    public static void refresh() {
        ReliableRecipesJeiPlugin.refresh();
    }

    private static <T> ResourceLocation getRecipeId(IRecipeLayoutDrawable<T> layout) {
        return ReliableRecipesJeiPlugin.getRecipeId(layout.getRecipeCategory(), layout.getRecipe());
    }

    /**
     * Example: "jei:/minecraft/stone" loses its leading slash, splits at the first '/' and becomes
     * "minecraft:stone". A path with no '/' or with an empty namespace part (splitIndex 0) keeps
     * the original id, as does a split that ResourceLocation rejects.
     */
    private static ResourceLocation unwrapViewerId(ResourceLocation id) {
        if (!id.getNamespace().equals("jei")) {
            return id;
        }
        var path = id.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int splitIndex = path.indexOf('/');
        if (splitIndex > 0) {
            try {
                return ResourceLocation.fromNamespaceAndPath(
                        path.substring(0, splitIndex),
                        path.substring(splitIndex + 1));
            } catch (Exception ignored) {
                return id;
            }
        }
        return id;
    }

    /**
     * Locates the {@link IRecipeLayoutDrawable} currently under the mouse by reflectively walking the JEI
     * screen's object graph, which also reaches layouts held inside other JEI objects.
     */
    private static IRecipeLayoutDrawable<?> findHoveredLayout(Screen screen, double mouseX, double mouseY) {
        // Layouts are tested in collection order, and the first one reporting the mouse over it
        // wins.
        List<IRecipeLayoutDrawable<?>> layouts = new ArrayList<>();
        // The identity-based set stops cycles and compares by reference, so distinct objects whose
        // equals() match are still both scanned.
        collectLayouts(screen, 0, Collections.newSetFromMap(new IdentityHashMap<>()), layouts);
        for (IRecipeLayoutDrawable<?> layout : layouts) {
            if (layout.isMouseOver(mouseX, mouseY)) {
                return layout;
            }
        }
        return null;
    }

    /**
     * The screen is depth 0, so objects up to depth 3 have their fields scanned.
     */
    private static final int MAX_SEARCH_DEPTH = 3;

    private static void collectLayouts(Object owner, int depth, Set<Object> visited,
                                       List<IRecipeLayoutDrawable<?>> layouts) {
        // visited.add returns false for an object already seen, which ends that branch.
        if (owner == null || depth > MAX_SEARCH_DEPTH || !visited.add(owner)) {
            return;
        }
        // Walk up the class hierarchy so JEI fields declared on superclasses are visited too.
        for (Class<?> type = owner.getClass(); type != null && isJeiClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static and primitive fields cannot hold a layout instance, so they are skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(owner);
                } catch (Exception e) {
                    continue;
                }
                // Collection elements are not recursed into; each is only checked by asLayout.
                // Maps are not Collections and fall to the branches below.
                if (value instanceof Collection<?> collection) {
                    for (Object element : collection) {
                        IRecipeLayoutDrawable<?> layout = asLayout(element);
                        if (layout != null) {
                            layouts.add(layout);
                        }
                    }
                } else if (value instanceof IRecipeLayoutDrawable<?> layout) {
                    layouts.add(layout);
                } else if (value != null && isJeiClass(value.getClass())) {
                    collectLayouts(value, depth + 1, visited, layouts);
                }
            }
        }
    }

    /**
     * Extracts the layout from a collection element, either directly or through any public zero-arg
     * method of a JEI object that returns an {@link IRecipeLayoutDrawable}.
     */
    private static IRecipeLayoutDrawable<?> asLayout(Object element) {
        if (element instanceof IRecipeLayoutDrawable<?> layout) {
            return layout;
        }
        if (element != null && isJeiClass(element.getClass())) {
            // getMethods lists only public methods, in no guaranteed order. The first matching
            // method that invokes without throwing decides the result, even when it returns null.
            for (Method method : element.getClass().getMethods()) {
                if (method.getParameterCount() == 0
                        && IRecipeLayoutDrawable.class.isAssignableFrom(method.getReturnType())) {
                    try {
                        return (IRecipeLayoutDrawable<?>) method.invoke(element);
                    } catch (Exception ignored) {
                        // try the next matching method
                    }
                }
            }
        }
        return null;
    }

    private static boolean isJeiClass(Class<?> type) {
        // The class is matched by package name prefix, so nested and anonymous JEI classes match
        // as well.
        return type.getName().startsWith("mezz.jei.");
    }

}
