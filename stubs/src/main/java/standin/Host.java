// Stand-in host: does what Forge and Minecraft do around the mod, and no more — loads it, starts a world,
// relays a player's actions, ticks, and plays the one local client.
package standin;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.blay09.mods.cookingforblockheads.KitchenMultiBlock;
import net.blay09.mods.cookingforblockheads.block.KitchenBlock;
import net.blay09.mods.cookingforblockheads.tile.CookingTableBlockEntity;
import net.blay09.mods.cookingforblockheads.tile.KitchenBlockEntity;
import net.blay09.mods.cookingforblockheads.tile.ToolRackBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the mod, builds a small world and relays player actions, ticks and client rendering to the
 * mod through the Forge event bus; only part of Minecraft's content and Forge's events exists
 * here, so the mod sees fewer registries, professions and events than in a real game.
 */
public final class Host {
    static final Logger LOGGER = LoggerFactory.getLogger("host");
    public static final int SCREEN_WIDTH = 480;
    public static final int SCREEN_HEIGHT = 270;
    private static Host loaded;

    public final String modId;
    public final List<String> subscribers = new ArrayList<>();
    /** The chef profession's trades and every other profession's, by level, as VillagerTradesEvent left them. */
    public final Map<VillagerProfession, Map<Integer, List<VillagerTrades.ItemListing>>> trades = new LinkedHashMap<>();
    private final IEventBus modBus;
    private final List<Path> dataPacks = new ArrayList<>();
    private MinecraftServer server;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    private Host(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    /**
     * Loads the mod as Forge does, once per process (registries can't be unfrozen): the optional mods
     * named are present alongside Minecraft, Forge and Cooking for Blockheads.
     */
    public static synchronized Host load(String... optionalMods) {
        if (loaded != null) throw new IllegalStateException("The host loads the mod once per process");
        String modId = modIdFromToml();
        Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "forge", "cookingforblockheads", modId));
        mods.addAll(List.of(optionalMods));
        ModList.get().setLoaded(mods);
        bootstrap();
        List<String> classNames = modClassNames();
        Class<?> modClass = findModClass(modId, classNames);

        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.begin();
        ModLoadingContext.get().setActiveModId(modId);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        Host host = new Host(modId, context.getModEventBus());
        host.register();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        host.modBus.post(setup);
        setup.runEnqueuedWork();
        host.registerSubscribers(modClass, classNames);
        loadLanguages();
        loaded = host;
        return host;
    }

    private static String modIdFromToml() {
        try {
            URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
            String text = new String(toml.openStream().readAllBytes());
            var m = java.util.regex.Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(text);
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes under the root that holds the mod's META-INF/mods.toml. */
    private static List<String> modClassNames() {
        List<String> names = new ArrayList<>();
        try {
            URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (var files = java.nio.file.Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(p -> p.endsWith(".class") && !p.contains("-"))
                        .forEach(p -> names.add(p.substring(0, p.length() - 6).replace('/', '.')));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not scan the mod's classes", e);
        }
        return names;
    }

    private static Class<?> findModClass(String modId, List<String> classNames) {
        for (String name : classNames) {
            Class<?> c = classFor(name);
            if (c != null && c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) return c;
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
    }

    private static Class<?> classFor(String name) {
        try {
            return Class.forName(name, false, Host.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Minecraft's own content, then that of the other mods present (Cooking for Blockheads, Farmer's Delight). */
    private static void bootstrap() {
        Items.AIR.m_41459_(); // loads the vanilla blocks and items
        EntityType.VILLAGER.height();
        // Only these four recipe types exist, unlike Minecraft, which also registers blasting,
        // stonecutting and smithing.
        for (String type : List.of("crafting", "smelting", "smoking", "campfire_cooking")) RecipeType.register("minecraft:" + type);
        // Only five professions are registered, with no job-site POI, requested items or work
        // sound, while Minecraft registers fifteen, most of them tied to a workstation.
        for (String p : List.of("none", "farmer", "butcher", "librarian", "nitwit")) {
            BuiltInRegistries.f_256735_.register(new ResourceLocation(p),
                    new VillagerProfession(p, h -> false, h -> false, com.google.common.collect.ImmutableSet.of(),
                            com.google.common.collect.ImmutableSet.of(), null));
        }
        BlockBehaviour.Properties props = BlockBehaviour.Properties.m_284310_();
        List<String> tables = new ArrayList<>(List.of("cooking_table"));
        for (String colour : List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black")) tables.add(colour + "_cooking_table");
        for (String t : tables) blockWithItem("cookingforblockheads:" + t, new KitchenBlock(props, CookingTableBlockEntity::new));
        blockWithItem("cookingforblockheads:counter", new KitchenBlock(props, (p, s) -> new KitchenBlockEntity(p, s, 27)));
        blockWithItem("cookingforblockheads:fridge", new KitchenBlock(props, (p, s) -> new KitchenBlockEntity(p, s, 27)));
        blockWithItem("cookingforblockheads:tool_rack", new KitchenBlock(props.m_60910_(), ToolRackBlockEntity::new));
        KitchenMultiBlock.registerConnector(blockWithItem("cookingforblockheads:connector", new Block(BlockBehaviour.Properties.m_284310_())));
        for (String book : List.of("recipe_book", "crafting_book", "no_filter_edition")) {
            Items.register("cookingforblockheads:" + book, new Item(new Item.Properties().m_41487_(1)));
        }
        if (ModList.get().isLoaded("farmersdelight")) {
            RecipeType.register("farmersdelight:cooking");
            RecipeType.register("farmersdelight:cutting");
            Items.register("farmersdelight:iron_knife", new Item(new Item.Properties().m_41487_(1)));
            Items.register("farmersdelight:minced_beef", new Item(new Item.Properties().food(new FoodProperties(2, 0.3f))));
            Items.register("farmersdelight:beef_stew", new Item(new Item.Properties().m_41487_(16).food(new FoodProperties(12, 0.8f))));
        }
    }

    private static Block blockWithItem(String id, Block block) {
        Blocks.register(id, block);
        Items.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** RegisterEvent per registry, in vanilla order (blocks before items). */
    private void register() {
        List<Registry<?>> order = List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_,
                BuiltInRegistries.f_256990_, BuiltInRegistries.f_256735_, BuiltInRegistries.f_256941_,
                BuiltInRegistries.CREATIVE_MODE_TAB);
        // RegisterEvent is posted for these six registries only; Forge posts one for every
        // registry, so a mod registering into any other registry gets no event here.
        for (Registry<?> r : order) modBus.post(new RegisterEvent(r.key(), r));
    }

    private void registerSubscribers(Class<?> modClass, List<String> classNames) {
        String pkg = modClass.getPackageName();
        for (String name : classNames) {
            if (!name.startsWith(pkg + ".")) continue;
            Class<?> c = classFor(name);
            Mod.EventBusSubscriber sub = c == null ? null : c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers.add(c.getName());
        }
    }

    private static void loadLanguages() {
        for (Resources.Entry e : Resources.read("assets", List.of())) {
            if (!e.path().endsWith("/lang/en_us.json")) continue;
            Map<String, String> strings = new HashMap<>();
            JsonParser.parseString(e.text()).getAsJsonObject().entrySet()
                    .forEach(en -> strings.put(en.getKey(), en.getValue().getAsString()));
            Language.getInstance().putAll(strings);
        }
    }

    // ---- the world --------------------------------------------------------------------------

    /** An extra data pack folder (holding data/...), read when the world starts. */
    public Host withDataPack(Path folder) {
        dataPacks.add(folder);
        return this;
    }

    /**
     * Starts a world: data packs are read, the SERVER configs load, then RegisterCommandsEvent,
     * ServerStartedEvent and VillagerTradesEvent for each profession.
     */
    public MinecraftServer startWorld() {
        server = new MinecraftServer(new RecipeManager(DataPacks.load(dataPacks)));
        for (ModConfig c : ModLoadingContext.get().configs()) if (c.type() == ModConfig.Type.SERVER) c.spec().load();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        for (VillagerProfession p : BuiltInRegistries.f_256735_) {
            Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>> levels = new Int2ObjectOpenHashMap<>();
            // Each level starts empty, whereas Forge fills these lists with the profession's
            // vanilla trades before posting, so a handler here sees only what other handlers
            // added.
            for (int level = 1; level <= 5; level++) levels.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(levels, p));
            trades.put(p, new LinkedHashMap<>(levels));
        }
        return server;
    }

    public MinecraftServer server() { return server; }
    public ServerLevel overworld() { return server.overworld(); }
    public CommandDispatcher<CommandSourceStack> commands() { return dispatcher; }

    /** A server config value by its path, e.g. "hiring.maxCost", as the world's config file sets it. */
    @SuppressWarnings("unchecked")
    public <T> void setConfig(String path, T value) {
        for (ModConfig c : ModLoadingContext.get().configs()) {
            ForgeConfigSpec.ConfigValue<T> v = (ForgeConfigSpec.ConfigValue<T>) c.spec().values().get(path);
            if (v != null) {
                v.set(value);
                return;
            }
        }
        throw new IllegalArgumentException("No config value " + path);
    }

    /** A player joins at a position; the first one to join is the local client's player. */
    public ServerPlayer join(String name, double x, double y, double z, int permissionLevel) {
        // No PlayerLoggedInEvent is posted and no network connection exists, unlike a real join
        // through the player list, so login handlers never run.
        ServerPlayer p = new ServerPlayer(server, server.overworld(), name);
        p.m_6021_(x, y, z);
        p.setPermissionLevel(permissionLevel);
        server.m_6846_().getPlayers().add(p);
        server.overworld().m_7967_(p);
        if (Minecraft.m_91087_() == null) new Minecraft(p, SCREEN_WIDTH, SCREEN_HEIGHT);
        return p;
    }

    public Minecraft client() { return Minecraft.m_91087_(); }

    public void setBlock(ServerLevel level, BlockPos pos, String blockId) {
        level.setBlock(pos, BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(blockId)).m_49966_());
    }

    public Villager spawnVillager(ServerLevel level, double x, double y, double z, String profession, int xp) {
        Villager v = new Villager(EntityType.VILLAGER, level);
        v.m_6021_(x, y, z);
        v.setVillagerData(new VillagerData(BuiltInRegistries.f_256735_.m_7745_(new ResourceLocation(profession)), 1));
        v.m_35546_(xp);
        level.m_7967_(v);
        return v;
    }

    // ---- a player's actions, as Minecraft relays them ------------------------------------------

    /** Right-click on an entity with the main hand: EntityInteract, then the villager's own behaviour. */
    public InteractionResult interact(ServerPlayer player, Entity target) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Only villagers react, and PASS comes back whatever mobInteract returns; Minecraft
        // returns the entity's result and, on PASS, tries the held item on the entity and then the
        // off hand.
        if (target instanceof Villager v) v.mobInteract(player);
        return InteractionResult.PASS;
    }

    /** Right-click in the air: Item.use. */
    public InteractionResult use(ServerPlayer player, InteractionHand hand) {
        // No RightClickItem event is posted before Item.use, unlike Forge.
        return player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand).getResult();
    }

    /**
     * Right-click on a block: the client's RightClickBlock first (cancelled, the click stops there), then the
     * server side as Forge 1.20.1 does it — its own RightClickBlock, then Block.use unless sneaking with an item,
     * then Item.useOn.
     */
    public InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        Minecraft mc = client();
        if (mc != null && mc.localPlayer() == player) {
            PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, mc.f_91073_);
            if (MinecraftForge.EVENT_BUS.post(click)) return click.getCancellationResult(); // never sent to the server
        }
        ServerLevel level = player.m_284548_();
        // Only the main hand is tried, and only the event's cancellation counts, not its useBlock
        // or useItem results; Minecraft retries with the off hand after a PASS, and the client
        // then falls back to Item.use, which never happens here.
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, level);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21205_();
        boolean holding = !stack.m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            BlockState state = level.m_8055_(pos);
            InteractionResult r = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(pos, false));
            if (r.consumesAction()) return r;
        }
        return stack.m_41619_() ? InteractionResult.PASS
                : stack.m_41720_().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, pos));
    }

    /** Breaking a block: BreakEvent, then the break with drops (none in creative). */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) return false;
        return level.m_46953_(pos, !player.m_150110_().f_35937_, player);
    }

    /** A typed command line, dispatched with the player as source; the source keeps what came back. */
    public CommandSourceStack command(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(player);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.failures.add(e.getMessage());
        }
        return source;
    }

    public boolean hurt(LivingEntity entity, ResourceKey<net.minecraft.world.damagesource.DamageType> type, Entity attacker, float amount) {
        return entity.m_6469_(new DamageSource(type, attacker), amount);
    }

    /** A lightning strike: EntityStruckByLightningEvent, then fire and damage. */
    public void strikeWithLightning(LivingEntity entity) {
        // No lightning bolt entity is spawned, so the event carries none and no fire is placed on
        // blocks; the burn is always reset to eight seconds, whereas vanilla's thunderHit sets it
        // only when the entity is not already burning.
        if (MinecraftForge.EVENT_BUS.post(new EntityStruckByLightningEvent(entity))) return;
        entity.setSecondsOnFire(8);
        hurt(entity, DamageTypes.LIGHTNING_BOLT, null, 5);
    }

    // ---- time -------------------------------------------------------------------------------

    /** One server tick, then the client's queued work. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.runQueuedWork();
        // No LevelTickEvent or PlayerTickEvent is posted, unlike Forge, so only ServerTickEvent
        // and LivingTickEvent reach tick handlers.
        for (ServerLevel level : server.getAllLevels()) {
            level.setGameTime(level.m_46467_() + 1);
            for (Entity e : List.copyOf(level.entities())) {
                if (e.isRemoved()) continue;
                if (e instanceof LivingEntity living) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
                e.tick();
                if (e instanceof Player p) {
                    var items = p.m_150109_().f_35974_;
                    for (int i = 0; i < items.size(); i++) {
                        ItemStack s = items.get(i);
                        if (!s.m_41619_()) s.m_41720_().m_6883_(s, level, p, i, i == p.m_150109_().selected);
                    }
                    ItemStack off = p.m_21206_();
                    if (!off.m_41619_()) off.m_41720_().m_6883_(off, level, p, 0, false);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        if (client() != null) client().runQueuedWork();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Ticks until the condition holds (work off the main thread may land later), at most maxTicks. */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            tick();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return condition.getAsBoolean();
    }

    // ---- the client -------------------------------------------------------------------------

    /** Renders the current screen at the mouse position and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        // Only the current screen is drawn, with a partial tick of 0; the level and HUD are not.
        if (client().f_91080_ != null) client().f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }

    /** Renders the living entities of the client level: RenderLivingEvent.Post for each. */
    public MultiBufferSource.Recording renderWorld() {
        MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
        for (Entity e : List.copyOf(client().f_91073_.entities())) {
            if (e instanceof LivingEntity living) {
                // Only RenderLivingEvent.Post is posted; Forge posts Pre before each entity is
                // drawn, and no model is drawn here.
                MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, new com.mojang.blaze3d.vertex.PoseStack(), buffers));
            }
        }
        return buffers;
    }

    /** Types text into the focused widget of the current screen. */
    public void type(String text) {
        // Only charTyped is called, never keyPressed, so keys such as Enter or Backspace, which
        // Minecraft delivers through keyPressed, can't be typed.
        for (char c : text.toCharArray()) client().f_91080_.m_5534_(c, 0);
    }
}
