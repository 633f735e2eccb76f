/*
 * Exposes the Japanese keyboard model and a factory for its view, which MozcBaseService calls on
 * every start of the Japanese keyboard.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.content.Context;
import android.view.View;

import org.dorsabex.android.inputmethod.japanese.model.JapaneseSoftwareKeyboardModel;

/**
 * Builds the Japanese keyboard for its model.
 */
public interface ViewManagerInterface {

    JapaneseSoftwareKeyboardModel getJapaneseSoftwareKeyboardModel();

    void setJapaneseSoftwareKeyboardModel(JapaneseSoftwareKeyboardModel model);

    View createMozcView(Context context);
}
