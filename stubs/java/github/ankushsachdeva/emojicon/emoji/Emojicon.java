/*
 * Stand-in for the emojicon library's Emojicon, which no registry serves: one emoji.
 */
package github.ankushsachdeva.emojicon.emoji;

/**
 * Unlike the library's, no factory methods or equals.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
