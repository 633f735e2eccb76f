/*
 * Stand-in for the amplify library's DefaultLayoutPromptView, which no registry serves: the app
 * only declares a field of it.
 */
package com.github.stkent.amplify.prompt;

/**
 * An empty class here, unlike amplify's, which is a view.
 */
public class DefaultLayoutPromptView {
}
