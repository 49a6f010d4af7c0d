/*
 * End-to-end checks of player-facing behaviour, each on a new world in a temporary folder, driven
 * by console-style commands through Play whose printed lines the assertions search. The helpers
 * build on one another: open places and uses the terminal at 2 64 0 so later commands act on its
 * screen, list and tab reopen that screen from a clean state, and ends, series and news work out
 * the expected values by calling Exchange, News and StarWarsCompat directly. The static helpers
 * reach the server and client player through Play, so they work only after a Play has been
 * created.
 */
package com.zenlebex;

import static com.zenlebex.compat.StarWarsCompat.*;
import static com.zenlebex.market.Commodity.*;
import static com.zenlebex.market.Exchange.*;
import static java.util.Comparator.comparing;
import static org.junit.jupiter.api.Assertions.*;

import com.zenlebex.client.HoloNetScreen;
import com.zenlebex.market.Commodity;
import com.zenlebex.network.*;
import com.zenlebex.news.News;
import com.zenlebex.registry.*;
import com.zenlebex.terminal.Terminal;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test per job of JOBS.md. */
class JobsTest {
    /**
     * T is the namespace prefix for ids; PLACE and USE put down and open the terminal at 2 64 0,
     * which act also targets; BAR, HAND, CHIME and NEWS are the line starts that has() matches
     * against.
     */
    static final String T = "starwars_holonet:", O = "overworld", BAR = "Player bar: ", HAND = "slot 0 (hand): ",
            CHIME = "sound: " + T + "holonet_chime", PLACE = "place 2 64 0 north", USE = "use 2 64 0",
            NEWS = "Player chat: [HoloNet] ";
    /**
     * JUnit gives each test its own folder, so worlds never leak between tests; savedBetweenRuns
     * reopens the same folder to test loading.
     */
    @TempDir Path dir;

    static MinecraftServer s() { return Play.server(); }

    /**
     * Each expected line must appear as a whole line: the leading newline lets the first line
     * match, and Play.run ends every line with a newline, so "b" is found in "a\nb\n" but not in
     * "ab\n".
     */
    static void has(String out, String... lines) {
        for (String l : lines) assertTrue(("\n" + out).contains("\n" + l + "\n"), () -> l + " not in:\n" + out);
    }

    /**
     * The regex needs exactly one capture group of digits, found anywhere since (?s) lets .*?
     * cross lines; with no match, replaceFirst returns the whole text and parseInt throws
     * NumberFormatException.
     */
    static int num(String out, String regex) { return Integer.parseInt(out.replaceFirst("(?s).*?" + regex + ".*", "$1")); }

    /** A new game with a terminal at 2 64 0, open on News; then the commands. */
    Play open(String... then) {
        Play p = new Play(dir);
        p.run(PLACE, USE);
        p.run(then);
        return p;
    }

    /**
     * giveCredits also sends an action-bar line, so "Player bar: +n ¢ test" turns up in the next
     * run's output.
     */
    static void credit(int n) { giveCredits(Play.player(), n, "test"); }

    /**
     * Sends a terminal action payload straight to the server for the block at 2 64 0, reaching
     * cases no screen button offers, such as buying one's own listing or claiming with nothing
     * owed.
     */
    static void act(int action, long number) {
        PacketDistributor.sendToServer(new HoloActionPayload(new BlockPos(2, 64, 0), action, 0, number));
    }

    /** Holds "ITEM N" and lists it at price on a new screen. */
    static String list(Play p, String item, int price) {
        return p.run("hold " + T + item, "join Player", USE, "click Auctions", "type " + price, "click List");
    }

    /**
     * The output of the setup commands is discarded; only the reopened screen on the chosen tab is
     * returned, so it shows the state after setup.
     */
    static String tab(Play p, String tab, String... first) {
        p.run(first);
        return p.run(USE, "click " + tab, "screen");
    }

    /**
     * Sums n units where unit i costs round(unit × f^i) in float, the stepped price the Exchange
     * charges or pays; unit 100, f 1.02, n 3 gives 100 + 102 + 104 = 306.
     */
    static int series(int unit, double f, int n) {
        return IntStream.range(0, n).map(i -> Math.round(unit * (float) Math.pow(f, i))).sum();
    }

