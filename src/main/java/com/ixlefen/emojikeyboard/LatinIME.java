package com.ixlefen.emojikeyboard;

/**
 * Empty subclass; all behaviour comes from the com.selvoro base class.
 */
public class LatinIME extends com.selvoro.emojikeyboard.LatinIME {
}
