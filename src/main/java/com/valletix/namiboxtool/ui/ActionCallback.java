/*
 * Callback type with one no-argument method, perform, which implementers run as an action.
 */
package com.valletix.namiboxtool.ui;

public interface ActionCallback {

	public void perform();

}