    /**
     * Builds the "cheapest … · sells best …" line for a good over the companion's planets; with no
     * planets the min and max are empty and get() throws.
     */
    static String ends(Commodity c) {
        var w = planets(s()).stream().map(k -> k.location().getPath()).toList();
        String lo = w.stream().min(comparing(x -> price(s(), x, c))).get();
        String hi = w.stream().max(comparing(x -> sellPrice(s(), x, c))).get();
        return "cheapest " + planetName(lo) + " " + price(s(), lo, c) + "¢ · sells best " + planetName(hi) + " "
                + sellPrice(s(), hi, c) + "¢";
    }

    /**
     * Stories come out newest first, so index 0 is the latest; each becomes its kind's tag plus
     * the plain text.
     */
    static List<String> news() {
        return News.get(s()).stories().stream().map(x -> x.kind().tag + " " + GuiGraphics.plain(x.text())).toList();
    }

    @Test
    void start() {
        // After 600 ticks the first bulletins exist, which the closing assertion relies on; the
        // other lines fail if a registry entry or payload type is missing.
        new Play(dir).run("tick 600");
        for (Commodity c : values()) assertNotNull(BuiltInRegistries.ITEM.getKey(c.item()));
        List.of(ModBlocks.HOLONET_TERMINAL, ModItems.HOLONET_TERMINAL, ModItems.TAB, ModSounds.HOLONET_CHIME,
                ModSounds.MARKET_TRADE, ModSounds.TERMINAL_BOOT).forEach(h -> h.get());
        PayloadRegistrar.find(HoloStatePayload.TYPE, false);
        PayloadRegistrar.find(HoloActionPayload.TYPE, true);
        assertFalse(news().isEmpty());
    }

    @Test
    void creativeTab() {
        // The expected dump is built up line by line: the terminal entry, then each of the six
        // goods with its rarity and the shared stack size and tooltip text.
        String want = "tab " + T + "holonet: HoloNet, icon HoloNet Terminal\nHoloNet Terminal (common, stacks to 64)\n";
        for (String g : List.of("Spice Crate (common", "Bacta Canister (common", "Tibanna Canister (common",
                "Coaxium Vial (rare", "Corusca Gem (uncommon", "Wroshyr Lumber (common"))
            want += g + ", stacks to 16)\n  Trade good. Prices differ from world to world: check a HoloNet terminal.\n";
        assertEquals(want, new Play(dir).run("tab"));
        var tip = new ArrayList<Component>();
        // Only the tooltip list is read, so the other arguments are left null.
        SPICE.item().appendHoverText(null, null, tip, null);
        assertTrue(tip.get(0).getVisualOrderText().text().startsWith("§7")); // grey
    }

    @Test
    void placeTerminal() {
        Play p = new Play(dir);
        // The block faces back toward the direction given: placed north it faces south, placed
        // east it faces west.
        has(p.run(PLACE, "block 2 64 0"), T + "holonet_terminal[facing=south]");
        has(p.run("place 3 64 0 east", "block 3 64 0"), T + "holonet_terminal[facing=west]");
    }

    @Test
    void useTerminal() {
        Play p = new Play(dir);
        // Near stands on Tatooine at 6 64 0, a few blocks from where Player then places the
        // terminal, so the boot sound must reach both; the credit of 6,629 checks the grouped
        // balance in the header.
        p.run("join Near", "goto tatooine", "tp 6 64 0", "join Player", "goto tatooine", PLACE);
        credit(6629);
        has(p.run(USE, "screen", "stats"), "Player sound: " + T + "terminal_boot", "Near sound: " + T + "terminal_boot",
                "HOLONET Tatooine  6,629 ¢", "(News)  [Exchange]  [Auctions]", "holonet_terminals_accessed = 1");
    }

    @Test
    void switchTabs() {
        // The screen object is kept so the last assertion can prove tab clicks redraw the same
        // screen rather than opening a new one.
        Play p = open();
        var screen = Minecraft.getInstance().screen;
        has(p.run("click Exchange", "screen"), "[News]  (Exchange)  [Auctions]");
        has(p.run("click Auctions", "screen"), "[News]  [Exchange]  (Auctions)");
        has(p.run("click News", "screen"), "(News)  [Exchange]  [Auctions]");
        assertSame(screen, Minecraft.getInstance().screen, "refreshed in place");
    }

