/*
 * Picks an EGL frame-buffer configuration for a GLSurfaceView. chooseConfig asks EGL twice with
 * the fixed configSpec: first for how many configs match, then for the configs themselves, which
 * it hands to chooseBestConfig. chooseBestConfig first looks for a config whose depth and stencil
 * are at least the requested sizes and whose four colour sizes equal them exactly. Among those it
 * returns the first one with zero samples, or else the one with the fewest samples. If none
 * qualifies, it falls back to the config with the smallest squared distance to every requested
 * size. The one-slot attribValue array is the shared output buffer for every attribute query.
 */
package com.sellerex.titan;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ConfigChooser
implements GLSurfaceView.EGLConfigChooser
{
    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    /**
     * One-slot output buffer filled by eglGetConfigAttrib; every getConfigAttrib call on this
     * instance reads it back from index 0.
     */
    private int[] attribValue;
    private static int renderableType = 4;
    /**
     * Flat attribute/value list handed to eglChooseConfig; the renderableType entry copies the
     * static field's value when the class is initialised, so later changes to that field do not
     * reach this array.
     */
    private static int[] configSpec = {
    	12324, 4,
    	12323, 4, 
      	12322, 4, 
    	12352, renderableType, 
      	12344
    };

    public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil)
    {
        this.redSize = red;
        this.greenSize = green;
        this.blueSize = blue;
        this.alphaSize = alpha;
        this.depthSize = depth;
        this.stencilSize = stencil;
        this.attribValue = new int[1];
    }

    /**
     * Returns the attribute, or defaultValue when eglGetConfigAttrib reports failure; every caller
     * passes 0, so a failed query reads as size 0 and fails any positive depth or stencil minimum
     * in the first pass.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
    {
        if (egl.eglGetConfigAttrib(display, config, attribute, this.attribValue))
        {
            return this.attribValue[0];
        }

        return defaultValue;
    }

    private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
    {
        EGLConfig bestConfig = null;
        // Any qualifying config with fewer samples than this starting value replaces the empty
        // choice.
        int bestScore = 268435455; // 0xFFFFFFF

        EGLConfig[] localconfigs = configs;
        int len = localconfigs.length;

        for (int i = 0; i < len; i++)
        {
            EGLConfig config = localconfigs[i];
            int depth = getConfigAttrib(egl, display, config, 12325, 0);
            int stencil = getConfigAttrib(egl, display, config, 12326, 0);

            // Depth and stencil are minimums: a config with 24 depth bits is accepted for a
            // request of 16.
            if ((depth < this.depthSize) || (stencil < this.stencilSize))
            {
                continue;
            }

            int r = getConfigAttrib(egl, display, config, 12324, 0);
            int g = getConfigAttrib(egl, display, config, 12323, 0);
            int b = getConfigAttrib(egl, display, config, 12322, 0);
            int a = getConfigAttrib(egl, display, config, 12321, 0);

            // Colour and alpha must match exactly, so a 5/6/5/0 request skips an 8/8/8/8 config
            // here.
            if ((r != this.redSize) || (g != this.greenSize) || (b != this.blueSize) || (a != this.alphaSize))
            {
                continue;
            }

            int samples = getConfigAttrib(egl, display, config, 12338, 0);

            // A zero-sample config ends the search at once; later configs are not inspected.
            if (samples == 0)
            {
                return config;
            }

            // The strict comparison keeps the earlier config when sample counts tie.
            if (samples < bestScore)
            {
                bestScore = samples;
                bestConfig = config;
            }
        }

        // No exact match: fall back to the config closest to the requested sizes
        if (bestConfig == null)
        {
            bestScore = 2147483647; // 0x7FFFFFFF
            
            for (int i = 0; i < len; i++)
            {
                EGLConfig config = configs[i];
                int d = getConfigAttrib(egl, display, config, 12325, 0);
                int s = getConfigAttrib(egl, display, config, 12326, 0);

                int r = getConfigAttrib(egl, display, config, 12324, 0);
                int g = getConfigAttrib(egl, display, config, 12323, 0);
                int b = getConfigAttrib(egl, display, config, 12322, 0);
                int a = getConfigAttrib(egl, display, config, 12321, 0);

                int samples = getConfigAttrib(egl, display, config, 12338, 0);

                // Squared distance over all six sizes plus samples squared, so multisampling is
                // penalised and smaller depth or stencil is scored rather than rejected; e.g. a
                // request of 8/8/8/8 against a 5/6/5/0 config with matching depth and stencil and
                // no samples scores 9+4+9+64 = 86.
                int score = (d - this.depthSize) * (d - this.depthSize) + 
                    (s - this.stencilSize) * (s - this.stencilSize) + (r - this.redSize) * 
                    (r - this.redSize) + (g - this.greenSize) * 
                    (g - this.greenSize) + (b - this.blueSize) * 
                    (b - this.blueSize) + (a - this.alphaSize) * 
                    (a - this.alphaSize) + samples * samples;

                // The strict comparison keeps the first of equally scored configs.
                if (score < bestScore)
                {
                    bestScore = score;
                    bestConfig = config;
                }
            }
        }

        return bestConfig;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        int[] count = new int[1];

        // This call passes a null array and size 0 only to learn how many configs match, which EGL
        // writes into count[0].
        egl.eglChooseConfig(display, configSpec, null, 0, count);

        int numConfigs = count[0];

        // Having no matching config surfaces as an IllegalArgumentException rather than a null
        // config.
        if (numConfigs <= 0)
        {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        // The second call fills an array sized from the first count.
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, count);

        return chooseBestConfig(egl, display, configs);
    }
}
