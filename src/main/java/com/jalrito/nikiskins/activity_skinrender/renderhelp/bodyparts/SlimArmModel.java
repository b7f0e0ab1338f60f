/*
 * Builds a fixed 3-wide slim arm box on the -x side, textured with one of two 24-pair tables.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * Fixed-size counterpart of ScaledSlimArmModel, with an identical uvPrimary table.
 */
public class SlimArmModel extends ModelPartBaseArm {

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
     * Chosen when the constructor gets true, which SkinRenderer passes for a square skin bitmap.
     */
    protected float[] uvAlternate =
            {
                    .687488F, .49998498F, .624993F, .312541F, .624993F, .49998498F,
                    .734366F, .312541F, .687488F, .49998498F, .734366F, .49998498F,
                    .796889F, .312541F, .734366F, .49998498F, .796889F, .499986F,
                    .843727F, .499986F, .796889F, .312541F, .796889F, .499986F,
                    .687488F, .250035F, .734366F, .312541F, .734366F, .250036F,
                    .734352F, .250046F, .781229F, .31253898F, .781229F, .250046F,
                    .687488F, .312541F, .687488F, .312541F, .734366F, .312541F,
                    .843727F, .312541F, .687488F, .312541F, .734352F, .31253898F
            };

    /**
     * Because a leg swings about its top, the pivot sits at y 2 + 12 / 2 = 8 and the box hangs
     * from 8 down to -4. ModelPartBaseArm starts the tilt at -2, the limit nearer zero; its step
     * is -0.075, taking the sign of -5 + -2, so the arm tilts towards -5 and back between -5 and
     * -2.
     */
    public SlimArmModel(boolean useAlternate) {
        // Compared with ScaledSlimArmModel, the first argument is fixed at 3.0, the fourth is -5.5
        // instead of 5.5, the seventh is 1.5 instead of -1.5, and 2, 5 becomes -5, -2.
        super(3.0F, 12.0F, 4.0F, -11.0f * 0.5f, 2.0F, 0.0F, 1.5F, 30, -30, -5.0f, -2.0f, 0.075F);
        // setTextureCoordinates copies the table into a direct buffer, so later changes to these
        // arrays do not reach the drawing.
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