    @Test
    void newsTab() throws Exception {
        Play p = open();
        // A new world has no bulletins before its first one, so the placeholder text shows.
        has(p.run("screen"), "No news yet. Check back in the morning.");
        // 48600 ticks are two days of 24000 plus 600, enough for bulletins on days 0, 1 and 2; the
        // first page shows Today above Yesterday and leaves out the older one.
        String top = p.run("tick 48600", USE, "screen"); // bulletins of days 0-2
        assertTrue(top.indexOf("\nToday  GALAXY ") < top.indexOf("\nYesterday  ") && !top.contains("2 days"), top);
        // The private view field is read by reflection to check the formatting codes, which the
        // plain screen dump strips.
        var f = HoloNetScreen.class.getDeclaredField("view");
        f.setAccessible(true);
        assertTrue(f.get(Minecraft.getInstance().screen).toString().contains("\"§8Today  §f§lGALAXY§r §f"));
        // Four scrolls of -3 move far enough down that the day-2 bulletin is visible and today's
        // has left the view.
        String down = p.run("scroll -3", "scroll -3", "scroll -3", "scroll -3", "screen");
        assertTrue(down.contains("\n2 days ago  MARKETS ") && !down.contains("Today  GALAXY"), down);
    }

    @Test
    void exchangeTab() {
        // Only Spice is held, so only its row shows a count and an active [Sell]; the other rows
        // show (Sell) in parentheses, and each row is followed by its ends() line.
        String out = open("give " + T + "spice_crate 5").run("click Exchange", "screen");
        for (Commodity c : values())
            has(out, "<" + BuiltInRegistries.ITEM.getKey(c.item()).getPath() + ">  " + c.label + (c == SPICE ? " ×5  " : "  ")
                    + price(s(), O, c) + " ¢ / " + sellPrice(s(), O, c) + " ¢  [Buy]  " + (c == SPICE ? "[Sell]" : "(Sell)"), ends(c));
    }

    @Test
    void buyGoods() {
        Play p = open("click Exchange");
        // With no credits a shift-click on Buy quotes the cost of 8 units instead of buying; the
        // quote is eight units stepped 2% up from p0.
        int p0 = price(s(), O, SPICE);
        has(p.run("click Buy 1 shift"), BAR + "8× Spice costs " + fmt(series(p0, 1.02, 8)) + " here.");
        credit(5000);
        has(p.run("click Buy 1", "inv", "stats"), BAR + "Bought 1× Spice for " + fmt(p0) + " (Best buyer: "
                + ends(SPICE).replaceAll(".*best (.+) (\\d+)¢", "$1 $2 ¢/ea)"), "Player sound: " + T + "market_trade",
                HAND + "1× Spice Crate", "credits: " + fmt(5000 - p0), "commodities_traded = 1");
        // The first purchase raised the price, so the next 8 units are stepped from the higher p1;
        // commodities_traded counts units, 1 + 8 = 9.
        int p1 = price(s(), O, SPICE);
        assertTrue(p1 > p0);
        has(p.run("click Buy 1 shift", "inv", "stats"), HAND + "9× Spice Crate",
                "credits: " + fmt(5000 - p0 - series(p1, 1.02, 8)), "commodities_traded = 9");
        // 560 lumber fill 35 slots at 16 a stack, and the 9 spice fill one more, so all 36 slots
        // are taken and the bought Bacta (row 2) is dropped.
        has(p.run("give " + T + "wroshyr_lumber 560", "click Buy 2"), "Player drop: 1× Bacta Canister");
    }

    @Test
    void sellGoods() {
        Play p = open("give " + T + "spice_crate 5", "click Exchange");
        // Selling one unit lowers the sell price, so the next four are stepped 2% down from the
        // new price, read after that sale.
        int u = sellPrice(s(), O, SPICE);
        has(p.run("click Sell 1"), BAR + "+" + fmt(u) + " sold 1× Spice");
        int pay = series(sellPrice(s(), O, SPICE), 0.98, 4);
        has(p.run("click Sell 1 shift", "inv"), BAR + "+" + fmt(pay) + " sold 4× Spice", "credits: " + fmt(u + pay), "experience: 0");
        has(p.run("give " + T + "spice_crate 1", USE, "click Exchange", "hold", "click Sell 1"),
                BAR + "You have no Spice to sell.");
        // On Tatooine lumber sells high enough for the high-demand bonus: 10% of the pay, at least
        // 5 credits, and 4 experience a unit, so 8 for the 2 held.
        p.run("goto tatooine", PLACE, "give " + T + "wroshyr_lumber 2");
        pay = series(sellPrice(s(), "tatooine", WROSHYR), 0.98, 2);
        pay += Math.max(5, Math.round(pay * 0.1f));
        has(tab(p, "Exchange") + p.run("click Sell 6 shift", "inv"),
                BAR + "+" + fmt(pay) + " sold 2× Wroshyr lumber (high-demand trade bonus!)", "experience: 8");
    }

