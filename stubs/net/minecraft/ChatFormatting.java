// Stand-in for the game's ChatFormatting: the formatting codes the mod uses, printed as §code.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
