package com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase;

/**
 * A leg: a box that swings about its top edge.
 */
public class ModelPartBaseLeg extends ModelPartBase {

    public ModelPartBaseLeg(float w, float h, float d, float x, float y, float z,
                              float step, float limitA, float limitB) {
        // false puts the pivot at y + h/2, the box's top edge.
        super(false, w, h, d, x, y, z, step, limitA, limitB);
    }
}