    @Test
    void pricesMove() {
        Play p = open();
        // Three Exchange snapshots: day 0, day 1, and day 1 switched from the default imperial era
        // to clone_wars.
        String day0 = tab(p, "Exchange"), day1 = tab(p, "Exchange", "tick 24000"), era = tab(p, "Exchange", "era clone_wars");
        assertNotEquals(day0, day1);
        // Coaxium's era multiplier goes from 1.2 to 1.25 and Spice's from 1.2 to 1, so the era
        // prices are the day-1 prices scaled by those ratios, within 1 credit of rounding.
        assertEquals(num(day1, "Coaxium  (\\d+)") * 1.25 / 1.2, num(era, "Coaxium  (\\d+)"), 1);
        assertEquals(num(day1, "Spice  (\\d+)") / 1.2, num(era, "Spice  (\\d+)"), 1);
        String t = tab(p, "Exchange", "goto tatooine", PLACE);
        assertTrue(num(t, "Wroshyr lumber  (\\d+)") > 3 * num(t, "Wroshyr lumber.*\\n.*cheapest Kashyyyk (\\d+)"), t);
        // Day 0's push of 8 is saved and 20% less by day 1.
        p = new Play(dir.resolve("a"));
        tab(p, "Exchange", PLACE);
        credit(5000);
        p.run("click Buy 1 shift", "quit");
        int pushed = num(tab(new Play(dir.resolve("a")), "Exchange", PLACE, "tick 24000"), "Spice ×8  (\\d+)");
        // Eight bought units push the price by 1.02^8, and a day removes 20% of the excess over 1;
        // the check relies on day-1 Spice prices matching the first world's.
        assertEquals(num(day1, "Spice  (\\d+)") * (1 + (Math.pow(1.02, 8) - 1) * 0.8), pushed, 1.1);
    }

    @Test
    void listItem() {
        Play p = open("hold " + T + "bacta_canister 3", "click Auctions");
        assertEquals("", p.run("click List")); // an empty price box sends nothing
        // 1,000,001 is over the limit, so the listing is refused and the 3 Bacta stay in hand.
        has(p.run("type 1000001", "click List", "inv"), BAR + "Set a price between 1 and 1,000,000 ¢.", HAND + "3× Bacta Canister");
        has(p.run("join Player", USE, "click Auctions", "type 5", "hold", "click List"),
                BAR + "Hold the item you want to sell.");
        // Listing charges nothing, so the balance stays at 0 while the listing runs 72h.
        String out = list(p, "bacta_canister 3", 500) + p.run("screen", "inv");
        has(out, BAR + "Listed 3× Bacta Canister for 500 ¢", "<bacta_canister>  Bacta Canister  [Withdraw]",
                "3  500 ¢ · Player · 72h left", "credits: 0 ¢");
        assertFalse(out.contains(HAND)); // escrowed
        // Seven more listings make 8; the ninth is refused and its item stays in hand.
        for (int i = 0; i < 7; i++) list(p, "spice_crate 1", 10);
        has(list(p, "spice_crate 1", 10) + p.run("inv"), BAR + "You already have 8 listings up.", HAND + "1× Spice Crate");
    }

