// Stand-in for the game's chat Component: literal or translated text with a leading style code.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.fml.ModList;

public final class Component {
    /** en_us.json of every loaded mod, read the first time a key of that mod's is looked up. */
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> READ = new HashSet<>();

    private final String text;
    private final boolean translate;
    private final String style;

    private Component(String text, boolean translate, String style) {
        this.text = text;
        this.translate = translate;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, false, "");
    }

    public static Component translatable(String key) {
        return new Component(key, true, "");
    }

    public Component withStyle(ChatFormatting format) {
        return new Component(text, translate, style + format);
    }

    /** The text without its style; an unknown key reads as itself. */
    public String getString() {
        return translate ? translate(text) : text;
    }

    /** The text with its style codes, as one line. */
    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(style + getString());
    }

    private static synchronized String translate(String key) {
        for (String mod : ModList.get().ids()) {
            if (READ.add(mod)) read(mod);
        }
        return LANG.getOrDefault(key, key);
    }

    private static void read(String mod) {
        InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/en_us.json");
        if (in == null) return;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> lines = new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
            LANG.putAll(lines);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the lang file of " + mod, e);
        }
    }

    @Override
    public String toString() { return getString(); }
}
