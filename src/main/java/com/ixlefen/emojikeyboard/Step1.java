package com.ixlefen.emojikeyboard;

/**
 * Empty subclass; all behaviour comes from the com.selvoro base class.
 */
public class Step1 extends com.selvoro.emojikeyboard.ui.Step1 {
}
