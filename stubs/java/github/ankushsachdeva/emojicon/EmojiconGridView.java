/*
 * Stand-in for the emojicon library's EmojiconGridView, which no registry serves: a grid of emoji
 * that tells its listener which one is tapped.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /** Smileys, hands, hearts and objects, by code point. */
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F622, 0x1F44D,
            0x1F44F, 0x1F64F, 0x2764, 0x1F525, 0x1F389, 0x2B50};

    /**
     * Always shows the same twelve emoji in a plain GridView, where the library's grid is given
     * its emoji as an argument.
     */
    public EmojiconGridView(Context context, final EmojiconsPopup popup) {
        super(context);
        final String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) emoji[i] = new String(Character.toChars(EMOJI[i]));
        setNumColumns(6);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popup.onEmojiconClickedListener != null) {
                    popup.onEmojiconClickedListener.onEmojiconClicked(new Emojicon(emoji[position]));
                }
            }
        });
    }
}
