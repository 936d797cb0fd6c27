/*
 * Draws and drives a three-tab help panel (chat commands, colour and format codes, text
 * animations) in a fixed 340x294 local space. Each render call rebuilds the list of clickable
 * boxes, draws the frame and tab header, then draws the active tab's body inside a clip and
 * measures its height to set that tab's scroll limit. click() then tests the pointer against the
 * boxes from the last render. scroll() clamps against the limit that render stored. Clicking a row
 * hands a command or code token to the insert callback.
 */
package ignis.bubblechat.chathelp;

import static ignis.bubblechat.chathelp.VotivePalette.ASH;
import static ignis.bubblechat.chathelp.VotivePalette.BONE;
import static ignis.bubblechat.chathelp.VotivePalette.COPPER;
import static ignis.bubblechat.chathelp.VotivePalette.COPPER_TEXT;
import static ignis.bubblechat.chathelp.VotivePalette.OUTLINE;
import static ignis.bubblechat.chathelp.VotivePalette.PANEL;
import static ignis.bubblechat.chathelp.VotivePalette.TEXT;

import ignis.bubblechat.animations.GuardRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Help panel listing chat commands, colour/format codes and text animations.
 *
 * All coordinates work in panel-local 340x294 space.
 */
final class ChatHelpPanel {

    /**
     * Panel size; click() also uses it to swallow any click that lands inside these bounds.
     */
    static final int W = 340;
    static final int H = 294;
    static final String TITLE = "Команды и украшения чата";

    /**
     * Tab index 0, 1 and 2 selects renderCommands, renderColors or renderAnims in render, and
     * indexes the scroll and maxScroll arrays.
     */
    private static final String[] TABS = {"Команды", "Цвета", "Анимации"};

    /** One command row: syntax, short word, aliases, description, hearing range and examples. */
    private record Cmd(String cmd, String word, String al, String desc,
                       int hear, String ex, String how, String alt, String ins) {
    }

    /**
     * Each entry is {group label, Cmd[]}, read back by renderCommands through casts. In Cmd, hear
     * 0 hides the hearing line, a negative value shows that everyone hears, and a positive value
     * is a block count. A null ins makes the row unclickable, and a null how or alt skips that
     * section of the detail pane.
     */
    private static final Object[][] GROUPS = {
        {"Говорить", new Cmd[] {
            new Cmd("", "просто текст", null,
                "Обычная речь персонажа — пиши в чат и жми Enter.", 12,
                "§eАрдан§f: Добрый вечер.", null, null, null),
            new Cmd("/s", "крик", "/крик  /к",
                "Персонаж кричит.", 40,
                "§eАрдан §8(кричит)§f: Стой!", null, null, "/s "),
            new Cmd("/w", "шёпот", "/ш  /шёпот",
                "Персонаж шепчет — услышат только стоящие вплотную.", 3,
                "§eАрдан§7 (шепчет): Тише, они рядом.", null, null, "/w "),
            new Cmd("/low", "тихо", "/тихо",
                "Персонаж говорит вполголоса.", 5,
                "§eАрдан§7(тихо)§f: Держись за мной.", null, null, "/low "),
            new Cmd("/to", "кому-то", null,
                "Реплика, обращённая к одному игроку.", 10,
                null, "/to Мирела Подожди меня", null, "/to "),
        }},
        {"Действовать", new Cmd[] {
            new Cmd("/me", "действие", "/я",
                "Что делает твой персонаж.", 15,
                "§dАрдан §dоткрывает тяжёлую дверь.", null, "/я-т  /я-тт  /я-к", "/me "),
            new Cmd("/do", "обстановка", "/д",
                "Что происходит вокруг.", 15,
                "§dДверь скрипит на петлях. §0((§0Ардан§0))", null,
                "/д-т  /д-тт  /д-к", "/do "),
            new Cmd("/try", "попытка", "/шанс",
                "Удастся или нет — решает случай.", 15,
                "§8[TRY] §dвскрыть замок §8[§aУдачно§8] §8((Ардан))",
                null, null, "/try "),
        }},
        {"Вне роли", new Cmd[] {
            new Cmd("/l", "ООС", "/л",
                "Сказать что-то не от лица персонажа.", 12,
                "§f(( §7Ардан: §fсек, перезайду ))", null, null, "/l "),
            new Cmd("/msg", "личное", "/лс  /m",
                "Личное сообщение игроку. Ответить — /r.", 0,
                null, "/msg Мирела привет", null, "/msg "),
        }},
        {"Объявления", new Cmd[] {
            new Cmd("/lad", "рядом", "/лад",
                "Объявление для тех, кто поблизости.", 100,
                "§8[§9Объявление§8] §fТорг на площади. §8((Ардан))", null, null, "/lad "),
            new Cmd("/ad", "всем", "/ад",
                "Объявление на весь мир.", -1,
                "§8[§6Объявление§8] §fНабор в стражу. §8((Ардан))", null, null, "/ad "),
        }},
        {"Случай", new Cmd[] {
            new Cmd("/roll", "кубик", "/кубик",
                "Бросок кубика.", 15,
                "§eАрдан §7выпало §664 §7из 6!", null, null, "/roll "),
        }},
    };

