package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * This mirrors RightArm, with the offsets negated and the last pair reordered as -5f/-2f. The
 * sizes are identical.
 */
public class LeftArm extends ModelPartBaseArm {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.687488f, 0.749985f, 0.624993f, 0.562541f, 0.624993f, 0.749985f, 0.750017f, 0.562541f,
            0.687488f, 0.749985f, 0.750017f, 0.749985f, 0.812498f, 0.562541f, 0.750017f, 0.749985f, 0.812498f,
            0.749986f, 0.874989f, 0.749986f, 0.812498f, 0.562541f, 0.812498f, 0.749986f, 0.687488f, 0.500035f,
            0.750017f, 0.562541f, 0.750017f, 0.500036f, 0.749965f, 0.500046f, 0.812482f, 0.562539f, 0.812482f,
            0.500046f, 0.687488f, 0.562541f, 0.687488f, 0.562541f, 0.750017f, 0.562541f, 0.874989f, 0.562541f,
            0.687488f, 0.562541f, 0.749965f, 0.562539f
    };

    /**
     * setTextureCoordinates must follow super(), because uvMap is still unset while the superclass
     * constructor runs.
     */
    public LeftArm() {
        super(4.2352943f, 12.705883f, 4.2352943f, -6f, 2f, 0,
                1.5f, 30f, -30f, -5f, -2f, 0.075f);
        setTextureCoordinates(uvMap);
    }

}
