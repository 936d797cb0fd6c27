package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5251;
import net.minecraft.class_742;

/**
 * Stand-in for Minecraft's client main: starts the client, calls the mods' {@code client}
 * entrypoints, then reads host commands from stdin, one a line, and plays the game's part for
 * each. What the game draws and sends is printed (see README).
 */
public final class Main {
    private static final UUID LOCAL_PLAYER = UUID.fromString("00000000-0000-0000-0000-000000000001");
    private static final class_4597 VERTEX_CONSUMERS = new class_4597() {
    };

    private static final List<class_2561> chatHud = new ArrayList<>();
    private static int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        // Only client entrypoints run; Fabric runs the main entrypoints before these.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(client, line.split(" ", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "");
            } catch (Exception e) {
                System.out.println("error " + e);
            }
        }
        System.out.flush();
    }

    private static void run(class_310 client, String command, String rest) throws Exception {
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (command) {
            case "join" -> client.join(LOCAL_PLAYER);
            case "leave" -> client.disconnect();
            case "entity" -> {
                UUID uuid = UUID.fromString(a[0]);
                boolean numbers = a.length >= 5 && a[2].matches("-?[0-9.]+");
                double x = numbers ? Double.parseDouble(a[2]) : 2, y = numbers ? Double.parseDouble(a[3]) : 0, z = numbers ? Double.parseDouble(a[4]) : 5;
                class_1297 entity = a[1].equals("player") ? new class_742(uuid, x, y, z) : new class_1309(uuid, x, y, z);
                entity.invisible = rest.contains(" invisible");
                entity.unseen = rest.contains(" unseen");
                client.field_1687.entities.add(entity);
            }
            case "s2c" -> {
                class_2960 id = class_2960.method_60654(a[0]);
                class_2540 buf = class_2540.create();
                String fields = rest.substring(a[0].length()).strip();
                for (String field : fields.isEmpty() ? new String[0] : fields.split(" (?=(str|raw|uuid|bool):)")) {
                    String value = field.substring(field.indexOf(':') + 1);
                    switch (field.substring(0, field.indexOf(':'))) {
                        case "str" -> buf.method_10788(value, 1 << 20);
                        case "raw" -> buf.method_52983(value.getBytes(StandardCharsets.UTF_8));
                        case "uuid" -> buf.method_10797(UUID.fromString(value));
                        default -> buf.method_52964(Boolean.parseBoolean(value));
                    }
                }
                Thread network = new Thread(() -> ClientPlayNetworking.receive(id, buf), "Netty Client IO");
                network.start();
                network.join();
            }
            case "say" -> {
                class_2561 message = legacy(rest);
                chatHud.add(message);
                // Only GAME fires; in the game Fabric's ALLOW_GAME and MODIFY_GAME run first, so
                // here a mod cannot block or change the line.
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
            }
            case "tick" -> {
                for (int i = a.length > 0 ? Integer.parseInt(a[0]) : 1; i > 0; i--) client.method_1574();
            }
            case "render" -> render(client);
            case "key" -> class_304.method_1416(a[0].length() == 1 ? Character.toUpperCase(a[0].charAt(0)) : 256, a[1].equals("down"));
            case "hud" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case "chat" -> client.method_1507(new class_408(""));
            case "type" -> {
                for (class_364 child : client.field_1755.method_25396()) {
                    if (child instanceof class_342 field) field.method_1852(rest);
                }
            }
            case "send" -> key(client, 257);
            case "esc" -> key(client, 256);
            case "click" -> {
                mouseX = Integer.parseInt(a[0]);
                mouseY = Integer.parseInt(a[1]);
                int button = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                // Only the allow event fires; Fabric also fires beforeMouseClick and
                // afterMouseClick around the screen's own handling.
                if (client.field_1755 != null && ScreenMouseEvents.allowMouseClick(client.field_1755).invoker().allowMouseClick(client.field_1755, mouseX, mouseY, button)) {
                    client.field_1755.method_25402(mouseX, mouseY, button);
                }
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(a[0]);
                mouseY = Integer.parseInt(a[1]);
                double amount = Double.parseDouble(a[2]);
                // Only the allow event fires; Fabric's before and after scroll events never do
                // here.
                if (client.field_1755 != null && ScreenMouseEvents.allowMouseScroll(client.field_1755).invoker().allowMouseScroll(client.field_1755, mouseX, mouseY, 0, amount)) {
                    client.field_1755.method_25401(mouseX, mouseY, 0, amount);
                }
            }
            case "modmenu" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                }
            }
            default -> System.out.println("unknown command " + command);
        }
    }

    private static void key(class_310 client, int key) {
        // Only the allow event fires; Fabric's beforeKeyPress and afterKeyPress never do here.
        if (client.field_1755 != null && ScreenKeyboardEvents.allowKeyPress(client.field_1755).invoker().allowKeyPress(client.field_1755, key, 0, 0)) {
            client.field_1755.method_25404(key, 0, 0);
        }
    }

    /** One frame: the entities, the chat HUD (unless F1 hides it), the open screen. */
    private static void render(class_310 client) {
        class_332 context = new class_332();
        if (client.field_1687 != null) {
            class_1297 camera = client.field_1724;
            for (class_1297 entity : client.field_1687.entities) {
                if (entity == camera) continue;
                client.method_1561().method_3954(entity, entity.x - camera.x, entity.y - camera.y, entity.z - camera.z,
                        0, 1, new class_4587(), VERTEX_CONSUMERS, 0xF000F0);
            }
        }
        if (!client.field_1690.field_1842) {
            // The chat HUD sits at a fixed spot and shows the last ten lines; in the game the
            // position and line count follow the window and chat settings.
            int y = 440;
            for (int i = chatHud.size() - 1; i >= Math.max(0, chatHud.size() - 10); i--, y -= 9) {
                context.method_51430(client.field_1772, chatHud.get(i).method_30937(), 4, y, 0xFFFFFF, true);
            }
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, 1);
            // Only afterRender fires; Fabric's beforeRender, which runs ahead of the screen's own
            // drawing, never does here.
            ScreenEvents.afterRender(client.field_1755).invoker().afterRender(client.field_1755, context, mouseX, mouseY, 1);
        }
    }

    /** A server line written with legacy section-sign codes, as the game builds it into styled text. */
    private static class_2561 legacy(String s) {
        class_2561 text = new class_2561();
        class_5251 color = null;
        boolean[] flags = new boolean[5];
        StringBuilder segment = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != '\u00a7' || i + 1 >= s.length()) {
                segment.append(s.charAt(i));
                continue;
            }
            if (segment.length() > 0) {
                text.append(segment.toString(), new class_2583(color, flags[0], flags[1], flags[2], flags[3], flags[4]));
                segment.setLength(0);
            }
            char code = Character.toLowerCase(s.charAt(++i));
            class_124 formatting = class_124.method_544(code);
            if (code == 'x' && i + 12 < s.length()) {
                color = class_5251.method_27717(Integer.parseInt(s.substring(i + 1, i + 13).replace("\u00a7", ""), 16));
                flags = new boolean[5];
                i += 12;
            } else if (formatting != null && (formatting.method_543() || formatting == class_124.RESET)) {
                color = formatting.method_543() ? class_5251.method_27718(formatting) : null;
                flags = new boolean[5];
            } else if (formatting != null) {
                flags["lonmk".indexOf(code)] = true;
            }
        }
        if (segment.length() > 0) {
            text.append(segment.toString(), new class_2583(color, flags[0], flags[1], flags[2], flags[3], flags[4]));
        }
        return text;
    }
}
