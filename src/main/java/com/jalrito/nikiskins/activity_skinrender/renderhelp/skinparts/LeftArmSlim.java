package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBaseArm;

/**
 * This mirrors RightArmSlim: the 5.5f and 1.5f offsets are negated, and the 2f/5f pair becomes
 * -5f/-2f. The UV array points at a different region of the texture.
 */
public class LeftArmSlim extends ModelPartBaseArm {

    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.687488f, 0.749985f, 0.624993f, 0.562541f, 0.624993f, 0.749985f, 0.734366f, 0.562541f,
            0.687488f, 0.749985f, 0.734366f, 0.749985f, 0.796889f, 0.562541f, 0.734366f, 0.749985f, 0.796889f,
            0.749986f, 0.843727f, 0.749986f, 0.796889f, 0.562541f, 0.796889f, 0.749986f, 0.687488f, 0.500035f,
            0.734366f, 0.562541f, 0.734366f, 0.500036f, 0.734352f, 0.500046f, 0.781229f, 0.562539f, 0.781229f,
            0.500046f, 0.687488f, 0.562541f, 0.687488f, 0.562541f, 0.734366f, 0.562541f, 0.843727f, 0.562541f,
            0.687488f, 0.562541f, 0.734352f, 0.562539f
    };

    /**
     * uvMap holds 48 floats, which is 24 u/v pairs. It is only assigned after super() finishes,
     * which is why setTextureCoordinates is called here and not passed as an argument.
     */
    public LeftArmSlim() {
        super(3.1764708f, 12.705883f, 4.2352943f, -5.5f, 2, 0,
                1.5f, 30f, -30f, -5f, -2f, 0.075f);
        setTextureCoordinates(uvMap);
    }

}
