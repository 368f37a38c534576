/*
 * Loads drawables by integer id from one packaged resource file through GsDrawableLoader and
 * applies them to views. A single lazily created instance keeps the application context that every
 * load uses. Each setter wraps its work in try/catch and only logs failures, so a bad id or view
 * never throws to the caller. The state-list helpers add the same five state sets in the same
 * order, so a pressed, focused or disabled view is drawn the same way whether the source is an
 * image, a background or a color.
 */
package com.qihoo.gamecenter.sdk.social.plugin.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.drawable.GsDrawableLoader;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

/**
 * Description: 图片加载.图片加载
 */
public class DrawableLoader { 
	private DrawableLoader() {
		
	}

	/**
	 * Created on the first getInstance call with a non-null context and never replaced.
	 */
	private static DrawableLoader instance = null;
	/**
	 * Application context rather than the caller's, so holding it statically does not keep an
	 * activity alive.
	 */
	private static Context appContext = null;

	/**
	 * A null context returns null. Only the first non-null context's application context is kept,
	 * and later contexts are ignored.
	 */
	public static DrawableLoader getInstance(Context context) {
		if (context == null) {
			return null;
		}
		
		if (instance == null) {
			instance = new DrawableLoader();			
			appContext = context.getApplicationContext();		
		}
		
		return instance;
	}
			
    public Drawable getDrawable(int id) {
    	// Id 0 means no drawable; it returns null without touching the resource file.
    	if(id == 0) {
    	   return null;	
    	}
        return GsDrawableLoader.getDrawable(appContext, "360sdk_res/res_426_7.dat", id);    	
    }
    
    public void setBackgroundFromId(View v, int backgroundId) {
        try {
        	Drawable drawable = getDrawable(backgroundId);
        	applyBackground(v, drawable);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}
    
    /**
     * A zero id for any state yields a null drawable for that state.
     */
    public void setBackgroundStates(View v, int stateNormal, int statePressed, int stateDisable) {
        try {
        	//获取加载drawable
        	Drawable normal = getDrawable(stateNormal);
        	Drawable pressed = getDrawable(statePressed);
        	Drawable disable = getDrawable(stateDisable);
        	
        	//添加状态
            StateListDrawable drawable = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches. Example: enabled, not
            // pressed and not focused fails the first two sets and matches the third, giving
            // normal. A view that is neither enabled nor focused reaches only the empty set and
            // gets disable.
            drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
            drawable.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, pressed);
            drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressed);
            drawable.addState(new int[]{}, disable);
            applyBackground(v, drawable);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}

    
	public void applyBackground(View v, Drawable drawable) {
		v.setBackgroundDrawable(drawable);
	}	
	
    public void setImageFromId(ImageView v, int id) {
        try {
        	Drawable drawable = getDrawable(id);
        	v.setImageDrawable(drawable);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}
    
    public void setImageStates(ImageView v, int stateNormal, int statePressed, int stateDisable) {
        try {
        	//获取加载drawable
        	Drawable normal = getDrawable(stateNormal);
        	Drawable pressed = getDrawable(statePressed);
        	Drawable disable = getDrawable(stateDisable);
        	
        	//添加状态
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
            drawable.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, pressed);
            drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressed);
            drawable.addState(new int[]{}, disable);
            v.setImageDrawable(drawable);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}
    
    /**
     * A zero id leaves that side empty, since getDrawable returns null for it.
     */
    public void setCompoundDrawables(TextView v, int left, int top, int right, int bottom){
        try {
        	Drawable drawableLeft = getDrawable(left);
        	Drawable drawableTop = getDrawable(top);
        	Drawable drawableRight = getDrawable(right);
        	Drawable drawableBottom = getDrawable(bottom);
        	v.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 
        			drawableTop, drawableRight, drawableBottom);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}
    
    public void setBackgroundColorStates(View v, int colorNormal, int colorPressed, int colorDisable) {
        try {
        	//获取加载drawable
        	View normal = new View(v.getContext());
        	normal.setBackgroundColor(colorNormal);
        	View pressed = new View(v.getContext());
        	pressed.setBackgroundColor(colorPressed);
        	View disable = new View(v.getContext());
        	disable.setBackgroundColor(colorDisable);
        	
        	//添加状态
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed.getBackground());
            drawable.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, pressed.getBackground());
            drawable.addState(new int[]{android.R.attr.state_enabled}, normal.getBackground());
            drawable.addState(new int[]{android.R.attr.state_focused}, pressed.getBackground());
            // The empty set matches any state, so it must stay last or it would hide the more
            // specific entries.
            drawable.addState(new int[]{}, disable.getBackground());
            v.setBackgroundDrawable(drawable);
        }catch(Exception e) {
    	   Logger.error("LoadResource","",e);
        }
	}
    
}
