/*
 * Builds an arm whose first ModelPartBaseArm argument grows linearly with sizeResize, then applies
 * one of two 48-float (u, v) tables chosen by the flag. uvPrimary matches ArmModel's, while
 * uvAlternate points at a different region of the texture.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * Same arguments as ScaledSlimArmModel, except the first scales from 4.0 instead of 3.0 and the
 * fourth is 6.0 instead of 5.5.
 */
public class ScaledArmModel extends ModelPartBaseArm {

    // texture coordinates as (u, v) pairs, one pair per vertex
    protected float[] uvPrimary =
            {
                    .687488F, .99996F, .624993F, .625072F, .624993F, .99996F, .750017F, .625072F,
                    .687488F, .99996F, .750017F, .99996F, .812498F, .625072F, .750017F, .99996F,
                    .812498F, .999961F, .874989F, .999961F, .812498F, .625072F, .812498F,
                    .999961F,
                    .687488F, .50005996F, .750017F, .625072F, .750017F, .50006104F, .749965F, .500082F, .812482F, .625068F, .812482F, .500082F, .687488F, .625072F,
                    .687488F, .625072F, .750017F, .625072F, .874989F, .625072F, .687488F, .625072F, .749965F, .625068F
            };
    /**
     * Each u is about .125 less than in uvPrimary and each v is about v / 2 + .5, so .687488
     * becomes .562488 and .625072 becomes .812541, covering u .50 to .75 and v .75 to 1.0.
     */
    protected float[] uvAlternate =
            {
                    .562488F, .999985F, .499993F, .812541F, .499993F, .999985F,
                    .625017F, .812541F, .562488F, .999985F, .625017F, .999985F,
                    .687498F, .812541F, .625017F, .999985F, .687498F, .999986F,
                    .749989F, .999986F, .687498F, .812541F, .687498F, .999986F,
                    .562488F, .750035F, .625017F, .812541F, .625017F, .750036F,
                    .624965F, .750046F, .687482F, .812539F, .687482F, .750046F,
                    .562488F, .812541F, .562488F, .812541F, .625017F, .812541F,
                    .749989F, .812541F, .562488F, .812541F, .624965F, .812539F
            };

    public ScaledArmModel(boolean useAlternate, int sizeResize) {
        // With sizeResize 2 the first argument is 8.0, and with 0 it is 0.0. The fourth is 12 *
        // 0.5 = 6.0, the positive of ArmModel's -6.0.
        super(4.0f * sizeResize, 12.0F, 4.0F, 12.0f * 0.5f, 2.0F, 0.0F, -1.5F, 30, -30, 2.0f, 5.0f, 0.075F);
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
