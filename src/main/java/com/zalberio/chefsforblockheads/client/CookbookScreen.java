/*
 * Client screen that turns a list of dish ids into a filtered, sorted list on the left and a
 * detail pane on the right for the clicked row. The dish list is built once in the constructor;
 * every query edit or sort change rebuilds the visible list from it and clears the selection.
 * Clicking a row records the dish id in waitingFor, clears detail and asks the server.
 * showBreakdown then installs the reply only if its dish still matches, so a late answer to an
 * earlier click is dropped. Rendering runs panel first, then widgets, then tooltips, and the
 * ingredient list has its own scroll offset and draggable bar.
 */
package com.zalberio.chefsforblockheads.client;

import com.zalberio.chefsforblockheads.chef.ChefRank;
import com.zalberio.chefsforblockheads.net.CookbookPayloads;
import com.zalberio.chefsforblockheads.net.ModNetwork;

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
import net.minecraft.world.item.ItemStack;

/**
 * The cookbook screen.
 *
 * <p>A searchable list of dishes, one per row with an item icon and name, sortable by
 * dish name, hunger or saturation (numeric sorts best first by default). The details
 * pane on the right shows what the selected dish makes, its food values, its base
 * ingredients and the utensils at the foot.</p>
 *
 * <p>The dish list is searched locally; the per-dish breakdown is asked of the server
 * only when a row is selected.</p>
 */
public class CookbookScreen extends Screen {

    /**
     * Pixel height of one list row; also sets widget height (ROW - 4) and is the divisor that maps
     * a click's y to a row index.
     */
    private static final int ROW = 20;

    /**
     * Draws a 9x9 cell from the vanilla icons sheet at v = 27; the caller's u picks which cell, as
     * the callers' inline comments note.
     */
    private static void blitFood(GuiGraphics g, int u, int x, int y) {
        g.m_280218_(new ResourceLocation("minecraft", "textures/gui/icons.png"), x, y, u, 27, 9, 9);
    }
    /**
     * Visible list rows, giving a 180-pixel list (ROWS * ROW); the largest list scroll is
     * shown.size() - ROWS.
     */
    private static final int ROWS = 9;

    /**
     * Fixed panel size; init centres it by halving the space left over on each axis.
     */
    private static final int PANEL_W = 448, PANEL_H = 256;
    /**
     * The detail pane starts 16 pixels right of the list; DETAIL_W bounds its text trimming,
     * wrapping and right-alignment.
     */
    private static final int LIST_W = 244, DETAIL_W = 176;
    /**
     * Utensil icons wrap after nine per row on an 18-pixel stride, both when drawn and when
     * hit-tested for tooltips.
     */
    private static final int TOOLS_PER_ROW = 9;

    /**
     * cycleSort steps through these in declaration order by ordinal, so the order here is the
     * button's cycle order.
     */
    private enum Sort { NAME, HUNGER, SATURATION }

    /**
     * nutrition and saturation are -1 for items without food properties, which the comparator uses
     * to sink them. saturation holds nutrition * modifier * 2, so 6 and 0.6 store 7.2.
     */
    private record Entry(ResourceLocation id, ItemStack stack, String lowerName,
                         int nutrition, float saturation) {}

    private Button sortButton;
    private Button directionButton;
    private Sort sort = Sort.NAME;
    private boolean descending = false;
    /**
     * Every dish, sorted A-Z once in the constructor and only read afterwards; shown is the
     * filtered, sorted copy that scroll and selected index into.
     */
    private final List<Entry> all = new ArrayList<>();
    private List<Entry> shown = new ArrayList<>();
    private EditBox search;
    /**
     * scroll is the index in shown of the top visible row; selected is an index in shown, or -1
     * for none.
     */
    private int scroll, selected = -1;
    /**
     * Null from a click until the matching reply arrives; drawPanel shows the loading text
     * meanwhile.
     */
    private CookbookPayloads.Breakdown detail;
    /**
     * Id of the dish last asked of the server; showBreakdown compares replies against it.
     */
    private ResourceLocation waitingFor;
    private int left, top;

