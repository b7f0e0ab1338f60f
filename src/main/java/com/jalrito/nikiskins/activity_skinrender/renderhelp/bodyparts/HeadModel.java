/*
 * Builds the head part by passing fixed values to ModelPartBase, then applying one of two 48-float
 * (u, v) tables chosen by the constructor flag.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;

/**
 * The only part here that passes true as the first argument to ModelPartBase. The three
 * arguments after it are all 8.0.
 */
public class HeadModel extends ModelPartBase {

    // texture coordinates as (u, v) pairs, one pair per vertex
    protected float[] uvPrimary =
            {
                    .124994F, .499951F, .000016F, .250068F, .000016F, .49995F, .249964F, .250068F,
                    .124994F, .499951F, .249964F, .499951F, .374977F, .25006902F, .249964F, .499951F,
                    .374977F, .499951F, .499985F, .499951F, .374977F, .25006902F, .374977F,
                    .499951F,
                    .124994F, 8.60095e-05F, .249964F, .250068F, .249964F, 8.60095e-05F, .374966F, .25001198F, .249965F, .00010699034F, .249965F, .25001198F, .124994F, .250068F,
                    .124994F, .250068F, .249964F, .250068F, .499985F, .25006902F, .124994F, .250068F, .374966F, .00010699034F
            };
    /**
     * Keeps the u values of uvPrimary and roughly halves each v, so .499951 becomes .24998498 and
     * .250068 becomes .12504101, leaving u within 0 to .5 and v within 0 to .25.
     */
    protected float[] uvAlternate =
            {
                    .124994F, .24998498F, .000016F, .12504101F, .000016F, .24998498F,
                    .249964F, .12504101F, .124994F, .24998498F, .249964F, .24998498F,
                    .374977F, .12504101F, .249964F, .24998498F, .374977F, .249986F,
                    .499985F, .249986F, .374977F, .12504101F, .374977F, .249986F,
                    .124994F, 3.4987926e-05F, .249964F, .12504101F, .249964F, 3.6001205e-05F,
                    .374966F, .12501103F, .249965F, 4.6014786e-05F, .249965F, .12501103F,
                    .124994F, .12504101F, .124994F, .12504101F, .249964F, .12504101F,
                    .499985F, .12504101F, .124994F, .12504101F, .374966F, 4.6014786e-05F
            };

    public HeadModel(boolean useAlternate) {
        // The last two values are opposites, 5 and -5, where the arm parts pass 30 and -30 and
        // TorsoModel passes 3 and -3.
        super(true, 8.0F, 8.0F, 8.0F, 0.0F, 12.005F, 0.0F, 0.25F, 5, -5);
        // Field initializers run after super returns, so both tables already hold their values
        // when one is chosen here.
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
