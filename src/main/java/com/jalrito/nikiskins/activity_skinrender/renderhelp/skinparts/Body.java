/*
 * Defines one fixed model part by passing constant numbers to ModelPartBase and then installing
 * its own 48-float texture-coordinate table.
 */
package com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;

public class Body extends ModelPartBase {
    // UV texture coordinates
    protected float[] uvMap = new float[] {
            0.312488f, 0.749985f, 0.249993f, 0.562541f, 0.249993f, 0.749985f, 0.437481f, 0.562541f,
            0.312488f, 0.749985f, 0.437481f, 0.749985f, 0.500007f, 0.562541f, 0.437481f, 0.749985f, 0.500007f,
            0.749986f, 0.624959f, 0.749986f, 0.500007f, 0.562541f, 0.500007f, 0.749986f, 0.312488f, 0.500035f,
            0.437481f, 0.562541f, 0.437481f, 0.500036f, 0.437465f, 0.500046f, 0.562466f, 0.562539f, 0.562466f,
            0.500046f, 0.312488f, 0.562541f, 0.312488f, 0.562541f, 0.437481f, 0.562541f, 0.624959f, 0.562541f,
            0.312488f, 0.562541f, 0.437465f, 0.562539f
    };

    public Body() {
        // Passes false as the first argument, where Head passes true; every value goes to the
        // superclass as written.
        super(false, 8.470589f, 12.705883f, 4.2352943f, 0, 2, 0,
                -0.15f, 3f, -3f);
        // This call must come after super(), because uvMap only gets its value once the superclass
        // constructor has returned.
        setTextureCoordinates(uvMap);
    }

}
