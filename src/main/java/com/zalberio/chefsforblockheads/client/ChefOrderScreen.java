/*
 * Shows a chef's dishes as a scrollable list that the player can filter by text, sort by name,
 * hunger or saturation, select, and order in a chosen quantity. The constructor turns each payload
 * dish into a cached row holding its lowercase name and food values. refilter rebuilds the shown
 * list from those rows whenever the search text, sort or direction changes, and it resets scroll,
 * selection and quantity because indices into the old list no longer apply. Selection is an index
 * into the shown list, and ordering sends the chef id, the selected dish item and the quantity to
 * the server.
 */
package com.zalberio.chefsforblockheads.client;

import com.zalberio.chefsforblockheads.chef.ChefRank;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.net.OpenOrderPayload;
import com.zalberio.chefsforblockheads.net.OrderPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/** Searchable, sortable ordering list with quantity controls. */
public class ChefOrderScreen extends Screen {

    private static final int PANEL_W = 260;
    private static final int PANEL_H = 244;
    /**
     * The list area is VISIBLE_ROWS rows of ROW_HEIGHT pixels, 160 pixels tall, starting 44 pixels
     * below the panel top; the strip below it holds the rank line and the quantity buttons.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int VISIBLE_ROWS = 8;

    private enum Sort { NAME, HUNGER, SATURATION }

    /** Draws a 9x9 food icon from the vanilla icons sheet at column u. */
    private static void blitFood(GuiGraphics g, int u, int x, int y) {
        g.m_280218_(new ResourceLocation("minecraft", "textures/gui/icons.png"), x, y, u, 27, 9, 9);
    }

    /**
     * These values come from the payload. A negative rank turns off dish locking and hides the
     * rank line, and a negative nextXp selects the max-rank text.
     */
    private final int chefId;
    private final int rank;
    private final int xp;
    private final int nextXp;

    /**
     * Caches per-dish display data so filtering and sorting don't recompute it. Nutrition and
     * saturation are -1 for items without food properties, and the comparator uses that to spot
     * non-food rows.
     */
    private record Row(OpenOrderPayload.Dish dish, ItemStack stack, String lowerName,
                       int nutrition, float saturation) {}

    private final List<Row> all = new ArrayList<>();
    private List<Row> shown = new ArrayList<>();

    private EditBox search;
    private Button orderButton;
    private Button sortButton;
    private Button directionButton;
    private Sort sort = Sort.NAME;
    private boolean descending;

    /**
     * scroll is the index of the first drawn row, selected is an index into shown or -1 for none,
     * and quantity stays between 1 and the selected dish's max.
     */
    private int scroll;
    private int selected = -1;
    private int quantity = 1;

    /**
     * Top-left corner of the centred panel; click tests and drawing both measure from it.
     */
    private int left;
    private int top;

