package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher (Knot): boots the real Mixin library, reads the mods'
 * fabric.mod.json, and defines the game and the mods in a child-first class loader whose every
 * class passes through the Mixin transformer; then starts the game's main class.
 * The game folder is {@code -Dfabric.gameDir} (default {@code run}).
 */
public final class Knot extends ClassLoader {
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.fabricmc.fabric.", "com.terraformersmc.", "ignis."};
    static Knot instance;

    private final IMixinTransformer transformer;

    private Knot(IMixinTransformer transformer) {
        super(Knot.class.getClassLoader());
        this.transformer = transformer;
    }

    public static void main(String[] args) throws Throwable {
        Knot loader = launch(Path.of(System.getProperty("fabric.gameDir", "run")));
        // Mixin takes the configs when the first class passes through it, and prepares their targets.
        List<Config> configs = List.copyOf(Mixins.getConfigs());
        Class<?> main = loader.loadClass("net.minecraft.client.main.Main");
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                // Woven methods carry the name of the mixin they came from.
                System.out.println("woven " + target + " <- " + Arrays.stream(loader.loadClass(target).getDeclaredMethods())
                        .map(m -> m.getAnnotation(MixinMerged.class)).filter(Objects::nonNull).map(MixinMerged::mixin)
                        .distinct().sorted().collect(Collectors.joining(", ")));
            }
        }
        main.getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Once per JVM: the Mixin transformer can be created only once. */
    static synchronized Knot launch(Path gameDir) throws IOException {
        if (instance != null) return instance;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instance = new Knot(MixinServiceKnot.createTransformer());
        for (String config : FabricLoader.getInstance().load(instance, gameDir)) {
            Mixins.addConfiguration(config);
        }
        MixinServiceKnot.enterDefaultPhase();
        return instance;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean game = false;
        for (String prefix : GAME_PACKAGES) game |= name.startsWith(prefix);
        if (!game) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = null;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in != null) bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
