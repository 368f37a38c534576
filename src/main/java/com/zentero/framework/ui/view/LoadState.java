package com.zentero.framework.ui.view;

enum LoadState {
	NONE, SHOWING, PROGRESSING, DISMISSING
}
