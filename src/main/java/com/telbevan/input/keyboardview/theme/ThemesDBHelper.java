/*
 * Keeps an in-memory list of built-in themes, filled once when the class loads, and looks themes
 * up by name. getTheme returns the stored Theme object itself when a name matches. Otherwise it
 * returns a newly built dark theme. getThemeList returns a new list of the names in list order.
 */
package com.telbevan.input.keyboardview.theme;

import com.telbevan.input.keyboardview.theme.model.Theme;

import java.util.ArrayList;

public class ThemesDBHelper {
    private static ArrayList<Theme> ALL_THEMES;

    static {
        ALL_THEMES = new ArrayList<>();
        // A null icon directory makes getIconSetDir fall back to themes/premium/. Free is 0, so
        // this theme is not free.
        ALL_THEMES.add(new Theme(2,"premium","helvetica",0,"eff2f5","eff2f5",
                "6b6b6b","e3ebee","48b7ac","6b6b6b","ffffff","212121",
                null,4));


    }

    public static Theme getTheme(String themeName) {
        for(int i = 0; i< ALL_THEMES.size(); i++) {
            if (ALL_THEMES.get(i).getName().equals(themeName)) {
                return ALL_THEMES.get(i);
            }
        }
        // Reached for any name with no match, including null, because equals(null) is false.
        return getDefaultTheme();
    }

    public static ArrayList<String> getThemeList() {
        ArrayList<String> themeNames = new ArrayList<>();
        for(Theme theme : ALL_THEMES) {
            themeNames.add(theme.getName());
        }
        return themeNames;
    }

    private static Theme getDefaultTheme() {
        Theme theme = new Theme();
        theme.setName("dark");
        theme.setFont("helvetica");
        theme.setFree(1);
        theme.setBackgroundColor("2a2b2d");
        theme.setKeyBackgroundColor("2a2b2d");
        theme.setKeyColor("d9dddf");
        theme.setCandidateBackgroundColor("303135");
        theme.setCandidatePrimaryColor("70C174");
        theme.setCandidateSecondaryColor("808080");
        theme.setCandidateSeperatorColor("202122");
        theme.setPopupTextColor("70C174");
        return theme;
    }

}
