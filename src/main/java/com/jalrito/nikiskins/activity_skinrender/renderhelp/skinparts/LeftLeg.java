/*
 * Defines a leg part by passing fixed numbers to ModelPartBaseLeg and then installing a 48-float
 * texture-coordinate table.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseLeg;

public class LeftLeg extends ModelPartBaseLeg {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.062488f, 0.749985f, 2.1e-05f, 0.562541f, 2.1e-05f, 0.749985f, 0.125017f, 0.562541f,
            0.062488f, 0.749985f, 0.125017f, 0.749985f, 0.187498f, 0.562541f, 0.125017f, 0.749985f, 0.187498f,
            0.749986f, 0.249989f, 0.749986f, 0.187498f, 0.562541f, 0.187498f, 0.749986f, 0.062488f, 0.500035f,
            0.125017f, 0.562541f, 0.125017f, 0.500036f, 0.124965f, 0.500046f, 0.187482f, 0.562539f, 0.187482f,
            0.500046f, 0.062488f, 0.562541f, 0.062488f, 0.562541f, 0.125017f, 0.562541f, 0.249989f, 0.562541f,
            0.062488f, 0.562541f, 0.124965f, 0.562539f
    };

    public LeftLeg() {
        // RightLeg passes the same list, but with 2.005f and 1.5f in place of -2.005f and -1.5f.
        super(4.2352943f, 12.705883f, 4.2352943f, -2.005f,
                -10f, 0, -1.5f, 30f, -30f);
        // uvMap is filled in only after super() returns, so it is handed over here rather than to
        // the superclass constructor.
        setTextureCoordinates(uvMap);
    }

}
