package com.ixlefen.emojikeyboard;

/**
 * Empty subclass; all behaviour comes from the com.selvoro base class.
 */
public class EmojiApplication extends com.selvoro.emojikeyboard.EmojiApplication  {
}
