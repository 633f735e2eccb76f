/*
 * Lists three shift states, from no capitals through first-letter to all capitals.
 */
package com.telbevan.input.keyboardview.theme;

public enum SHIFT_STATE {
    LOWER,
    UPPER_FIRST,
    UPPER_ALL
}
