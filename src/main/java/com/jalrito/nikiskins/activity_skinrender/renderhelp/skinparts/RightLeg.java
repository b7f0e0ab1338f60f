/*
 * Defines a leg part from fixed numbers given to ModelPartBaseLeg, plus its own 48-float
 * texture-coordinate table.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseLeg;

/**
 * uvMap keeps LeftLeg's u values and adds 0.25 to each v value, so 0.749985 becomes 0.999985 and
 * 0.562541 becomes 0.812541.
 */
public class RightLeg extends ModelPartBaseLeg {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.062488f, 0.999985f, 2.1e-05f, 0.812541f, 2.1e-05f, 0.999985f, 0.125017f, 0.812541f,
            0.062488f, 0.999985f, 0.125017f, 0.999985f, 0.187498f, 0.812541f, 0.125017f, 0.999985f, 0.187498f,
            0.999986f, 0.249989f, 0.999986f, 0.187498f, 0.812541f, 0.187498f, 0.999986f, 0.062488f, 0.750035f,
            0.125017f, 0.812541f, 0.125017f, 0.750036f, 0.124965f, 0.750046f, 0.187482f, 0.812539f, 0.187482f,
            0.750046f, 0.062488f, 0.812541f, 0.062488f, 0.812541f, 0.125017f, 0.812541f, 0.249989f, 0.812541f,
            0.062488f, 0.812541f, 0.124965f, 0.812539f
    };

    public RightLeg() {
        super(4.2352943f, 12.705883f, 4.2352943f, 2.005f,
                -10f, 0, 1.5f, 30f, -30f);
        // This call comes after super() because uvMap is assigned only once the superclass
        // constructor has finished.
        setTextureCoordinates(uvMap);
    }

}
