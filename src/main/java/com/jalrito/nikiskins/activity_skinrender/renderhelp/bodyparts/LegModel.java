package com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseLeg;

/**
 * Fixed-size counterpart of ScaledLegModel with the same uvPrimary. Its fourth and seventh
 * arguments carry the opposite sign (-2.005 and -1.5).
 */
public class LegModel extends ModelPartBaseLeg {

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
     * 48 floats (24 pairs), the same count as uvPrimary. Either one is handed to
     * setTextureCoordinates, so keep their lengths equal.
     */
    protected float[] uvAlternate =
            {
                    .062488F, .49998498F, .000021F, .312541F, 0.000021F, .49998498F,
                    .125017F, .312541F, .062488F, .49998498F, .125017F, .49998498F,
                    .187498F, .312541F, .125017F, .49998498F, .187498F, .499986F,
                    .249989F, .499986F, .187498F, .312541F, .187498F, .499986F,
                    .062488F, .250035F, .125017F, .312541F, .125017F, .250036F,
                    .124965F, .250046F, .187482F, .31253898F, .187482F, .250046F,
                    .062488F, .312541F, .062488F, .312541F, .125017F, .312541F,
                    .249989F, .312541F, .062488F, .312541F, .124965F, .31253898F
            };

    /**
     * With the pivot at h/2 = 6, the stored y is -10 + 6 = -4, the leg's top edge. An x of -2.005
     * against ScaledLegModel's 2.005 leaves a 0.01 gap between the two 4-wide legs, and the
     * opposite step makes them swing against each other.
     */
    public LegModel(boolean useAlternate) {
        // Unlike ScaledLegModel, the first argument is a fixed 4.0 and not multiplied by any resize
        // factor.
        super(4.0F, 12.0F, 4.0F, -2.005f, -10.0f, 0.0F, -1.5F, 30, -30);
        // Both tables cover the same pixel rows: v 0.5-1.0 of a bitmap half as tall as it is wide
        // equals v 0.25-0.5 of a square one.
        if (useAlternate)
            setTextureCoordinates(uvAlternate);
        else
            setTextureCoordinates(uvPrimary);
    }
}
