package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * Unlike the slim arm, it uses a width of 4.2352943f instead of 3.1764708f and an offset of 6f
 * instead of 5.5f. Its u values are shifted to match that width.
 */
public class RightArm extends ModelPartBaseArm {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.812488f, 0.999985f, 0.749993f, 0.812541f, 0.749993f, 0.999985f, 0.875017f, 0.812541f,
            0.812488f, 0.999985f, 0.875017f, 0.999985f, 0.937498f, 0.812541f, 0.875017f, 0.999985f, 0.937498f,
            0.999986f, 0.999989f, 0.999986f, 0.937498f, 0.812541f, 0.937498f, 0.999986f, 0.812488f, 0.750035f,
            0.875017f, 0.812541f, 0.875017f, 0.750036f, 0.874965f, 0.750046f, 0.937482f, 0.812539f, 0.937482f,
            0.750046f, 0.812488f, 0.812541f, 0.812488f, 0.812541f, 0.875017f, 0.812541f, 0.999989f, 0.812541f,
            0.812488f, 0.812541f, 0.874965f, 0.812539f
    };

    /**
     * uvMap is only set after super() returns, because subclass field initializers run after the
     * superclass constructor.
     */
    public RightArm() {
        super(4.2352943f, 12.705883f, 4.2352943f, 6f, 2f, 0f,
                -1.5f, 30f, -30f, 2f, 5f, 0.075f);
        setTextureCoordinates(uvMap);
    }

}
