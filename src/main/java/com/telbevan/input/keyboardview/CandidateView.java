/*
 * Builds the candidate strip as a horizontal row of text cells, styled once from the theme read at
 * construction and rebuilt in full on each setSuggestions call. A tap on a cell calls
 * pickSuggestionManually on the KeyBoardEnglish service with that cell's index. setService must
 * therefore be called before any cell can be tapped.
 */
package com.telbevan.input.keyboardview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevan.input.keyboardview.theme.SettingsValues;
import com.telbevan.input.keyboardview.theme.model.Theme;

import java.util.List;

/**
 * The candidate strip: one word per cell, in the theme's candidate colours. Tapping a word
 * picks it by its index.
 */
public class CandidateView extends LinearLayout {

    private KeyBoardEnglish service;
    /**
     * Read once in the constructor, so a later theme change does not reach this strip.
     */
    private final int textColor;

    public CandidateView(Context context) {
        super(context);
        Theme theme = SettingsValues.getInstance(context).getThemeValue();
        // The theme's colours are bare hex digits, and parseColor needs the '#' in front.
        setBackgroundColor(Color.parseColor("#" + theme.getCandidateBackgroundColor()));
        textColor = Color.parseColor("#" + theme.getCandidatePrimaryColor());
        // The strip is at least 48 dp tall (144 px at density 3), even when it holds no words.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public void setService(KeyBoardEnglish service) {
        this.service = service;
    }

    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        removeAllViews();
        // A null list leaves the strip empty, as clear does. The completions and typedWordValid
        // flags do not change what is shown.
        if (suggestions == null) return;
        for (int i = 0; i < suggestions.size(); i++) {
            final int index = i;
            TextView word = new TextView(getContext());
            word.setText(suggestions.get(i));
            word.setTextColor(textColor);
            word.setTextSize(18);
            word.setSingleLine();
            word.setGravity(Gravity.CENTER);
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.pickSuggestionManually(index);
                }
            });
            // Width 0 with weight 1 gives every word an equal share, so three words each take a
            // third of the strip.
            addView(word, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void clear() {
        removeAllViews();
    }
}
