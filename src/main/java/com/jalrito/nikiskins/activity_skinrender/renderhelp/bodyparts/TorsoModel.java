/*
 * Builds the torso by passing fixed values to ModelPartBase, with false as the first argument
 * where HeadModel passes true, then applies one of two 48-float (u, v) tables chosen by the flag.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;

public class TorsoModel extends ModelPartBase {

    // texture coordinates as (u, v) pairs, one pair per vertex
    protected float[] uvPrimary =
            {
                    .312488F, .99996F, .249993F, .625072F, .249993F, .99996F, .437487F, .625072F,
                    .312488F, .99996F, .437487F, .99996F, .499991F, .625072F, .437487F, .99996F,
                    .499991F, .999961F, .624974F, .999961F, .499991F, .625072F, .499991F,
                    .999961F,
                    .312488F, .50005996F, .437487F, .625072F, .437487F, .50006104F, .4375F, .500082F, .562482F, .625068F, .562482F, .500082F, .312488F, .625072F,
                    .312488F, .625072F, .437487F, .625072F, .624974F, .625072F, .312488F, .625072F, .4375F, .625068F
            };
    /**
     * Keeps nearly the same u values as uvPrimary and halves each v, so .625072 becomes .312541
     * and .99996 becomes .49998498.
     */
    protected float[] uvAlternate =
            {
                    .312488F, .49998498F, .249993F, .312541F, .249993F, .49998498F,
                    .437481F, .312541F, .312488F, .49998498F, .437481F, .49998498F,
                    .500007F, .312541F, .437481F, .49998498F, .500007F, .499986F,
                    .624959F, .499986F, .500007F, .312541F, .500007F, .499986F,
                    .312488F, .250035F, .437481F, .312541F, .437481F, .250036F,
                    .437465F, .250046F, .562466F, .31253898F, .562466F, .250046F,
                    .312488F, .312541F, .312488F, .312541F, .437481F, .312541F,
                    .624959F, .312541F, .312488F, .312541F, .437465F, .31253898F
            };

    public TorsoModel(boolean useAlternate) {
        // Differs from HeadModel in the second to fourth values (8, 12, 4 against 8, 8, 8), the
        // sixth (2.0 against 12.005), the eighth (-0.15 against 0.25) and the closing pair (3, -3
        // against 5, -5).
        super(false, 8.0F, 12.0F, 4.0F, 0.0F, 2.0F, 0.0F, -0.15F, 3, -3);
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
