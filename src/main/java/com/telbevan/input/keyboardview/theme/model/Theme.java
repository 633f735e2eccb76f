/*
 * Data object for a keyboard theme: id, name, font, free flag, display order, colors held as
 * strings, and icon locations. getDrawablePath resolves an icon in three steps: a per-file
 * override, then the icon set directory, then the default directory themes/<name>/.
 */
package com.telbevan.input.keyboardview.theme.model;

import java.util.HashMap;

public class Theme {
    private int id;

    private String name;

    private String font;
    /**
     * Stored as a boolean but set from an int, where only 1 means free.
     */
    private boolean isFree;

    private String backgroundColor;

    private String keyBackgroundColor;
    private String keyColor;

    private String candidateBackgroundColor;
    private String candidatePrimaryColor;
    private String candidateSecondaryColor;

    private String iconSetDir;
    /**
     * Maps an icon file name to its full path under the theme's default directory.
     */
    private HashMap<String, String> iconOverrides = new HashMap<>();

    public Theme() {
        super();
    }

    /**
     * Free is 1 for free; any other int means not free. A null iconSetDir makes getIconSetDir use
     * the default directory.
     */
    public Theme(int id, String name, String font, int free, String backgroundColor,
                 String keyBackgroundColor, String keyColor, String candidateBackgroundColor,
                 String candidatePrimaryColor, String candidateSecondaryColor, String candidateSeperatorColor,
                 String popupTextColor, String iconSetDir, int order) {
        super();
        this.id = id;
        this.name = name;
        this.font = font;
        this.isFree = free == 1;
        this.backgroundColor = backgroundColor;
        this.keyBackgroundColor = keyBackgroundColor;
        this.keyColor = keyColor;
        this.candidateBackgroundColor = candidateBackgroundColor;
        this.candidatePrimaryColor = candidatePrimaryColor;
        this.candidateSecondaryColor = candidateSecondaryColor;
        this.candidateSeperatorColor=candidateSeperatorColor;
        this.popupTextColor=popupTextColor;
        this.iconSetDir = iconSetDir;
        this.order=order;
    }




    /**
     * For example, setFree(2) stores false, the same as setFree(0).
     */
    public void setFree(int free) {
        this.isFree = free == 1;
    }
    public String getPopupTextColor() {
        return popupTextColor;
    }

    public void setPopupTextColor(String popupTextColor) {
        this.popupTextColor = popupTextColor;
    }

    private String popupTextColor;

    public String getCandidateSeperatorColor() {
        return candidateSeperatorColor;
    }

    public void setCandidateSeperatorColor(String candidateSeperatorColor) {
        this.candidateSeperatorColor = candidateSeperatorColor;
    }

    private String candidateSeperatorColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    private int order;
    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getKeyBackgroundColor() {
        return this.keyBackgroundColor;
    }

    public void setKeyBackgroundColor(String keyBackgroundColor) {
        this.keyBackgroundColor = keyBackgroundColor;
    }

    public String getKeyColor() {
        return this.keyColor;
    }

    public void setKeyColor(String keyColor) {
        this.keyColor = keyColor;
    }

    public String getCandidateBackgroundColor() {
        return this.candidateBackgroundColor;
    }

    public void setCandidateBackgroundColor(String candidateBackgroundColor) {
        this.candidateBackgroundColor = candidateBackgroundColor;
    }

    public String getCandidatePrimaryColor() {
        return this.candidatePrimaryColor;
    }

    public void setCandidatePrimaryColor(String candidatePrimaryColor) {
        this.candidatePrimaryColor = candidatePrimaryColor;
    }

    public String getCandidateSecondaryColor() {
        return this.candidateSecondaryColor;
    }

    public void setCandidateSecondaryColor(String candidateSecondaryColor) {
        this.candidateSecondaryColor = candidateSecondaryColor;
    }

    /**
     * For example, a theme named premium with no directory set returns themes/premium/.
     */
    public String getIconSetDir() {
        return iconSetDir == null ? getDefaultIconSetDir() : iconSetDir;
    }
    /**
     * Built from the current name, so a null name gives themes/null/.
     */
    public String getDefaultIconSetDir() {
        return "themes/" + getName() + "/";
    }
    /**
     * The path is fixed when the icon is marked, so a later rename does not change an override
     * that is already stored.
     */
    public void markIconOverride(String iconFileName) {
        iconOverrides.put(iconFileName, getDefaultIconSetDir() + iconFileName);
    }
    /**
     * For example, a theme named ocean with icon set directory themes/material/ and key.png marked
     * gives themes/ocean/key.png for key.png, but themes/material/shift.png for shift.png.
     */
    public String getDrawablePath(String iconFileName) {
        return iconOverrides.containsKey(iconFileName)
                ? iconOverrides.get(iconFileName)
                : getIconSetDir() + iconFileName;
    }

    public void setIconSetDir(String iconSetDir) {
        this.iconSetDir = iconSetDir;
    }

}