    // ── Color list (order carries the &-codes 0-f) ───────────────
    private static final int[] VANILLA = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA,
        0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF,
        0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF,
    };
    /**
     * Indexed in step with VANILLA, so name i belongs to the colour for code character i of
     * 0123456789abcdef.
     */
    private static final String[] COLOR_NAMES = {
        "чёрный", "тёмно-синий", "тёмно-зелёный", "бирюзовый",
        "тёмно-красный", "фиолетовый", "золотой", "серый",
        "тёмно-серый", "синий", "зелёный", "голубой",
        "красный", "розовый", "жёлтый", "белый",
    };

    // ── Format list ──────────────────────────────────────────────
    private static final String[][] FORMATS = {
        {"&l", "§lжирный"},
        {"&o", "§oкурсив"},
        {"&n", "§nподчёркнутый"},
        {"&m", "§mзачёркнутый"},
        {"&k", "§kтайна§r §8(шифр)"},
        {"&r", "сброс всего"},
        {"&x&r&r&g&g&b&b", null},   // hex row: any RGB colour
    };

    // ── Animation list ───────────────────────────────────────────
    // Entries with length 1 are section labels; length 3 are animations
    // (codes, name, demo).
    private static final String[][] ANIMS = {
        {"Базовые"},
        {"&j", "Радуга", "&jРадуга над рекой"},
        {"&h &p", "Пульсация", "&pМерный свет фонаря"},
        {"&w", "Волна", "&wКачается на волнах"},
        {"&z", "Мерцание", "&zМерцание свечи"},
        {"&v", "Вибрация", "&vДрожит от холода"},

        {"Магические"},
        {"&s", "Искры", "§e&sИскры над костром"},
        {"&+", "Магия", "§d&+Шёпот чародея"},
        {"&i", "Божественное", "§e&iСвет с небес"},
        {"&y", "Огонь", "§6&yПламя пожирает"},
        {"&q", "Лёд", "§b&qЛедяная корка"},

        {"Атмосферные"},
        {"&t", "Печать", "&tПисьмо пишется на глазах"},
        {"&=", "Затухание", "&=Голос уходит вдаль"},
        {"&u", "Свиток", "&uРазворачивая свиток"},
        {"&-", "Шёпот", "&-едва слышно"},

        {"Боевые"},
        {"&!", "Тряска", "§c&!Земля уходит из-под ног"},
        {"&*", "Искажение", "§5&*Проклятая надпись"},
        {"&x", "Капание", "§4&xКровь стекает"},

        {"Градиент"},
        {"&gce", "Два цвета", "&gceЗакат над Чарнхольдом"},
        {"&g&a&b", "Полная запись", "&g&a&bЛесная тропа к озеру"},
    };

    // ── State ────────────────────────────────────────────────────
    private record Hit(int x, int y, int w, int h, Runnable action) {
    }

    /**
     * Rebuilt from empty on every render. Tab boxes are added first, so indexes 0 to TABS.length-1
     * are always the header, which click() relies on.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Not bounds-checked; scroll() and render assume it is 0, 1 or 2.
     */
    private int tab = 0;
    /**
     * Per-tab scroll offset in pixels, kept between 0 and maxScroll of the same tab.
     */
    private final int[] scroll = new int[3];
    /**
     * Stays 0 until a tab has been rendered once, so scrolling before the first render does
     * nothing.
     */
    private final int[] maxScroll = new int[3];
    /**
     * Starts on the first command of the second group (/me). Hovering a command row replaces it,
     * and it stays put when the pointer leaves.
     */
    private Cmd selected = ((Cmd[]) GROUPS[1][1])[0];

    /** Clicking an insertable row types its token via the chat input. */
    BiConsumer<String, Boolean> insert = (s, r) -> {
    };

    /** Clip hooks used while drawing the scrollable body. */
    interface ClipFn {
        /**
         * Takes two corners rather than a size; render passes (8, 26, 332, 288).
         */
        void enable(int x0, int y0, int x1, int y1);

        void disable();
    }

    // ── Rendering ────────────────────────────────────────────────
    void render(class_332 ctx, class_327 tr, double mx, double my, ClipFn clip) {
        // Boxes from the previous frame are dropped here, so click() always tests what was last
        // drawn.
        hits.clear();
        frame(ctx);
        text(ctx, tr, TITLE, 10, 9, BONE);

        // Tabs: right-anchored row, underline under the active one.
        int tx = 330;
        // Measures every tab label first, because the row is right-anchored and its start depends
        // on the total width.
        int[] tw = new int[TABS.length];
        int sum = 0;
        for (int i = 0; i < TABS.length; i++) {
            tw[i] = tr.method_1727(TABS[i]);
            sum += tw[i];
        }
        // Start x is 330 minus the label widths and the 14px gaps. Example: widths 40, 30 and 50
        // give 330 - 120 - 28 = 182.
        tx -= sum + 14 * (TABS.length - 1);
        for (int i = 0; i < TABS.length; i++) {
            int idx = i;
            boolean hov = in(mx, my, tx - 3, 6, tw[i] + 6, 13);
            // Each tab captures its own index copy, because the loop variable i cannot be captured
            // by the lambda.
            hits.add(new Hit(tx - 3, 6, tw[i] + 6, 13, () -> tab = idx));
            text(ctx, tr, TABS[i], tx, 9, i == tab ? COPPER_TEXT
                : hov ? TEXT : ASH);
            if (i == tab) {
                ctx.method_25294(tx, 18, tx + tw[i], 19, COPPER);
            }
            tx += tw[i] + 14;
        }
        // Faint divider between the header and the scrollable body.
        ctx.method_25294(8, 22, 332, 23, 0x598D7E72);

        // Tab body, clipped and scrollable.
        int cx = 8, cy = 26, cw = 324, ch = 262;
        // The finally block makes sure disable runs even if drawing throws, so the clip never leaks
        // past this panel.
        clip.enable(cx, cy, cx + cw, cy + ch);
        try {
            // Content starts 2px below the body top (cy 26) and moves up by the current scroll
            // offset.
            int y = 28 - scroll[tab];
            if (tab == 0) {
                y = renderCommands(ctx, tr, mx, my, cx, cy, cw, ch, y);
            } else if (tab == 1) {
                y = renderColors(ctx, tr, mx, my, cx, cy, cw, ch, y);
            } else {
                y = renderAnims(ctx, tr, mx, my, cx, cy, cw, ch, y);
            }
            // Adding the scroll back gives the content height regardless of the current offset.
            // Example: y 230 at scroll 70 gives total 272, so maxScroll is 272 - 262 + 4 = 14.
            int total = y + scroll[tab] - 28;
            maxScroll[tab] = Math.max(0, total - ch + 4);
            // Pulls the offset back when the content has shrunk or the limit has only just been
            // computed.
            scroll[tab] = Math.min(scroll[tab], maxScroll[tab]);
        } finally {
            clip.disable();
        }
        // Scrollbar (only when the tab overflows).
        if (maxScroll[tab] > 0) {
            int total = ch + maxScroll[tab];
            // The thumb height is ch*ch/total, the visible share of the 262px track, kept at no less
            // than 16px. Example: maxScroll 262 gives total 524 and a 131px thumb.
            int bh = Math.max(16, ch * ch / total);
            // The thumb top moves linearly from cy to cy+ch-bh as scroll goes from 0 to
            // maxScroll. The maxScroll > 0 guard above keeps this division from being by zero.
            int by = cy + (int) ((ch - bh) * ((float) scroll[tab] / maxScroll[tab]));
            // One-pixel track at x 333 to the right of the body, with the copper thumb drawn over
            // it.
            ctx.method_25294(333, cy, 334, cy + ch, 0x408D7E72);
            ctx.method_25294(333, by, 334, by + bh, COPPER);
        }
    }

    /**
     * Returns the y below the left-hand list only. The detail pane is pinned to the body top and
     * ignores scroll, so it never affects the scroll limit.
     */
    private int renderCommands(class_332 ctx, class_327 tr, double mx, double my,
                               int cx, int cy, int cw, int ch, int y) {
        int lw = 122;
        for (Object[] g : GROUPS) {
            text(ctx, tr, (String) g[0], cx + 3, y + 3, ASH);
            y += 13;
            for (Cmd it : (Cmd[]) g[1]) {
                // Rows here are not culled with rowVisible, so hover also requires the pointer to
                // be inside the body. Without that, a row scrolled under the header could be
                // selected.
                boolean hov = my >= cy && my < cy + ch && in(mx, my, cx, y, lw, 12);
                if (hov) {
                    selected = it;
                }
                // Command tokens are passed with true, while the colour and animation tabs pass
                // false.
                if (it.ins != null) {
                    hits.add(new Hit(cx, y, lw, 12,
                        () -> insert.accept(it.ins, true)));
                }
                if (it == selected) {
                    ctx.method_25294(cx, y, cx + lw, y + 12,
                        hov ? 0x17E0D2C2 : 0x0FE0D2C2);
                    ctx.method_25294(cx, y, cx + 1, y + 12, COPPER);
                }
                // The plain-speech entry has an empty cmd, so its word takes the command column in
                // copper.
                if (!it.cmd.isEmpty()) {
                    raw(ctx, tr, it.cmd, cx + 7, y + 2, COPPER_TEXT);
                    text(ctx, tr, it.word, cx + 7 + 31, y + 2,
                        it == selected ? BONE : TEXT);
                } else {
                    text(ctx, tr, it.word, cx + 7, y + 2, COPPER_TEXT);
                }
                y += 12;
            }
            y += 2;
        }

        // Detail pane (right of the lists).
        int kx = cx + lw + 9, kw = cw - lw - 12, ky = cy + 5;
        ctx.method_25294(cx + lw + 4, cy + 2, cx + lw + 5, cy + ch - 4, 0x4D8D7E72);
        Cmd it = selected;
        if (!it.cmd.isEmpty()) {
            // raw returns the drawn width, so the aliases start 6px after the command however wide
            // it is.
            int w = raw(ctx, tr, it.cmd, kx, ky, COPPER_TEXT);
            if (it.al != null) {
                raw(ctx, tr, it.al, kx + w + 6, ky, ASH);
            }
        } else {
            text(ctx, tr, it.word, kx, ky, COPPER_TEXT);
        }
        ky += 14;
        for (String l : wrap(tr, it.desc, kw)) {
            text(ctx, tr, l, kx, ky, TEXT);
            ky += 10;
        }
        // Examples: 40 shows "Слышат в 40 блоков", -1 (/ad) shows "Слышат все", and 0 (/msg) skips
        // the line.
        if (it.hear != 0) {
            ky += 2;
            text(ctx, tr, it.hear < 0 ? "Слышат все"
                : "Слышат в " + blocks(it.hear), kx, ky, ASH);
            ky += 10;
        }
        if (it.ex != null) {
            ky += 8;
            text(ctx, tr, "В чате", kx, ky, ASH);
            ky += 11;
            // The sample is wrapped 6px narrower than the pane to leave room for the dark backing
            // box. That box is 9px per line plus 3px, sized from the line count before the text is
            // drawn.
            List<String> ls = wrap(tr, it.ex, kw - 6);
            ctx.method_25294(kx - 1, ky - 2, kx + kw, ky - 2 + ls.size() * 9 + 3, 0x61000000);
            for (String l : ls) {
                text(ctx, tr, l, kx + 2, ky, 0xFFFFFFFF);
                ky += 9;
            }
            ky += 2;
        }
        if (it.how != null) {
            ky += 8;
            text(ctx, tr, "Как писать", kx, ky, ASH);
            ky += 11;
            raw(ctx, tr, it.how, kx, ky, BONE);
            ky += 10;
        }
        if (it.alt != null) {
            ky += 8;
            text(ctx, tr, "Тише · тихо · крик", kx, ky, ASH);
            ky += 11;
            raw(ctx, tr, it.alt, kx, ky, TEXT);
        }
        return y;
    }

    /**
     * Draws 8 rows of 2 columns of the 16 colour codes, then one row per FORMATS entry. It returns
     * the y after the last row.
     */
    private int renderColors(class_332 ctx, class_327 tr, double mx, double my,
                             int cx, int cy, int cw, int ch, int y) {
        text(ctx, tr, "Цвета", cx + 3, y + 3, ASH);
        y += 13;
        for (int r = 0; r < 8; r++) {
            for (int col = 0; col < 2; col++) {
                // The left column holds codes 0 to 7 and the right column 8 to f. Example: r 2 and
                // col 1 give c 10, code &a, at x = cx + 153.
                int c = r + col * 8;
                int x = cx + 3 + col * 150;
                int rgb = VANILLA[c];
                String code = "&" + "0123456789abcdef".charAt(c);
                // Off-screen rows are neither drawn nor registered as hits, but y still advances
                // so the total height stays correct.
                if (rowVisible(y, 15, cy, ch)) {
                    boolean hov = in(mx, my, x - 1, y, 147, 15);
                    hits.add(new Hit(x - 1, y, 147, 15, () -> insert.accept(code, false)));
                    if (hov) {
                        ctx.method_25294(x - 1, y, x + 146, y + 15, 0x12E0D2C2);
                    }
                    int ry = y + 2;
                    ctx.method_25294(x, ry + 1, x + 9, ry + 10, OUTLINE);
                    // The palette entries have no alpha byte, so full opacity is ORed in before
                    // filling.
                    ctx.method_25294(x + 1, ry + 2, x + 8, ry + 9, 0xFF000000 | rgb);
                    raw(ctx, tr, code, x + 13, ry + 2, COPPER_TEXT);
                    text(ctx, tr, COLOR_NAMES[c], x + 30, ry + 2,
                        c == 0 ? TEXT : 0xFF000000 | rgb);
                }
            }
            y += 15;
        }
        y += 6;
        text(ctx, tr, "Начертание", cx + 3, y + 3, ASH);
        y += 13;
        for (String[] f : FORMATS) {
            boolean rgb = f[1] == null;
            // The hex row inserts a ready-made full hex code instead of the placeholder pattern
            // shown in its first column.
            String ins = rgb ? "&x&e&3&9&2&2&4" : f[0];
            if (rowVisible(y, 15, cy, ch)) {
                boolean hov = in(mx, my, cx, y, cw, 15);
                hits.add(new Hit(cx, y, cw, 15, () -> insert.accept(ins, false)));
                if (hov) {
                    ctx.method_25294(cx, y, cx + cw, y + 15, 0x12E0D2C2);
                }
                // raw is used for the code column, while the names go through text, so the §
                // markup in the names takes effect.
                raw(ctx, tr, f[0], cx + 9, y + 4, COPPER_TEXT);
                if (rgb) {
                    text(ctx, tr, "любой RGB-цвет", cx + 112, y + 4, COPPER);
                } else {
                    text(ctx, tr, f[1], cx + 112, y + 4, TEXT);
                }
            }
            y += 15;
        }
        return y;
    }

    /**
     * Label rows (one element) take 13px and animation rows (three elements) take 12px. Both
     * advance y whether or not they are visible.
     */
    private int renderAnims(class_332 ctx, class_327 tr, double mx, double my,
                            int cx, int cy, int cw, int ch, int y) {
        for (String[] a : ANIMS) {
            if (a.length == 1) {
                if (rowVisible(y, 13, cy, ch)) {
                    text(ctx, tr, a[0], cx + 3, y + 3, ASH);
                }
                y += 13;
            } else {
                // Only the first space-separated code is inserted. Example: "&h &p" inserts "&h".
                String ins = a[0].split(" ")[0];
                if (rowVisible(y, 12, cy, ch)) {
                boolean hov = my >= cy && my < cy + ch && in(mx, my, cx, y, cw, 12);
                hits.add(new Hit(cx, y, cw, 12, () -> insert.accept(ins, false)));
                if (hov) {
                    ctx.method_25294(cx, y, cx + cw, y + 12, 0x12E0D2C2);
                }
                // The code column goes through raw, and the demo phrase goes through text in
                // white, with any § prefix applied.
                raw(ctx, tr, a[0], cx + 9, y + 2, COPPER_TEXT);
                text(ctx, tr, a[1], cx + 9 + 41, y + 2, TEXT);
                text(ctx, tr, a[2], cx + 9 + 127, y + 2, 0xFFFFFFFF);
                }
                y += 12;
            }
        }
        return y;
    }

    // ── Input ────────────────────────────────────────────────────

    /** Returns true when the panel consumed the click. */
    boolean click(double mx, double my) {
        int cx = 8, cy = 26, cw = 324, ch = 262;
        // Walks hits newest-first so later-drawn boxes win over earlier ones. Body hits are
        // accepted only when the pointer is inside the visible body, so rows scrolled under the
        // clip edge cannot be clicked. Header hits (the tabs, drawn first) skip that test.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (in(mx, my, h.x, h.y, h.w, h.h)
                && (i < TABS.length || (my >= cy && my < cy + ch && mx >= cx && mx < cx + cw))) {
                h.action.run();
                return true;
            }
        }
        // A click that hits no box still counts as consumed when it falls inside the panel, so it
        // does not reach what lies behind the panel.
        return mx >= 0 && my >= 0 && mx < W && my < H;
    }

    /**
     * One step of 12px per event, whatever the magnitude of amount. A positive amount moves toward
     * the top, and the result is clamped to 0..maxScroll.
     */
    void scroll(double amount) {
        scroll[tab] = Math.max(0, Math.min(maxScroll[tab],
            scroll[tab] - (int) Math.signum(amount) * 12));
    }

    // ── Helpers ──────────────────────────────────────────────────

    private static void frame(class_332 ctx) {
        // Five fills, each inset 1px from the last, build the layered border; order matters
        // because each fill paints over the previous one.
        ctx.method_25294(0, 0, W, H, OUTLINE);                // outer dark rim
        ctx.method_25294(1, 1, W - 1, H - 1, 0xD9E0D2C2);     // light highlight
        ctx.method_25294(2, 2, W - 2, H - 2, 0xFF706458);     // accent band
        ctx.method_25294(3, 3, W - 3, H - 3, OUTLINE);        // gap
        ctx.method_25294(4, 4, W - 4, H - 4, PANEL);          // surface
    }

    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so a point on the right or bottom edge is outside the box.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static boolean rowVisible(int y, int h, int cy, int ch) {
        // True when any part of the row overlaps the body band. Example: y 20 with h 12 overlaps
        // cy 26, so a half-covered top row is still drawn.
        return y + h > cy && y < cy + ch;
    }

    /** Draws a shadowed string and returns its width. */
    private static int text(class_332 ctx, class_327 tr, String s, int x, int y, int color) {
        // The draw call returns the x where drawing ended, so subtracting x gives the width.
        return ctx.method_51433(tr, s, x, y, color, true) - x;
    }

    /** Like {@link #text}, but draws while a GuardRuntime guard is held. */
    private static int raw(class_332 ctx, class_327 tr, String s, int x, int y, int color) {
        // The previous guard state is restored in finally, so a nested or throwing draw leaves the
        // guard as it found it.
        boolean prev = GuardRuntime.beginGuard();
        try {
            return ctx.method_51433(tr, s, x, y, color, true) - x;
        } finally {
            GuardRuntime.endGuard(prev);
        }
    }

    /** Russian noun agreement for a block count (1 блок, 2 блока, 5 блоков). */
    private static String blocks(int n) {
        // The last digit picks the form, and the last two digits exclude 11 to 14. Examples: 21
        // gives блок, 3 gives блока, 12 gives блоков, 40 gives блоков.
        int d = n % 10, h = n % 100;
        return n + (d == 1 && h != 11 ? " блок"
            : (d >= 2 && d <= 4 && (h < 12 || h > 14)) ? " блока" : " блоков");
    }

    /** Word-wrap carrying § state across lines. */
    private static List<String> wrap(class_327 tr, String s, int maxW) {
        // Splits on single spaces only. A word wider than maxW is never broken: it stays alone on
        // its own line. An empty input returns an empty list.
        List<String> out = new ArrayList<>();
        String cur = "";
        for (String w : s.split(" ")) {
            String cand = cur.isEmpty() ? w : cur + " " + w;
            if (!cur.isEmpty() && tr.method_1727(cand) > maxW) {
                out.add(cur);
                // The new line is prefixed with the codes still active at the end of the finished
                // line, so colour and formatting carry over the break.
                cur = activeCodes(cur) + w;
            } else {
                cur = cand;
            }
        }
        if (!cur.isEmpty()) {
            out.add(cur);
        }
        return out;
    }

    /** § codes still active at the end of a line (fmt = accumulate, color = reset). */
    private static String activeCodes(String line) {
        // Stops one before the end, so a trailing § with no code character is ignored. i++ skips
        // the code character after each §.
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < line.length() - 1; i++) {
            if (line.charAt(i) == '\u00a7') {
                char k = Character.toLowerCase(line.charAt(i + 1));
                if (k == 'r') {
                    c.setLength(0);
                } else if ((k >= '0' && k <= '9') || (k >= 'a' && k <= 'f')) {
                    // A colour code drops the formats gathered so far and keeps only itself.
                    // Example: "§l§cX" yields "§c", while "§c§lX" yields "§c§l", and §r clears
                    // everything.
                    c.setLength(0);
                    c.append('\u00a7').append(k);
                } else if (k >= 'k' && k <= 'o') {
                    c.append('\u00a7').append(k);
                }
                i++;
            }
        }
        return c.toString();
    }
}