    public ChefOrderScreen(OpenOrderPayload payload) {
        super(Component.m_237115_("screen.chefsforblockheads.order"));
        this.chefId = payload.chefId();
        this.rank = payload.rank();
        this.xp = payload.xp();
        this.nextXp = payload.nextXp();
        for (OpenOrderPayload.Dish d : payload.dishes()) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(d.item()));
            FoodProperties food = stack.getFoodProperties(null);
            // The saturation value is nutrition times the modifier times two; e.g. nutrition 6
            // with modifier 0.6 gives 7.2.
            all.add(new Row(d, stack, stack.m_41786_().getString().toLowerCase(Locale.ROOT),
                    food == null ? -1 : food.m_38744_(),
                    food == null ? -1F : food.m_38744_() * food.m_38745_() * 2F));
        }
        all.sort((a, b) -> a.lowerName().compareTo(b.lowerName()));
        // shown starts as a full copy, so the list has content before the first refilter.
        shown = new ArrayList<>(all);
    }

    @Override
    protected void m_7856_() {
        // Centres the panel in the current screen size, and every widget below is placed relative
        // to left and top.
        this.left = (this.f_96543_ - PANEL_W) / 2;
        this.top = (this.f_96544_ - PANEL_H) / 2;

        this.search = new EditBox(this.f_96547_, left + 8, top + 22, 90, 16,
                Component.m_237115_("screen.chefsforblockheads.search"));
        search.m_257771_(Component.m_237115_("screen.chefsforblockheads.search"));
        // Each text change refilters, which also clears the selection.
        search.m_94151_(text -> refilter());
        m_142416_(search);
        m_264313_(search);

        this.sortButton = m_142416_(Button.m_253074_(sortLabel(), b -> cycleSort())
                .m_252987_(left + 102, top + 22, 98, 16).m_253136_());
        this.directionButton = m_142416_(Button.m_253074_(directionLabel(), b -> toggleDirection())
                .m_252987_(left + 204, top + 22, 48, 16).m_253136_());

        // The quantity buttons sit 28 pixels above the panel bottom, and the quantity text is
        // drawn in the gap between minus and plus at left + 34.
        int y = top + PANEL_H - 28;
        m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> changeQuantity(-1))
                .m_252987_(left + 8, y, 20, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> changeQuantity(1))
                .m_252987_(left + 100, y, 20, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("8"), b -> changeQuantity(8))
                .m_252987_(left + 124, y, 20, 20).m_253136_());
        // With nothing selected, maxOfSelected returns 1, so Max sets the quantity to 1.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.chefsforblockheads.max"),
                b -> setQuantity(maxOfSelected())).m_252987_(left + 148, y, 30, 20).m_253136_());
        this.orderButton = m_142416_(Button.m_253074_(
                Component.m_237115_("screen.chefsforblockheads.order_button"), b -> order())
                .m_252987_(left + PANEL_W - 76, y, 68, 20).m_253136_());

        // Applies the current search, sort and direction, so every layout starts with no selection
        // and the order button set to match.
        refilter();
    }

    private void refilter() {
        // search is null until layout has run; the empty query used then matches every row.
        String q = search == null ? "" : search.m_94155_().toLowerCase(Locale.ROOT).trim();
        shown = new ArrayList<>();
        for (Row r : all) {
            // A row matches when the query appears in its lowercase display name or in the string
            // form of the dish's item.
            if (q.isEmpty() || r.lowerName().contains(q)
                    || r.dish().item().toString().contains(q)) {
                shown.add(r);
            }
        }
        shown.sort(comparator());
        // The filtered list is new, so the old scroll offset and selected index could point past
        // its end or at a different dish.
        scroll = 0;
        selected = -1;
        quantity = 1;
        updateButtons();
    }

    private Component sortLabel() {
        return Component.m_237115_("screen.chefsforblockheads.sort." + sort.name().toLowerCase(Locale.ROOT));
    }

    private Component directionLabel() {
        return Component.m_237115_(descending
                ? "screen.chefsforblockheads.sort_desc" : "screen.chefsforblockheads.sort_asc");
    }

    private void cycleSort() {
        // Cycles NAME, HUNGER, SATURATION and back; the numeric sorts start descending so the
        // highest values come first, and the name sort starts ascending.
        sort = Sort.values()[(sort.ordinal() + 1) % Sort.values().length];
        descending = sort != Sort.NAME;
        sortButton.m_93666_(sortLabel());
        directionButton.m_93666_(directionLabel());
        refilter();
    }

    private void toggleDirection() {
        descending = !descending;
        directionButton.m_93666_(directionLabel());
        refilter();
    }

    private Comparator<Row> comparator() {
        Comparator<Row> byName = Comparator.comparing(Row::lowerName);
        if (sort == Sort.NAME) {
            return descending ? byName.reversed() : byName;
        }
        // Compares the chosen value in the current direction and breaks ties by ascending name
        // whatever the direction. For example, descending hunger over nutrition 8, 3, 3 and one
        // non-food row gives 8, then the two 3s alphabetically, then the non-food row.
        return (a, b) -> {
            float va = sort == Sort.HUNGER ? a.nutrition() : a.saturation();
            float vb = sort == Sort.HUNGER ? b.nutrition() : b.saturation();
            // Non-food (nutrition < 0) always sorts to the bottom, whatever the direction.
            boolean fa = a.nutrition() >= 0, fb = b.nutrition() >= 0;
            if (fa != fb) {
                return fa ? -1 : 1;
            }
            int c = descending ? Float.compare(vb, va) : Float.compare(va, vb);
            return c != 0 ? c : byName.compare(a, b);
        };
    }

    private boolean locked(Row row) {
        // A dish is locked when its needed rank is above the chef's rank; with a negative rank, no
        // dish is locked.
        return rank >= 0 && row.dish().needRank() > rank;
    }

    private int maxOfSelected() {
        return selected >= 0 && selected < shown.size() ? shown.get(selected).dish().max() : 1;
    }

    private void setQuantity(int v) {
        // Clamps to the range 1 to max; e.g. with max 16 and quantity 12, pressing 8 gives 20,
        // which clamps to 16, and minus at 1 stays at 1. The outer max keeps the quantity at 1
        // even if a dish's max is below 1.
        quantity = Math.max(1, Math.min(v, maxOfSelected()));
    }

    private void changeQuantity(int delta) {
        setQuantity(quantity + delta);
    }

    private void updateButtons() {
        if (orderButton != null) {
            // The button's flag follows whether a row is selected; the null check covers calls
            // made before the button is created.
            orderButton.f_93623_ = selected >= 0;
        }
    }

    private void order() {
        // Returns without sending when there is no selection or the selection is past the end of
        // the list.
        if (selected < 0 || selected >= shown.size()) {
            return;
        }
        ModNetwork.CHANNEL.sendToServer(
                new OrderPayload(chefId, shown.get(selected).dish().item(), quantity));
        m_7379_();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollY) {
        // Moves one row per wheel event in the sign of the delta, kept between 0 and size - 8. For
        // example, 12 shown rows allow scroll 0 to 4, and a positive delta lowers scroll.
        int maxScroll = Math.max(0, shown.size() - VISIBLE_ROWS);
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(scrollY)));
        // Returns true even when scroll doesn't change.
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int listX = left + 8;
        int listY = top + 44;
        if (mouseX >= listX && mouseX < listX + PANEL_W - 16
                && mouseY >= listY && mouseY < listY + VISIBLE_ROWS * ROW_HEIGHT) {
            // Finds the row under the cursor from its offset into the list area; e.g. scroll 3 and
            // a click 45 pixels below the list top gives 3 + 2, so index 5.
            int index = scroll + (int) ((mouseY - listY) / ROW_HEIGHT);
            // Clicks below the last row fall through to the widgets.
            if (index < shown.size()) {
                if (locked(shown.get(index))) {
                    // A locked row consumes the click but leaves the current selection unchanged.
                    return true; // locked rows can't be selected
                }
                selected = index;
                // Quantity resets because the previous value may exceed the new dish's max.
                quantity = 1;
                updateButtons();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void drawPanel(GuiGraphics g, int mouseX, int mouseY) {
        this.m_280273_(g);
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0201A14);
        g.m_280637_(left, top, PANEL_W, PANEL_H, 0xFF8B6B3E);
        g.m_280653_(this.f_96547_, this.f_96539_, left + PANEL_W / 2, top + 8, 0xFFE8D4A8);

        int listX = left + 8;
        int listY = top + 44;
        // The list background spans the full 8-row height even when fewer rows are shown.
        g.m_280509_(listX, listY, listX + PANEL_W - 16, listY + VISIBLE_ROWS * ROW_HEIGHT, 0xFF120E0A);
        if (shown.isEmpty()) {
            g.m_280653_(this.f_96547_, Component.m_237115_("screen.chefsforblockheads.empty"),
                    left + PANEL_W / 2, listY + 20, 0xFFAAAAAA);
        }

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scroll + i;
            if (index >= shown.size()) {
                break;
            }
            Row row = shown.get(index);
            int y = listY + i * ROW_HEIGHT;
            boolean hover = mouseX >= listX && mouseX < listX + PANEL_W - 16
                    && mouseY >= y && mouseY < y + ROW_HEIGHT;
            // The selected highlight takes priority over the hover highlight.
            if (index == selected) {
                g.m_280509_(listX, y, listX + PANEL_W - 16, y + ROW_HEIGHT, 0xFF4A3A22);
            } else if (hover) {
                g.m_280509_(listX, y, listX + PANEL_W - 16, y + ROW_HEIGHT, 0xFF2E2418);
            }

            boolean locked = locked(row);
            if (locked) {
                // Dim the item of a locked dish.
                g.m_280246_(0.45F, 0.45F, 0.45F, 0.7F);
            }
            g.m_280480_(row.stack(), listX + 2, y + 2);
            // Resets the colour so the dimming doesn't carry into later draws.
            g.m_280246_(1F, 1F, 1F, 1F);

            String max;
            int maxColour = 0xFFA0C8A0;
            if (locked) {
                max = ChefRank.byIndex(row.dish().needRank()).displayName().getString();
                maxColour = 0xFFC86464;
            } else {
                // Shows e.g. x64+ when max is 64 or more, otherwise e.g. x16.
                max = "x" + row.dish().max() + (row.dish().max() >= 64 ? "+" : "");
            }
            // The max column is right-aligned 4 pixels from the list edge, and the sort value and
            // name are laid out leftward from here.
            int maxX = listX + PANEL_W - 16 - this.f_96547_.m_92895_(max) - 4;
            g.m_280056_(this.f_96547_, max, maxX, y + 6, maxColour, false);

            // Sort value column, placed from the right edge just left of the max column.
            int nameRight = maxX - 6;
            if (sort != Sort.NAME && row.nutrition() >= 0) {
                boolean hunger = sort == Sort.HUNGER;
                String value = hunger ? String.valueOf(row.nutrition())
                        : String.format(Locale.ROOT, "%.1f", row.saturation());
                // The value ends 8 pixels left of the max column and the 9x9 icon sits 11 pixels
                // left of the value, so the name must stop 14 pixels before the value.
                int valueX = maxX - 8 - this.f_96547_.m_92895_(value);
                g.m_280056_(this.f_96547_, value, valueX, y + 6, hunger ? 0xFFE8D4A8 : 0xFFE8B83C, false);
                // Saturation tints the drumstick gold; the tint is reset before the name draws.
                if (!hunger) {
                    g.m_280246_(1F, 0.82F, 0.25F, 1F);
                }
                blitFood(g, 52, valueX - 11, y + 5);
                g.m_280246_(1F, 1F, 1F, 1F);
                nameRight = valueX - 14;
            }

            Component name = row.stack().m_41786_();
            // The name is trimmed to the room up to nameRight, but that room never drops below 40
            // pixels.
            g.m_280056_(this.f_96547_, this.f_96547_.m_92834_(name.getString(),
                    Math.max(40, nameRight - (listX + 24))), listX + 24, y + 6,
                    locked ? 0xFF777777 : 0xFFFFFFFF, false);
        }

        if (shown.size() > VISIBLE_ROWS) {
            // The thumb height is the visible fraction of the list height, at least 12 pixels. For
            // example, 20 rows give 160 * 8 / 20 = 64 pixels, and scroll 0 to 12 moves the thumb
            // over the remaining 96.
            int barH = Math.max(12, VISIBLE_ROWS * ROW_HEIGHT * VISIBLE_ROWS / shown.size());
            int barY = listY + (VISIBLE_ROWS * ROW_HEIGHT - barH) * scroll / Math.max(1, shown.size() - VISIBLE_ROWS);
            g.m_280509_(listX + PANEL_W - 20, barY, listX + PANEL_W - 17, barY + barH, 0xFF8B6B3E);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The panel and list draw first, so the widgets drawn by super appear on top.
        drawPanel(g, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        if (rank >= 0) {
            // A negative nextXp selects the max-rank text, which carries only the rank name and
            // xp.
            Component rankLine = nextXp < 0
                    ? Component.m_237110_("screen.chefsforblockheads.rank_max",
                            ChefRank.byIndex(rank).displayName(), xp)
                    : Component.m_237110_("screen.chefsforblockheads.rank_progress",
                            ChefRank.byIndex(rank).displayName(), xp, nextXp);
            g.m_280614_(this.f_96547_, rankLine, left + 10, top + PANEL_H - 40, 0xFFE8D4A8, false);
        }
        g.m_280614_(this.f_96547_, Component.m_237110_("screen.chefsforblockheads.quantity", quantity),
                left + 34, top + PANEL_H - 22, 0xFFFFFFFF, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
