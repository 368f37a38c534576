package com.zentero.framework.ui.view;

enum AnimState {
	NONE, SHOWING, NORMAL, DISMISSING
}
