// The stand-in game: loads the mods, runs a server with one client, and takes the player's actions as typed commands.
package standin;

import com.mojang.authlib.GameProfile;
import com.starwarsmod.StarWarsMod;
import com.starwarsmod.api.StarWarsApi;
import com.starwarsmod.world.Territory;
import com.zenlebex.compat.StarWarsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Game {
    static {
        // The event bus logs through log4j; without this it warns that log4j has no back end.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final Path world;
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = Minecraft.getInstance();

    /** Loads the mods, starts the server on the world folder and joins "Player". */
    public Game(Path world) {
        this.world = world;
        try {
            loadMods();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Can't load the mods", e);
        }
        startServer();
        join("Player");
    }

    public static void main(String[] args) throws IOException {
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        Game game = new Game(world);
        System.out.println("HoloNet stand-in game: mods " + String.join(", ", ModList.get().ids()) + "; world " + world
                + "; playing Player. Type commands, quit to save and stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !game.server.isStopped() && (line = in.readLine()) != null; ) {
            game.run(line).forEach(System.out::println);
        }
        if (!game.server.isStopped()) game.run("quit");
    }

    // ---------------------------------------------------------------------------------------------
    // Loading and saving.
    // ---------------------------------------------------------------------------------------------

    /** Every class compiled beside this one, by name. */
    private static List<Class<?>> classes() throws IOException, ClassNotFoundException {
        Path root;
        try {
            root = Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                    .map(f -> f.substring(0, f.length() - 6).replace(File.separatorChar, '.')).sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) classes.add(Class.forName(name, false, Game.class.getClassLoader()));
        return classes;
    }

    /**
     * Constructs each @Mod class with its own mod bus, subscribes each @EventBusSubscriber class to the
     * game bus, then has every mod bus fill the registries and register its payloads.
     */
    private void loadMods() throws IOException, ReflectiveOperationException {
        List<Class<?>> classes = classes();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) ModList.get().add(c.getAnnotation(Mod.class).value());
        }
        List<IEventBus> modBuses = new ArrayList<>();
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(Mod.class)) continue;
            IEventBus bus = BusBuilder.builder().build();
            // Only a constructor taking just the mod bus, or none, is supported, where NeoForge
            // can also pass the mod container and the side.
            if (Arrays.stream(c.getConstructors()).anyMatch(k -> k.getParameterCount() == 1)) {
                c.getConstructor(IEventBus.class).newInstance(bus);
            } else {
                c.getConstructor().newInstance();
            }
            modBuses.add(bus);
        }
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(EventBusSubscriber.class)) continue;
            Class.forName(c.getName(), true, c.getClassLoader());
            gameBus.register(c);
        }
        // Only these five registries get a RegisterEvent, in this order, so entries a mod puts in
        // any other registry are never made, whereas NeoForge posts one for each registry.
        for (var registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.SOUND_EVENT,
                Registries.CREATIVE_MODE_TAB, Registries.ENTITY_TYPE)) {
            for (IEventBus bus : modBuses) bus.post(new RegisterEvent(registry));
        }
        for (IEventBus bus : modBuses) bus.post(new RegisterPayloadHandlersEvent());
    }

    /** The levels (one per companion planet too), their times, and the companion's state afresh. */
    private void startServer() {
        List<ResourceKey<Level>> keys = new ArrayList<>(List.of(Level.OVERWORLD, Level.NETHER, Level.END));
        if (ModList.get().isLoaded("starwarsmod")) {
            for (String planet : StarWarsMod.PLANETS) {
                keys.add(ResourceKey.create(Level.DIMENSION, ResourceLocation.fromNamespaceAndPath("starwarsmod", planet)));
            }
        }
        // Each dimension keeps its own GameTime and DayTime here, keyed by its id, unlike the
        // game, where one time in level.dat is shared by all dimensions.
        CompoundTag times = Files.exists(world.resolve("level.dat"))
                ? DimensionDataStorage.read(world.resolve("level.dat")) : new CompoundTag();
        for (ResourceKey<Level> key : keys) {
            // The nether and the end go under dimensions/minecraft/ like any other dimension, not
            // in the DIM-1 and DIM1 folders the game uses.
            Path dir = key == Level.OVERWORLD ? world : world.resolve("dimensions").resolve(key.location().getNamespace())
                    .resolve(key.location().getPath());
            ServerLevel level = new ServerLevel(server, key, new DimensionDataStorage(dir.resolve("data"), server.registryAccess()));
            CompoundTag t = times.getCompound(key.location().toString());
            level.gameTime = t.getLong("GameTime");
            level.dayTime = t.getLong("DayTime");
            server.addLevel(level);
        }
        ServerLifecycleHooks.setCurrentServer(server);
        Territory.reset();
        StarWarsApi.reset();
        client.level = new ClientLevel(server.registryAccess());
        client.setScreen(null);
    }

    private Path playerFile(UUID id) {
        return world.resolve("playerdata").resolve(id + ".dat");
    }

    /** Saved data marked dirty, the level times, and each player's persistent data, inventory and experience. */
    private void save() {
        CompoundTag times = new CompoundTag();
        for (ServerLevel level : server.getAllLevels()) {
            level.getDataStorage().save();
            CompoundTag t = new CompoundTag();
            t.putLong("GameTime", level.gameTime);
            t.putLong("DayTime", level.dayTime);
            times.put(level.dimension().location().toString(), t);
        }
        DimensionDataStorage.write(world.resolve("level.dat"), times);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // Keeps just persistent data, inventory slots and total experience, a much smaller
            // record than the game's player file.
            CompoundTag tag = new CompoundTag();
            tag.put("Persistent", p.getPersistentData());
            ListTag items = new ListTag();
            Inventory inv = p.getInventory();
            for (int slot = 0; slot < inv.getContainerSize(); slot++) {
                if (inv.getItem(slot).isEmpty()) continue;
                CompoundTag item = inv.getItem(slot).save(server.registryAccess());
                item.putInt("Slot", slot);
                items.add(item);
            }
            tag.put("Inventory", items);
            tag.putInt("Experience", p.totalExperience);
            DimensionDataStorage.write(playerFile(p.getUUID()), tag);
        }
    }

    private ServerPlayer join(String name) {
        ServerPlayer player = server.getPlayerList().getPlayers().stream()
                .filter(p -> p.getGameProfile().getName().equals(name)).findFirst().orElse(null);
        if (player == null) {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
            if (Files.exists(playerFile(id))) {
                CompoundTag tag = DimensionDataStorage.read(playerFile(id));
                CompoundTag persistent = tag.getCompound("Persistent");
                for (String key : persistent.getAllKeys()) player.getPersistentData().put(key, persistent.get(key));
                for (Tag t : tag.getList("Inventory", Tag.TAG_COMPOUND)) {
                    CompoundTag item = (CompoundTag) t;
                    player.getInventory().setItem(item.getInt("Slot"), ItemStack.parseOptional(server.registryAccess(), item));
                }
                player.totalExperience = tag.getInt("Experience");
            }
            server.getPlayerList().add(player);
        }
        client.player = player;
        client.setScreen(null);
        return player;
    }

    // ---------------------------------------------------------------------------------------------
    // Commands.
    // ---------------------------------------------------------------------------------------------

    /**
     * Runs one command line as the client's player and returns what it printed, then every message
     * and sound any player received, as "NAME bar: TEXT", "NAME chat: TEXT" or "NAME sound: ID".
     */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        String[] a = line.trim().split("\\s+");
        try {
            command(a, line.trim(), out);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            out.add("bad argument in: " + line.trim());
        } catch (IllegalArgumentException e) {
            out.add("bad argument: " + e.getMessage());
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            for (String r : p.received) out.add(p.getGameProfile().getName() + " " + GuiGraphics.plain(r));
            p.received.clear();
        }
        return out;
    }

    private void command(String[] a, String line, List<String> out) {
        ServerPlayer p = (ServerPlayer) client.player;
        String rest = a.length > 1 ? line.substring(line.indexOf(a[1], a[0].length())) : "";
        switch (a[0]) {
            case "" -> {}
            case "join" -> join(a[1]);
            case "goto" -> {
                ServerLevel level = server.getAllLevels().stream().filter(l -> l.dimension().location().toString().equals(a[1])
                        || l.dimension().location().getPath().equals(a[1])).findFirst().orElse(null);
                if (level == null) throw new IllegalArgumentException("no dimension " + a[1]);
                p.setLevel(level);
            }
            case "tp" -> p.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "give" -> {
                ItemStack stack = new ItemStack(item(a[1]), Integer.parseInt(a[2]));
                if (!p.getInventory().add(stack)) p.drop(stack, false);
            }
            case "hold" -> p.getInventory().setItem(p.getInventory().selected,
                    a.length > 1 ? new ItemStack(item(a[1]), Integer.parseInt(a[2])) : ItemStack.EMPTY);
            case "inv" -> {
                Inventory inv = p.getInventory();
                for (int slot = 0; slot < inv.getContainerSize(); slot++) {
                    ItemStack s = inv.getItem(slot);
                    if (!s.isEmpty()) out.add("slot " + slot + (slot == inv.selected ? " (hand)" : "") + ": "
                            + s.getCount() + "× " + s.getHoverName().getString());
                }
                out.add("credits: " + StarWarsCompat.fmt(StarWarsCompat.balance(p)));
                out.add("experience: " + p.totalExperience);
            }
            case "place" -> {
                Direction facing = Direction.valueOf(a[4].toUpperCase(Locale.ROOT));
                if (facing == Direction.UP || facing == Direction.DOWN) throw new IllegalArgumentException("look " + a[4]);
                p.setDirection(facing);
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("starwars_holonet", "holonet_terminal"));
                p.level().setBlock(pos(a), block.getStateForPlacement(new BlockPlaceContext(p)));
            }
            case "block" -> out.add(p.level().getBlockState(pos(a)).toString());
            case "use" -> {
                BlockState state = p.level().getBlockState(pos(a));
                if (state == Level.AIR) out.add("there is no block at " + pos(a));
                else state.useWithoutItem(p.level(), p, new BlockHitResult(pos(a)));
            }
            case "click" -> click(a, out);
            case "type" -> {
                EditBox box = (EditBox) widgets().stream().filter(w -> w instanceof EditBox).findFirst().orElse(null);
                if (box == null) out.add("no text box on the screen");
                else box.insertText(rest);
            }
            case "scroll" -> {
                Screen screen = client.screen;
                if (screen == null) out.add("no screen is open");
                else screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Double.parseDouble(a[1]));
            }
            case "screen" -> {
                if (client.screen == null) {
                    out.add("no screen is open");
                    return;
                }
                GuiGraphics g = new GuiGraphics();
                client.screen.render(g, a.length > 2 ? Integer.parseInt(a[1]) : -1, a.length > 2 ? Integer.parseInt(a[2]) : -1, 0);
                out.addAll(g.lines());
            }
            case "tab" -> {
                for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
                    out.add("tab " + id + ": " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem().getHoverName().getString());
                    for (ItemStack s : tab.getDisplayItems()) {
                        List<Component> lines = s.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
                        out.add(lines.get(0).getString() + " (" + s.getItem().getRarity().name().toLowerCase(Locale.ROOT)
                                + ", stacks to " + s.getMaxStackSize() + ")");
                        for (Component l : lines.subList(1, lines.size())) out.add("  " + GuiGraphics.plain(l.getVisualOrderText().text()));
                    }
                }
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    // Only the Post event follows each tick, where NeoForge also posts a Pre
                    // before it.
                    server.tick();
                    gameBus.post(new ServerTickEvent.Post(server));
                }
            }
            case "kill" -> {
                ResourceLocation id = ResourceLocation.parse(a[1]);
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
                // An unknown id is registered as a new entity type on the spot, which the game
                // never does.
                if (type == null) BuiltInRegistries.ENTITY_TYPE.register(id, type = new EntityType<>());
                LivingEntity dead = new LivingEntity(type, p.level(), UUID.randomUUID(), Float.parseFloat(a[2]));
                dead.setPos(p.position().x(), p.position().y(), p.position().z());
                // The event is posted directly rather than from a dying entity, and this event
                // class can't be canceled, unlike NeoForge's.
                gameBus.post(new LivingDeathEvent(dead, new DamageSource(p)));
            }
            case "story" -> StarWarsApi.story(p, rest);
            case "territory" -> Territory.set(a[1], Integer.parseInt(a[2]));
            case "wanted" -> StarWarsApi.setWanted(p, Integer.parseInt(a[1]));
            case "era" -> StarWarsApi.setEra(a[1]);
            case "stats" -> {
                StarWarsApi.stats(p).forEach((stat, n) -> out.add(stat + " = " + n));
                if (StarWarsApi.stats(p).isEmpty()) out.add("no stats yet");
            }
            case "quit" -> {
                save();
                server.stop();
                out.add("saved " + world);
            }
            default -> out.add("unknown command: " + a[0]);
        }
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private List<AbstractWidget> widgets() {
        return client.screen == null ? List.of() : client.screen.renderables();
    }

    /** click LABEL [N] [shift]: presses the Nth button whose label starts with LABEL. */
    private void click(String[] a, List<String> out) {
        int n = a.length > 2 && a[2].matches("\\d+") ? Integer.parseInt(a[2]) : 1;
        boolean shift = a[a.length - 1].equals("shift");
        List<Button> buttons = widgets().stream().filter(w -> w instanceof Button b && b.getMessage().getString().startsWith(a[1]))
                .map(w -> (Button) w).toList();
        if (client.screen == null) out.add("no screen is open");
        else if (buttons.size() < n) out.add("no button " + a[1] + (n > 1 ? " number " + n : ""));
        else if (!buttons.get(n - 1).active) out.add("(" + buttons.get(n - 1).getMessage().getString() + ") is not active");
        else {
            // Shift is faked with a static flag held only for the press, where the game reads the
            // keyboard.
            Screen.shiftDown = shift;
            try {
                buttons.get(n - 1).onPress();
            } finally {
                Screen.shiftDown = false;
            }
        }
    }
}