    @Test
    void buyListing() {
        Play p = open();
        list(p, "bacta_canister 3", 2500);
        p.run("join Buyer", USE);
        // Buyer gets 2,600 and then loses 200, so 2,400 falls short of the 2,500 price until the
        // 200 is given back.
        credit(2600);
        tab(p, "Auctions");
        spend(Play.player(), 200);
        has(p.run("click Buy"), "Buyer bar: You can't afford 2,500 ¢.");
        credit(200);
        has(tab(p, "Auctions") + p.run("click Buy", "inv"), "Buyer bar: Bought 3× Bacta Canister from Player", HAND + "3× Bacta Canister",
                NEWS + "Your Bacta Canister sold for 2,500 ¢. Collect it at any terminal.");
        assertEquals("EXCHANGE Bacta Canister changes hands on the HoloNet for 2,500 ¢.", news().get(0));
        // The seller is owed 95% of 2,500, which is 2375, until collecting it.
        has(p.run("join Player", USE, "click Auctions", "screen"), "{price ¢}  (List item in hand)  [Collect 2375 ¢]");
        list(p, "spice_crate 2", 50);
        // The second listing has id 2; buying one's own listing withdraws it and returns the
        // goods, and the 2375 stays uncollected so the balance is still 0.
        act(Terminal.A_BUY_LISTING, 2); // Buy on one's own listing
        has(p.run("inv"), BAR + "Listing withdrawn.", HAND + "2× Spice Crate", "credits: 0 ¢");
    }

    @Test
    void withdrawListing() {
        Play p = open();
        list(p, "bacta_canister 3", 500);
        has(p.run("click Withdraw", "screen", "inv"), BAR + "Listing withdrawn.", HAND + "3× Bacta Canister",
                "Nothing for sale. Be the first: hold an item, set a price, list it.");
    }

    @Test
    void collect() {
        Play p = open();
        list(p, "bacta_canister 3", 1000);
        list(p, "spice_crate 2", 50);
        p.run("join Buyer", USE);
        credit(1000);
        // Buyer takes the first listing for 1,000, and 72000 ticks expire the unsold Spice
        // listing, so Collect pays 95% of 1,000, which is 950, and returns the 2 Spice.
        p.run("click Auctions", "click Buy", "tick 72000", "join Player", USE, "click Auctions");
        has(p.run("click Collect", "inv"), BAR + "+950 ¢ auction sales", HAND + "2× Spice Crate", "credits: 950 ¢");
        // A second claim finds nothing and leaves the balance at 950.
        act(Terminal.A_CLAIM, 0);
        has(p.run("inv"), BAR + "Nothing waiting for you.", "credits: 950 ¢");
    }

    @Test
    void listingsExpire() {
        Play p = open();
        list(p, "bacta_canister 3", 500);
        // One tick short of 72000 the listing shows 1h left; one more tick moves it to the
        // seller's returns.
        has(tab(p, "Auctions", "tick 71999"), "3  500 ¢ · Player · 1h left");
        String out = tab(p, "Auctions", "tick 1");
        assertTrue(out.contains("Nothing for sale") && out.contains("[Collect +1 items]"), out);
    }

    @Test
    void savedBetweenRuns() {
        // 600 ticks give the first bulletin so it can be seen after reloading; quit saves, and a
        // new Play on the same folder loads the hand, balance, news and listing.
        Play p = open("tick 600");
        list(p, "bacta_canister 3", 2500);
        credit(9004);
        p.run("give " + T + "spice_crate 2", "quit");
        has(new Play(dir).run("inv", PLACE, USE, "screen", "click Auctions", "screen"),
                HAND + "2× Spice Crate", "credits: 9,004 ¢", "Today  GALAXY Senate debates new tariffs on Outer Rim",
                "<bacta_canister>  Bacta Canister  [Withdraw]", "3  2,500 ¢ · Player · 72h left");
    }

    @Test
    void newsroom() {
        Play p = new Play(dir);
        // Wanted level 0 keeps a wanted notice out of the first bulletins.
        p.run("wanted 0", "tick 600");
        assertLinesMatch(List.of("GALAXY Senate debates new tariffs on Outer Rim shipping lanes.",
                "MARKETS .+ glut on .+: prices crash to \\d+ ¢\\.", "MARKETS .+ shortage on .+: buyers pay \\d+ ¢ a unit\\."), news());
        // Territory and wanted changes are broadcast only at the next 600-tick mark: 599 more
        // ticks (tick 1199) print nothing, and the following tick (1200) broadcasts both with a
        // chime.
        assertEquals("", p.run("territory tatooine 60", "wanted 3", "tick 599"));
        has(p.run("tick 1"), NEWS + "Tatooine falls to the Empire. Imperial garrisons tighten their grip.",
                NEWS + "WANTED by the Empire: Player, last seen on Overworld. Reward: 4,500 ¢, alive or otherwise.",
                "Player " + CHIME);
        // By tick 24000 the newest story is the clone-wars galaxy headline.
        p.run("era clone_wars", "tick 22800");
        assertEquals("GALAXY Jedi Council dispatches generals to reinforce Outer Rim sieges.", news().get(0));
    }

