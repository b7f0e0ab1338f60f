package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * The shape and placement values are handed to the superclass unchanged. LeftArmSlim passes the
 * same sizes with the sign flipped on every offset and the last-but-one pair swapped and negated.
 */
public class RightArmSlim extends ModelPartBaseArm {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.812488f, 0.999985f, 0.749993f, 0.812541f, 0.749993f, 0.999985f, 0.859366f, 0.812541f,
            0.812488f, 0.999985f, 0.859366f, 0.999985f, 0.921889f, 0.812541f, 0.859366f, 0.999985f, 0.921889f,
            0.999986f, 0.968727f, 0.999986f, 0.921889f, 0.812541f, 0.921889f, 0.999986f, 0.812488f, 0.750035f,
            0.859366f, 0.812541f, 0.859366f, 0.750036f, 0.859352f, 0.750046f, 0.906229f, 0.812539f, 0.906229f,
            0.750046f, 0.812488f, 0.812541f, 0.812488f, 0.812541f, 0.859366f, 0.812541f, 0.968727f, 0.812541f,
            0.812488f, 0.812541f, 0.859352f, 0.812539f
    };

    /**
     * Subclass field initializers run only after super() returns, so uvMap cannot be passed into
     * super. It has to be set afterwards with setTextureCoordinates.
     */
    public RightArmSlim() {
        super(3.1764708f, 12.705883f, 4.2352943f, 5.5f, 2, 0,
                -1.5f, 30f, -30f, 2f, 5f, 0.075f);
        setTextureCoordinates(uvMap);
    }

}
