/*
 * Builds a slim arm box whose width is 3 times sizeResize, textured with uvPrimary or uvAlternate,
 * each holding 24 (u, v) pairs.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * Unlike SlimArmModel, the first size argument scales with sizeResize and several offsets carry the
 * opposite sign.
 */
public class ScaledSlimArmModel extends ModelPartBaseArm {

    // texture coordinates as (u, v) pairs, one pair per vertex
    protected float[] uvPrimary =
            {
                    .687488F, .99996F, .624993F, .625072F, .624993F, .99996F, .734366F, .625072F,
                    .687488F, .99996F, .734366F, .99996F, .796889F, .625072F, .734366F, .99996F,
                    .796889F, .999961F, .843727F, .999961F, .796889F, .625072F, .796889F,
                    .999961F,
                    .687488F, .50005996F, .734366F, .625072F, .734366F, .50006104F, .734352F, .500082F, .781229F, .625068F, .781229F, .500082F, .687488F, .625072F,
                    .687488F, .625072F, .734366F, .625072F, .843727F, .625072F, .687488F, .625072F, .734352F, .625068F
            };
    /**
     * Chosen when the constructor gets true; SkinRenderer passes true for a square skin bitmap.
     */
    protected float[] uvAlternate =
            {
                    .562488F, .999985F, .499993F, .812541F, .499993F, .999985F,
                    .609366F, .812541F, .562488F, .999985F, .609366F, .999985F,
                    .671889F, .812541F, .609366F, .999985F, .671889F, .999986F,
                    .718727F, .999986F, .671889F, .812541F, .671889F, .999986F,
                    .562488F, .750035F, .609366F, .812541F, .609366F, .750036F,
                    .609352F, .750046F, .656229F, .812539F, .656229F, .750046F,
                    .562488F, .812541F, .562488F, .812541F, .609366F, .812541F,
                    .718727F, .812541F, .562488F, .812541F, .609352F, .812539F
            };

    public ScaledSlimArmModel(boolean useAlternate, int sizeResize) {
        // The box is 12 high and 4 deep, centred 5.5 along +x (3 wide when SkinRenderer passes
        // sizeResize 1). The swing starts at 0 and steps -1.5 a frame, so after 20 frames it
        // reaches -30 and turns back towards 30. The tilt runs between 2 and 5 degrees, starting
        // at 2 and rising by 0.075 a frame.
        super(3.0f * sizeResize, 12.0F, 4.0F, 11.0f * 0.5f, 2.0F, 0.0F, -1.5F, 30, -30, 2.0f, 5.0f, 0.075F);
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
