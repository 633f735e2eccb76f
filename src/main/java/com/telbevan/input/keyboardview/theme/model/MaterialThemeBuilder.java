/*
 * Builds a Theme in fixed steps that the return types enforce: primary color, then dark color,
 * then light color, then optional settings, then build. Every step object holds the same Theme and
 * changes it in place, so build returns that one object.
 */
package com.telbevan.input.keyboardview.theme.model;

public class MaterialThemeBuilder {
    private Theme theme;
    public boolean isLight = false;

    public MaterialThemeBuilder(int order, String name) {
        theme = new Theme();
        theme.setId(order);
        theme.setName(name);
        theme.setIconSetDir("themes/material/");
        theme.setFont("helvetica");
    }

    /**
     * One primary color fills the background, the key background and the popup text.
     */
    public BuilderDarkColor setPrimaryColor(String color) {
        theme.setBackgroundColor(color);
        theme.setKeyBackgroundColor(color);
        theme.setPopupTextColor(color);
        return new BuilderDarkColor(theme);
    }

    public class BuilderDarkColor {
        private Theme theme;

        public BuilderDarkColor(Theme theme) {
            this.theme = theme;
        }

        /**
         * The dark color becomes the candidate bar background.
         */
        public BuilderLightColor setDarkColor(String color) {
            theme.setCandidateBackgroundColor(color);
            return new BuilderLightColor(theme);
        }
    }

    public class BuilderLightColor {
        private Theme theme;

        public BuilderLightColor(Theme theme) {
            this.theme = theme;
        }

        /**
         * The light color becomes the candidate separator.
         */
        public Builder setLightColor(String color) {
            theme.setCandidateSeperatorColor(color);
            return new Builder(theme);
        }
    }

    public class Builder {
        private Theme theme;
        private boolean isLight = false;

        public Builder(Theme theme) {
            this.theme = theme;
        }

        /**
         * Switches the icon directory and makes build use dark text (212121) instead of white.
         * Whichever of light or setIconSetDir is called last decides the directory.
         */
        public Builder light() {
            isLight = true;
            theme.setIconSetDir("themes/material-light/");
            return this;
        }

        public Builder setIconSetDir(String iconSetDir) {
            theme.setIconSetDir(iconSetDir);
            return this;
        }

        /**
         * The override path uses the theme's default directory, themes/<name>/, not the icon set
         * directory.
         */
        public Builder markIconOverride(String iconFileName) {
            theme.markIconOverride(iconFileName);
            return this;
        }

        public Builder setFont(String font) {
            theme.setFont(font);
            return this;
        }

        public Builder setOrder(int order) {
            theme.setOrder(order);
            return this;
        }

        /**
         * Marks the theme as not free. It then gives keys and both candidate text colors one
         * contrast color, chosen by whether light was called. Calling it twice returns the same
         * object.
         */
        public Theme build() {
            theme.setFree(0);

            String contrastColor = isLight ? "212121" : "ffffff";
            theme.setKeyColor(contrastColor);
            theme.setCandidatePrimaryColor(contrastColor);
            theme.setCandidateSecondaryColor(contrastColor);

            return theme;
        }
    }
}
