/*
 * Builds one head part whose shape arguments never change, while a constructor flag picks which of
 * two 48-float texture-coordinate tables it installs. Both tables have the same u values. The
 * overlay table's v values are about half the base ones, so 0.499951 becomes 0.249985 and 0.250068
 * becomes 0.125041.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;

public class Head extends ModelPartBase {
    private float[] uvBase = new float[] {
            0.624994f, 0.499951f, 0.500016f, 0.250068f, 0.500016f, 0.49995f, 0.749964f, 0.250068f,
            0.624994f, 0.499951f, 0.749964f, 0.499951f, 0.874977f, 0.25006902f, 0.749964f, 0.499951f, 0.874977f,
            0.499951f, 0.999985f, 0.499951f, 0.874977f, 0.25006902f, 0.874977f, 0.499951f, 0.624994f, 8.60095e-05f,
            0.749964f, 0.250068f, 0.749964f, 8.60095e-05f, 0.874966f, 0.25001198f, 0.749965f, 0.00010699034f, 0.749965f,
            0.25001198f, 0.624994f, 0.250068f, 0.624994f, 0.250068f, 0.749964f, 0.250068f, 0.999985f, 0.25006902f,
            0.624994f, 0.250068f, 0.874966f, 0.00010699034f
    };

    /**
     * Uses the same layout as uvBase, so index i here matches index i in that table.
     */
    private float[] uvOverlay = new float[] {
            0.624994f, 0.24998498f, 0.500016f, 0.12504101f, 0.500016f, 0.24998498f, 0.749964f, 0.12504101f,
            0.624994f, 0.24998498f, 0.749964f, 0.24998498f, 0.874977f, 0.12504101f, 0.749964f, 0.24998498f, 0.874977f,
            0.249986f, 0.999985f, 0.249986f, 0.874977f, 0.12504101f, 0.874977f, 0.249986f, 0.624994f, 3.4987926e-05f,
            0.749964f, 0.12504101f, 0.749964f, 3.6001205e-05f, 0.874966f, 0.12501103f, 0.749965f, 4.6014786e-05f,
            0.749965f, 0.12501103f, 0.624994f, 0.12504101f, 0.624994f, 0.12504101f, 0.749964f, 0.12504101f, 0.999985f,
            0.12504101f, 0.624994f, 0.12504101f, 0.874966f, 4.6014786e-05f};

    public Head(boolean overlay) {
        super(true, 9f, 9f, 9f, 0, 12.005f, 0,
                0.25f, 5f, -5f);
        // Either table can only be set after super() returns, since instance fields get their
        // values only then; true selects uvOverlay and false selects uvBase.
        if (overlay)
            setTextureCoordinates(uvOverlay);
        else
            setTextureCoordinates(uvBase);
    }

}
