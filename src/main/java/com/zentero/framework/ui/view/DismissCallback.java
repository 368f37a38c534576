/*
 * Called once the dialog card's dismiss animation has finished.
 */
package com.zentero.framework.ui.view;

interface DismissCallback {

	public abstract void onDismissed();

}