    /**
     * Builds one Entry per id in the given order, so a repeated id yields a repeated row; food
     * values are read once here for sorting and the list's value column.
     */
    public CookbookScreen(List<ResourceLocation> dishes) {
        super(Component.m_237115_("screen.chefsforblockheads.cookbook"));
        for (ResourceLocation id : dishes) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
            var food = stack.getFoodProperties(null);
            all.add(new Entry(id, stack, stack.m_41786_().getString().toLowerCase(Locale.ROOT),
                    food == null ? -1 : food.m_38744_(),
                    food == null ? -1f : food.m_38744_() * food.m_38745_() * 2f));
        }
        // Matches the default sort (NAME, ascending), so shown is already in display order before
        // init runs refilter.
        all.sort((a, b) -> a.lowerName.compareTo(b.lowerName));
        shown = new ArrayList<>(all);
    }

    /** shows the breakdown if it answers the dish last asked for. */
    public void showBreakdown(CookbookPayloads.Breakdown b) {
        // Clicking dish A and then B before A's reply arrives moves waitingFor to B, so A's reply
        // is ignored here.
        if (b.dish().equals(waitingFor)) {
            detail = b;
            // The new list starts at its first base rather than at an offset left over from
            // another dish.
            detailScroll = 0;
        }
    }

    @Override
    protected void m_7856_() {
        // left and top are read by every geometry helper, so they must be set before the widgets
        // and anything drawn.
        left = (f_96543_ - PANEL_W) / 2;
        top = (f_96544_ - PANEL_H) / 2;

        // A resize runs init again; the old box's query and the selection carry over.
        String query = search == null ? "" : search.m_94155_();
        // refilter resets selected to -1, so it is saved here and put back afterwards. Query, sort
        // and direction are unchanged, so the rebuilt list has the same order and the index names
        // the same dish.
        int keep = selected;
        search = new EditBox(f_96547_, left + 8, top + 22, LIST_W - 154, ROW - 4,
                Component.m_237115_("screen.chefsforblockheads.search"));
        search.m_257771_(Component.m_237115_("screen.chefsforblockheads.search"));
        search.m_94144_(query);
        // Every text change refilters, which also drops the selection and returns the list to the
        // top.
        search.m_94151_(t -> refilter());
        m_142416_(search);
        m_264313_(search);

        // The search box ends at left + 98, the sort button spans 4 pixels later to LIST_W - 44,
        // and the direction button ends at left + LIST_W + 8, flush with the list's right edge.
        sortButton = m_142416_(Button.m_253074_(sortLabel(), b -> cycleSort())
                .m_252987_(left + LIST_W - 142, top + 22, 98, ROW - 4).m_253136_());
        directionButton = m_142416_(Button.m_253074_(directionLabel(), b -> toggleDirection())
                .m_252987_(left + LIST_W - 40, top + 22, 48, ROW - 4).m_253136_());

        refilter();
        selected = keep;
    }

    private Component sortLabel() {
        // The key is derived from the enum name, so HUNGER reads
        // "screen.chefsforblockheads.sort.hunger"; a new Sort constant needs a matching
        // translation.
        return Component.m_237115_("screen.chefsforblockheads.sort." + sort.name().toLowerCase(Locale.ROOT));
    }

    private Component directionLabel() {
        return Component.m_237115_(descending
                ? "screen.chefsforblockheads.sort_desc" : "screen.chefsforblockheads.sort_asc");
    }

    private void cycleSort() {
        // Wraps around, so SATURATION is followed by NAME.
        sort = Sort.values()[(sort.ordinal() + 1) % Sort.values().length];
        // name sorts A-Z by default, the numeric ones best-first
        descending = sort != Sort.NAME;
        // Both labels are rebuilt because cycling also resets the direction.
        sortButton.m_93666_(sortLabel());
        directionButton.m_93666_(directionLabel());
        refilter();
    }

    private void toggleDirection() {
        descending = !descending;
        directionButton.m_93666_(directionLabel());
        refilter();
    }

    /** comparator for the current sort + direction (ties in the numeric views by name A-Z). */
    private Comparator<Entry> comparator() {
        Comparator<Entry> byName = Comparator.comparing(Entry::lowerName);
        // The name view honours the direction directly; only the numeric views need the food
        // checks below.
        if (sort == Sort.NAME) return descending ? byName.reversed() : byName;
        return (a, b) -> {
            // non-food always sinks to the bottom
            boolean fa = a.nutrition() >= 0, fb = b.nutrition() >= 0;
            // Food ranks above non-food in either direction, since this test runs before the
            // direction is applied.
            if (fa != fb) return fa ? -1 : 1;
            float va = sort == Sort.HUNGER ? a.nutrition() : a.saturation();
            float vb = sort == Sort.HUNGER ? b.nutrition() : b.saturation();
            // Descending swaps the operands: with 7.2 and 1.2, Float.compare(1.2, 7.2) is
            // negative, so 7.2 comes first.
            int c = descending ? Float.compare(vb, va) : Float.compare(va, vb);
            // Ties use byName unreversed, so equal values stay A-Z even when descending.
            return c != 0 ? c : byName.compare(a, b); // ties A-Z
        };
    }

    private void refilter() {
        // The query is trimmed and lowercased; names are stored lowercased, but ids are matched as
        // their full "namespace:path" text.
        String q = search == null ? "" : search.m_94155_().toLowerCase(Locale.ROOT).trim();
        shown = new ArrayList<>();
        for (Entry e : all) {
            if (q.isEmpty() || e.lowerName().contains(q) || e.id().toString().contains(q))
                shown.add(e);
        }
        shown.sort(comparator());
        // Old positions point into the replaced list, so scroll and selection are reset; the
        // detail pane then shows the pick prompt.
        scroll = 0;
        selected = -1;
    }

    /**
     * Origin of the detail pane, shared by drawing, tooltips and the scrollbar helpers so their
     * geometry stays in step.
     */
    private int dx() { return left + LIST_W + 16; }
    private int dy() { return top + 22; }

    /**
     * Exactly the drawn list rectangle, so the count line beneath it is not clickable.
     */
    private boolean overList(double x, double y) {
        return x >= left + 8 && x < left + 8 + LIST_W && y >= top + 44 && y < top + 44 + ROWS * ROW;
    }

    /**
     * Covers the whole detail pane; the wheel over it scrolls ingredients instead of the list.
     */
    private boolean overDetail(double x, double y) {
        return x >= dx() && x < left + PANEL_W - 8 && y >= dy() && y < top + PANEL_H - 8;
    }

    /** half-haunch drawing: 10 outlines, filled halves left to right, r/g/b tint for saturation. */
    private void drawHaunches(GuiGraphics g, int x, int y, int points, float r, float gr, float b) {
        for (int i = 0; i < 10; i++) blitFood(g, 16, x + i * 8, y); // food bar background
        g.m_280246_(r, gr, b, 1f);
        int full = Math.min(10, points / 2);
        for (int i = 0; i < full; i++) blitFood(g, 52, x + i * 8, y); // full haunches
        // With 20 or more points all ten slots are full and no half haunch is drawn.
        if (full < 10 && points % 2 == 1) blitFood(g, 61, x + full * 8, y); // half haunch
        // Resets the colour so later drawing is not tinted.
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /** the panel itself; tooltips are drawn afterwards in render so they land on top. */
    private void drawPanel(GuiGraphics g, int mx, int my) {
        m_280273_(g); // dimmed background
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0201A14);
        g.m_280637_(left, top, PANEL_W, PANEL_H, 0xFF8B6B3E);
        g.m_280653_(f_96547_, f_96539_, left + PANEL_W / 2, top + 7, 0xFFE8D4A8);

        // --- list ---
        int lx = left + 8, ly = top + 44;
        g.m_280509_(lx, ly, lx + LIST_W, ly + ROWS * ROW, 0xFF120E0A);
        for (int i = 0; i < ROWS; i++) {
            int index = scroll + i;
            if (index >= shown.size()) break;
            Entry e = shown.get(index);
            int y = ly + i * ROW;
            if (index == selected) g.m_280509_(lx, y, lx + LIST_W, y + ROW, 0xFF4A3A22);
            else if (mx >= lx && mx < lx + LIST_W && my >= y && my < y + ROW)
                g.m_280509_(lx, y, lx + LIST_W, y + ROW, 0xFF2E2418);
            g.m_280480_(e.stack(), lx + 2, y + 2);
            // Right limit for the name; pulled in when the numeric value column is drawn.
            int nameRight = lx + LIST_W - 8;
            if (sort != Sort.NAME && e.nutrition() >= 0) {
                boolean hunger = sort == Sort.HUNGER;
                String value = hunger ? String.valueOf(e.nutrition())
                        : String.format(Locale.ROOT, "%.1f", e.saturation());
                // The value is right-aligned 12 pixels in from the list's edge, its icon sits 11
                // pixels left of it, and the name stops 14 pixels left of the value.
                int valueX = lx + LIST_W - 12 - f_96547_.m_92895_(value);
                g.m_280056_(f_96547_, value, valueX, y + 6,
                        hunger ? 0xFFE8D4A8 : 0xFFE8B83C, false);
                if (hunger) blitFood(g, 52, valueX - 11, y + 5);
                else {
                    // Saturation uses the same tint as the detail pane's saturation bar so the two
                    // read as one measure.
                    g.m_280246_(1f, 0.82f, 0.25f, 1f);
                    blitFood(g, 52, valueX - 11, y + 5);
                    g.m_280246_(1f, 1f, 1f, 1f);
                }
                nameRight = valueX - 14;
            }
            // Names are trimmed to the free width but never below 40 pixels, even if that reaches
            // the value column.
            g.m_280056_(f_96547_, f_96547_.m_92834_(e.stack().m_41786_().getString(),
                            Math.max(40, nameRight - (lx + 24))), lx + 24, y + 6, 0xFFFFFFFF, false);
        }
        // thin scrollbar
        if (shown.size() > ROWS) {
            // Thumb length is proportional: 30 dishes give 180 * 9 / 30 = 54 pixels, never under
            // 12.
            int barH = Math.max(12, ROWS * ROW * ROWS / shown.size());
            // With 30 dishes the largest scroll is 21, which puts the thumb at ly + 126, its
            // bottom flush with the list's bottom.
            int barY = ly + (ROWS * ROW - barH) * scroll / Math.max(1, shown.size() - ROWS);
            g.m_280509_(lx + LIST_W - 3, barY, lx + LIST_W, barY + barH, 0xFF8B6B3E);
        }
        // count
        g.m_280056_(f_96547_, shown.size() + " / " + all.size(),
                lx, ly + ROWS * ROW + 4, 0xFF9A8A6A, false);

        // --- detail ---
        int dx = dx(), dy = dy();
        g.m_280509_(dx, dy, left + PANEL_W - 8, top + PANEL_H - 8, 0xFF120E0A);
        // The range check also covers -1 and any selection left over from a rebuilt list.
        if (selected < 0 || selected >= shown.size()) {
            g.m_280554_(f_96547_, Component.m_237115_("screen.chefsforblockheads.pick_dish"),
                    dx + 8, dy + 10, DETAIL_W - 8, 0xFF9A8A6A);
            return;
        }
        Entry e = shown.get(selected);
        g.m_280480_(e.stack(), dx + 6, dy + 6);
        g.m_280056_(f_96547_, f_96547_.m_92834_(e.stack().m_41786_().getString(), DETAIL_W - 34),
                dx + 28, dy + 10, 0xFFE8D4A8, false);
        if (detail == null) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.chefsforblockheads.loading"),
                    dx + 8, dy + 34, 0xFF9A8A6A, false);
            return;
        }
        g.m_280614_(f_96547_, Component.m_237110_("screen.chefsforblockheads.makes", detail.makes()),
                dx + 8, dy + MAKES_Y, 0xFF9A8A6A, false);
        // A negative needRank marks a recipe with no rank requirement.
        if (detail.needRank() >= 0) { // ranked recipe: show the rank it needs, right-aligned
            Component need = Component.m_237110_("screen.chefsforblockheads.needs_rank",
                    ChefRank.byIndex(detail.needRank()).displayName());
            g.m_280614_(f_96547_, need, dx + DETAIL_W - 4 - f_96547_.m_92852_(need), dy + MAKES_Y, 0xFFC8A064, false);
        }

        var food = e.stack().getFoodProperties(null);
        if (food != null) {
            drawHaunches(g, dx + 8, dy + HUNGER_Y, food.m_38744_(), 1f, 1f, 1f);
            g.m_280056_(f_96547_, String.valueOf(food.m_38744_()), dx + 8 + 84, dy + HUNGER_Y + 1, 0xFFE8D4A8, false);
            // The bar uses the rounded value while the text keeps one decimal: 6 and 0.6 give 7.2,
            // drawn as 7 points (3 full and a half) and labelled 7.2.
            drawHaunches(g, dx + 8, dy + SATURATION_Y, Math.round(food.m_38744_() * food.m_38745_() * 2f), 1f, 0.82f, 0.25f);
            g.m_280056_(f_96547_, String.format(Locale.ROOT, "%.1f", food.m_38744_() * food.m_38745_() * 2f),
                    dx + 8 + 84, dy + SATURATION_Y + 1, 0xFFE8B83C, false);
        } else {
            g.m_280614_(f_96547_, Component.m_237115_("screen.chefsforblockheads.not_food"),
                    dx + 8, dy + HUNGER_Y + 1, 0xFF9A8A6A, false);
        }

        // base ingredients, LINES rows starting at detailScroll
        g.m_280614_(f_96547_, Component.m_237115_("screen.chefsforblockheads.ingredients"),
                dx + 8, dy + HEADING_Y, 0xFFE8B83C, false);
        // y is the text line; each icon is drawn 4 pixels above it.
        int y = dy + LIST_Y;
        int shownLines = 0;
        // At most LINES bases are drawn, starting at detailScroll, each LINE_H pixels below the last;
        // the same stride is used for the hover test in render.
        for (int i = detailScroll; i < detail.bases().size() && shownLines < LINES; i++, shownLines++) {
            CookbookPayloads.Line line = detail.bases().get(i);
            ItemStack s = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(line.item()));
            g.m_280480_(s, dx + 6, y - 4);
            String text = line.count() + "x " + s.m_41786_().getString()
                    + (line.alternatives().isEmpty() ? "" : " *");
            g.m_280056_(f_96547_, f_96547_.m_92834_(text, DETAIL_W - 40), dx + 26, y, 0xFFFFFFFF, false);
            y += LINE_H;
        }
        // ingredient scrollbar (highlighted while hovered or dragged)
        if (ingredientMaxScroll() > 0) {
            g.m_280509_(barX(), barTop(), barX() + BAR_W, barTop() + barHeight(), 0xFF2A2018);
            boolean hot = draggingBar || overBar(mx, my);
            g.m_280509_(barX(), thumbTop(), barX() + BAR_W, thumbTop() + thumbHeight(),
                    hot ? 0xFFB8904E : 0xFF8B6B3E);
        }

        // utensils row (bottom)
        if (!detail.tools().isEmpty()) {
            // Ceiling division: 10 tools need 2 rows.
            int rows = (detail.tools().size() + TOOLS_PER_ROW - 1) / TOOLS_PER_ROW;
            // Icons are bottom-aligned, ending 12 pixels above the panel's bottom, with the
            // heading 12 pixels above the first row.
            int iconsY = top + PANEL_H - 8 - 4 - rows * 18;
            g.m_280614_(f_96547_, Component.m_237115_("screen.chefsforblockheads.utensils"),
                    dx + 8, iconsY - 12, 0xFFE8B83C, false);
            for (int i = 0; i < detail.tools().size(); i++) {
                ItemStack s = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(detail.tools().get(i)));
                g.m_280480_(s, dx + 6 + (i % TOOLS_PER_ROW) * 18, iconsY + (i / TOOLS_PER_ROW) * 18);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        drawPanel(g, mx, my);
        super.m_88315_(g, mx, my, partial); // the edit box + sort buttons
        // Tooltips need a loaded breakdown and a valid selection, like the detail pane's content.
        if (detail == null || selected < 0 || selected >= shown.size()) return;
        // tooltips last, so they draw over the icons
        int dx = dx(), dy = dy();
        var food = shown.get(selected).stack().getFoodProperties(null);
        // 80 pixels spans the ten 8-pixel haunch slots; each band is 9 pixels tall, like the
        // icons.
        if (food != null && mx >= dx + 8 && mx < dx + 8 + 80) {
            if (my >= dy + HUNGER_Y && my < dy + HUNGER_Y + 9)
                g.m_280666_(f_96547_, List.of(Component.m_237110_(
                        "screen.chefsforblockheads.hunger_tip", food.m_38744_(), food.m_38744_() / 2.0)), mx, my);
            else if (my >= dy + SATURATION_Y && my < dy + SATURATION_Y + 9)
                g.m_280666_(f_96547_, List.of(Component.m_237110_(
                        "screen.chefsforblockheads.saturation_tip",
                        String.format(Locale.ROOT, "%.1f", food.m_38744_() * food.m_38745_() * 2f))), mx, my);
        }
        int y = dy + LIST_Y;
        // Same range as the drawing loop, so tooltips line up with the drawn rows.
        for (int i = detailScroll; i < Math.min(detail.bases().size(), detailScroll + LINES); i++) {
            CookbookPayloads.Line line = detail.bases().get(i);
            // The hover band runs from y - 5 to y + 11, 16 pixels or one LINE_H, so rows tile
            // without gaps and stop 2 pixels short of the scrollbar.
            if (!line.alternatives().isEmpty() && mx >= dx + 4 && mx < barX() - 2
                    && my >= y - 5 && my < y + 11) {
                List<Component> tip = new ArrayList<>();
                tip.add(Component.m_237115_("screen.chefsforblockheads.any_of"));
                // Lists at most 12 alternatives; with 15, twelve names are shown and the and_more
                // line reports 3.
                int max = Math.min(12, line.alternatives().size());
                for (int k = 0; k < max; k++) {
                    ItemStack alt = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(line.alternatives().get(k)));
                    tip.add(Component.m_237113_(" " + alt.m_41786_().getString()));
                }
                if (line.alternatives().size() > max)
                    tip.add(Component.m_237110_(
                            "screen.chefsforblockheads.and_more", line.alternatives().size() - max));
                g.m_280666_(f_96547_, tip, mx, my);
            }
            y += LINE_H;
        }
        // Repeats drawPanel's utensil geometry so the hit boxes match the drawn icons.
        int rows = (detail.tools().size() + TOOLS_PER_ROW - 1) / TOOLS_PER_ROW;
        int iconsY = top + PANEL_H - 8 - 4 - rows * 18;
        for (int i = 0; i < detail.tools().size(); i++) {
            int ix = dx + 6 + (i % TOOLS_PER_ROW) * 18, iy = iconsY + (i / TOOLS_PER_ROW) * 18;
            // The hit box is the 16-pixel icon, leaving the 2-pixel gaps of the 18-pixel stride
            // without a tooltip.
            if (mx >= ix && mx < ix + 16 && my >= iy && my < iy + 16)
                g.m_280153_(f_96547_, new ItemStack(
                        BuiltInRegistries.f_257033_.m_7745_(detail.tools().get(i))), mx, my);
        }
    }

    @Override
    public boolean m_6050_(double mx, double my, double sy) {
        // Any wheel amount moves one row; a positive value lowers the offset, moving toward the
        // top.
        int dir = (int) Math.signum(sy);
        // While the breakdown is loading, the wheel over the detail pane scrolls the dish list
        // instead.
        if (overDetail(mx, my) && detail != null)
            detailScroll = Math.max(0, Math.min(ingredientMaxScroll(), detailScroll - dir));
        else
            scroll = Math.max(0, Math.min(Math.max(0, shown.size() - ROWS), scroll - dir));
        // Always consumes the wheel, whichever list moved.
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button grabs the bar; overBar is false when there is no bar, so clicks
        // then reach the list checks.
        if (button == 0 && overBar(mx, my)) { // grab the scrollbar thumb / jump to the click
            draggingBar = true;
            // A click jumps the thumb so that its centre sits under the pointer.
            dragBarTo(my);
            return true;
        }
        if (overList(mx, my)) {
            // overList keeps the offset between 0 and 180, so the row part is 0 to 8.
            int index = scroll + (int) ((my - (top + 44)) / ROW);
            // Clicks on empty rows below a short list fall through to the widgets.
            if (index < shown.size()) {
                selected = index;
                // waitingFor is set before sending so the reply can be matched; clicking the same
                // row again asks again and clears the shown breakdown.
                waitingFor = shown.get(index).id();
                detail = null;
                ModNetwork.CHANNEL.sendToServer(new CookbookPayloads.Ask(waitingFor));
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dragX, double dragY) {
        // Once grabbed, the drag follows the pointer even outside the bar, because only
        // draggingBar is checked.
        if (draggingBar) {
            dragBarTo(my);
            return true;
        }
        return super.m_7979_(mx, my, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any button's release ends a drag.
        draggingBar = false;
        return super.m_6348_(mx, my, button);
    }

    /** doesn't pause the game. */
    @Override
    public boolean m_7043_() {
        return false;
    }

    // --- ingredient scrollbar geometry (detail pane's right edge)
    private static final int LINES = 5, LINE_H = 16;
    /**
     * Vertical offsets from dy() for the makes line, the two food bars, the ingredients heading
     * and the first ingredient row.
     */
    private static final int MAKES_Y = 28, HUNGER_Y = 42, SATURATION_Y = 54, HEADING_Y = 68, LIST_Y = 80;
    private static final int BAR_W = 5;
    /**
     * Index of the first base drawn; showBreakdown sets it to 0, and the wheel and the bar keep it
     * within 0..ingredientMaxScroll().
     */
    private int detailScroll;
    private boolean draggingBar;

    /**
     * With 8 bases the largest offset is 3.
     */
    private int ingredientMaxScroll() { return detail == null ? 0 : Math.max(0, detail.bases().size() - LINES); }
    /**
     * The bar sits 2 pixels inside the pane's right edge, which ends 8 pixels short of the
     * panel's.
     */
    private int barX() { return left + PANEL_W - 8 - BAR_W - 2; }
    /**
     * Starts 5 pixels above the first text line, level with the first row's hover band.
     */
    private int barTop() { return dy() + LIST_Y - 5; }
    private int barHeight() { return LINES * LINE_H; }
    /**
     * 8 bases give 80 * 5 / 8 = 50 pixels; with five or fewer the thumb would fill the bar, though
     * it is not drawn then.
     */
    private int thumbHeight() { return detail == null ? 0 : Math.max(10, barHeight() * LINES / Math.max(LINES, detail.bases().size())); }
    private int thumbTop() {
        int max = ingredientMaxScroll();
        // With 8 bases and offset 3, the top is barTop + (80 - 50) * 3 / 3 = barTop + 30, the
        // bottom end.
        return barTop() + (max == 0 ? 0 : (barHeight() - thumbHeight()) * detailScroll / max);
    }
    private boolean overBar(double x, double y) {
        // The hit area reaches 2 pixels past each side of the 5-pixel bar.
        return ingredientMaxScroll() > 0 && x >= barX() - 2 && x < barX() + BAR_W + 2
                && y >= barTop() && y < barTop() + barHeight();
    }
    private void dragBarTo(double my) {
        int max = ingredientMaxScroll();
        int range = barHeight() - thumbHeight();
        // Avoids dividing by zero when nothing can scroll.
        if (max == 0 || range <= 0) return;
        // With range 30 and thumb 50, a pointer at barTop + 40 gives (40 - 25) / 30 = 0.5, and 0.5
        // * 3 rounds to offset 2.
        double ratio = (my - barTop() - thumbHeight() / 2.0) / range;
        detailScroll = (int) Math.round(Math.max(0, Math.min(1, ratio)) * max);
    }

}