    @Test
    void storyEvents() {
        // Each story command is an event name followed by its arguments split by |; news() lists
        // newest first, so the expected headlines run opposite to the commands.
        String out = new Play(dir).run("story conquest_won|hoth", "story conquest_lost|bespin", "story conquest_space|naboo",
                "story quest|ds|Trench Run", "story era|e|the Clone Wars", "story kessel_record|12", "story dogfight_end|sim|7",
                "story table_win|Sabacc|5000", "story ending|light", "stats");
        assertLinesMatch(List.of("HEROES LIGHT TRIUMPHS: .*", "EXCHANGE HIGH ROLLER: Player wins 5,000 ¢ at Sabacc!",
                "HEROES SIMULATOR ACE: .* 7 waves .*", "GALAXY SPEED RECORD: .* 12s .*", "GALAXY .* enters the Clone Wars!",
                "HEROES BREAKING: The Death Star .*", "WAR SPACE BATTLE: .* Naboo!", "WAR DEFEAT: .* Bespin; .*",
                "WAR VICTORY: Player .* Hoth!"), news());
        has(out, "conquest_news_broadcast = 1", "heroic_news_headlines = 1");
        // Split count minus one counts the chimes only because the output ends with stats lines,
        // not a chime, so no trailing empty piece is dropped.
        assertEquals(6, out.split(CHIME).length - 1, out);
    }

    @Test
    void heroicKills() {
        Play p = new Play(dir);
        // None of these posts news: companion mobs below the amount that counts, and a warden,
        // which is not a companion mob; wampa at 149 is silent where 150 posts.
        assertEquals("", p.run("kill starwarsmod:womp_rat 10", "kill starwarsmod:wampa 149", "kill minecraft:warden 500"));
        has(p.run("kill starwarsmod:rancor 200", "goto hoth", "kill starwarsmod:wampa 150", "stats"),
                NEWS + "Player defeats Rancor on Overworld!", NEWS + "Player defeats Wampa on Hoth!",
                "Player " + CHIME, "heroic_news_headlines = 2");
    }

    @Test
    void postingNews() {
        Play p = new Play(dir);
        p.run("join Other", "join Player");
        // A post with false is stored but not sent to chat, while true sends it to every player
        // with a chime; both end up in news(), newest first.
        News.post(s(), News.Kind.GALAXY, "Quiet news", false);
        assertEquals("", p.run(""));
        News.post(s(), News.Kind.WAR, "Big news", true);
        has(p.run(""), NEWS + "Big news", "Other chat: [HoloNet] Big news", "Player " + CHIME, "Other " + CHIME);
        assertEquals(List.of("WAR Big news", "GALAXY Quiet news"), news());
    }

    @Test
    void outOfRange() {
        Play p = open();
        String news = p.run("screen");
        // The terminal refuses actions at x 10.6 yet accepts them at 10.5, and refuses them from
        // another dimension even at the same coordinates, leaving the screen unchanged.
        assertEquals("", p.run("tp 10.6 64.5 0.5", "click Exchange"));
        assertEquals("", p.run("tp 0.5 64 0.5", "goto the_nether", "click Exchange"));
        assertEquals(news, p.run("screen"));
        has(p.run("goto overworld", "tp 10.5 64.5 0.5", "click Exchange", "screen"), "[News]  (Exchange)  [Auctions]");
    }

    @Test
    void credits() {
        Play p = new Play(dir);
        var pl = Play.player();
        giveCredits(pl, 1234, "a reason");
        has(p.run("inv"), BAR + "+1,234 ¢ a reason", "credits: 1,234 ¢");
        // Spending one credit more than the balance fails and takes nothing; spending the exact
        // balance leaves 0.
        assertFalse(spend(pl, 1235));
        assertTrue(spend(pl, 1234) && balance(pl) == 0);
        assertEquals("1,234,567 ¢", fmt(1234567));
    }
}
