/*
 * Builds an arm part by passing fixed values to ModelPartBaseArm, then applying one of two
 * 48-float (u, v) tables chosen by the constructor flag. The two tables share their u values, and
 * in uvAlternate each v is about half the uvPrimary one, so .625072 becomes .312541.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * Fixed-size counterpart of ScaledArmModel, sharing its uvPrimary values.
 */
public class ArmModel extends ModelPartBaseArm {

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
     * Holds 48 floats like uvPrimary, so both tables describe the same 24 vertices, but v stays
     * between about .25 and .50 instead of .50 and 1.0.
     */
    protected float[] uvAlternate =
            {
                    .687488F, .49998498F, .624993F, .312541F, .624993F, .49998498F,
                    .750017F, .312541F, .687488F, .49998498F, .750017F, .49998498F,
                    .812498F, .312541F, .750017F, .49998498F, .812498F, .499986F,
                    .874989F, .499986F, .812498F, .312541F, .812498F, .499986F,
                    .687488F, .250035F, .750017F, .312541F, .750017F, .250036F,
                    .749965F, .250046F, .812482F, .31253898F, .812482F, .250046F,
                    .687488F, .312541F, .687488F, .312541F, .750017F, .312541F,
                    .874989F, .312541F, .687488F, .312541F, .749965F, .31253898F
            };

    public ArmModel(boolean useAlternate) {
        // -12 * 0.5 is -6.0. Compared with ScaledArmModel, the first argument stays 4.0, the
        // seventh is 1.5 rather than -1.5, and 2, 5 becomes -5, -2.
        super(4.0F, 12.0F, 4.0F, -12.0f * 0.5f, 2.0F, 0.0F, 1.5F, 30, -30, -5.0f, -2.0f, 0.075F);
        // Field initializers run only after super returns, so the tables first hold their values
        // here in the body and not inside the superclass constructor.
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
