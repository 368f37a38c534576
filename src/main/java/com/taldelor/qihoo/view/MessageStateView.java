/*
 * Message status indicator holding a 20 dp error icon in the bottom-right corner and a small
 * indeterminate spinner added after it with default layout; the constructor shows both and changes
 * neither one's visibility.
 */
package com.taldelor.qihoo.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ResourceLoader;

public class MessageStateView extends RelativeLayout {

    private ResourceLoader loader = new ResourceLoader();
    private ProgressBar progress;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    private ImageView errorIcon = new ImageView(getContext());

    public MessageStateView(Context context) {
        super(context);
        errorIcon.setImageDrawable(loader.getDrawable(getContext(), "error.png"));
        progress = new ProgressBar(getContext(), null, 0, android.R.style.Widget_ProgressBar_Small_Inverse);
        progress.setIndeterminate(true);
        LayoutParams iconLayout = new LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        iconLayout.addRule(ALIGN_PARENT_RIGHT);
        iconLayout.addRule(ALIGN_PARENT_BOTTOM);
        addView(errorIcon, iconLayout);
        addView(progress);
    }
}
