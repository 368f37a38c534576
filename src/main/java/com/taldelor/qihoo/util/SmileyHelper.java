/*
 * Turns smiley codes in text into inline images.
 */
package com.taldelor.qihoo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ResourceLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyHelper {
    private static ResourceLoader drawableLoader = new ResourceLoader();
    /**
     * Matches one or more '[', an 's', any run of digits and one or more ']', so both "[s12]" and
     * "[[s12]]" match with group 1 "12".
     */
    private static Pattern smileyPattern = Pattern.compile("\\[+[s](\\d*)\\]+");

    public static CharSequence addSmileys(Context context, CharSequence source) {
        return addSmileys(context, source, 20, 20);
    }

    public static CharSequence addSmileys(Context context, CharSequence source, int smileyW, int smileyH) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        Matcher smileyMatcher = smileyPattern.matcher(source);

        while (smileyMatcher.find()) {
            // For group "12" this loads taldelor_smiley_12.png; when no image is found, the code
            // text stays as it is.
            Drawable smiley = drawableLoader.getDrawable(context, "taldelor_smiley_" + smileyMatcher.group(1) + ".png");

            if (smiley != null) {
                // The image is sized in dp (20 by 20 by default) and covers the whole match,
                // brackets included.
                smiley.setBounds(0, 0, DensityUtils.dpToPx(smileyW), DensityUtils.dpToPx(smileyH));
                builder.setSpan(new ImageSpan(smiley), smileyMatcher.start(), smileyMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }
}
