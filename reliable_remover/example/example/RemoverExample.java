// The host's part for reliable_remover on Fabric 1.20.1: the mod started from fabric.mod.json, its command run, a creative tab built.
package example;

import com.cyleria.reliable_remover.mixin.minecraft.CreativeModeTabMixin;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.*;
import standin.Mixins;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

public class RemoverExample {
    public static final class_1792 OAK_LOG = item("oak_log"), BIRCH_LOG = item("birch_log"), STONE = item("stone"), BARRIER = item("barrier");
    public static final CommandDispatcher<class_2168> COMMANDS = new CommandDispatcher<>();

    static class_1792 item(String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), new class_1792(0));
    }

    /** Makes the main entrypoint that fabric.mod.json names and initializes it, then the server registers its commands. */
    public static void startMod() throws Exception {
        var mod = JsonParser.parseReader(new InputStreamReader(RemoverExample.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
        CommandRegistrationCallback.EVENT.invoker().register(COMMANDS, null, class_2170.class_5364.field_25419);
        Mixins.register(new CreativeModeTabMixin() {
        });
    }

    /** A creative tab of every item in the world, built as the game builds it. */
    public static class_1761 buildTab() {
        List<class_1799> items = List.of(new class_1799(OAK_LOG), new class_1799(BIRCH_LOG), new class_1799(STONE), new class_1799(BARRIER));
        class_1761 tab = new class_1761(items);
        System.out.println("Tab entries before: " + items);
        tab.buildContents(new class_1761.class_8128());
        return tab;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("== Config from " + Path.of("config").toAbsolutePath());
        startMod();
        class_2168 op = new class_2168(2);
        COMMANDS.execute("reliable_remover reload", op);
        System.out.println("/reliable_remover reload: " + op.feedback());
        class_1761 tab = buildTab();
        System.out.println("Display items after: " + tab.method_45414() + "\nSearch items after: " + tab.method_47313());
    }
}
