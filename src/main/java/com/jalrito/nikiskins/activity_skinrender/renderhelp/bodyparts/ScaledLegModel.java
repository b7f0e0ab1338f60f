/*
 * Builds a leg whose first ModelPartBaseLeg argument scales with sizeResize, then applies one of
 * two 48-float (u, v) tables chosen by the flag.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseLeg;

/**
 * The first argument scales with sizeResize. LegModel shares this uvPrimary but has a fixed size
 * and opposite signs on the fourth and seventh arguments.
 */
public class ScaledLegModel extends ModelPartBaseLeg {

    // texture coordinates as (u, v) pairs, one pair per vertex
    protected float[] uvPrimary =
            {
                    .062488F, .99996F, -0.000007F, .625072F, -0.000007F, .99996F, .125017F, .625072F,
                    .062488F, .99996F, .125017F, .99996F, .187498F, .625072F, .125017F, .99996F,
                    .187498F, .999961F, .249989F, .999961F, .187498F, .625072F, .187498F,
                    .999961F,
                    .062488F, .50005996F, .125017F, .625072F, .125017F, .50006104F, .124965F, .500082F, .187482F, .625068F, .187482F, .500082F, .062488F, .625072F,
                    .062488F, .625072F, .125017F, .625072F, .249989F, .625072F, .062488F, .625072F, .124965F, .625068F
            };
    /**
     * Each u is about .25 more than in uvPrimary and each v is about v / 2 + .5, so .062488
     * becomes .312488 and .625072 becomes .812541, covering u .25 to .50 and v .75 to 1.0.
     */
    protected float[] uvAlternate =
            {
                    .312488F, .999985F, .250021F, .812541F, .250021F, .999985F,
                    .375017F, .812541F, .312488F, .999985F, .375017F, .999985F,
                    .437498F, .812541F, .375017F, .999985F, .437498F, .999986F,
                    .499989F, .999986F, .437498F, .812541F, .437498F, .999986F,
                    .312488F, .750035F, .375017F, .812541F, .375017F, .750036F,
                    .374965F, .750046F, .437482F, .812539F, .437482F, .750046F,
                    .312488F, .812541F, .312488F, .812541F, .375017F, .812541F,
                    .499989F, .812541F, .312488F, .812541F, .374965F, .812539F
            };

    public ScaledLegModel(boolean useAlternate, int sizeResize) {
        // sizeResize multiplies only the first value, so 3 gives 12.0, while the other eight
        // arguments stay fixed.
        super(4.0F * sizeResize, 12.0F, 4.0F, 2.005f, -10.0f, 0.0F, 1.5F, 30, -30);
        // Field initializers run after super returns, so both tables already hold their values at
        // this point.
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
