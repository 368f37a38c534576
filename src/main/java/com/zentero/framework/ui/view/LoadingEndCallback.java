/*
 * Called when the loading view's dismiss fade has completed.
 */
package com.zentero.framework.ui.view;

interface LoadingEndCallback {
	public abstract void onFinished();

}
