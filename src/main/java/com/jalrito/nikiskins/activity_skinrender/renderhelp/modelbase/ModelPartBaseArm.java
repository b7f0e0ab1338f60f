package com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase;

/**
 * An arm: a leg that also tilts sideways, about the z axis, between sideA and sideB degrees by
 * sideSpeed a frame. It starts at the limit nearest the body and tilts outwards first.
 */
public class ModelPartBaseArm extends ModelPartBaseLeg {

    public ModelPartBaseArm(float w, float h, float d, float x, float y, float z, float step,
                         float limitA, float limitB, float sideA, float sideB, float sideSpeed) {
        super(w, h, d, x, y, z, step, limitA, limitB);
        // With sideA 2 and sideB 5 the tilt starts at 2, stepping +sideSpeed; with -5 and -2 it
        // starts at -2, stepping -sideSpeed.
        tilt = new float[] {Math.abs(sideA) < Math.abs(sideB) ? sideA : sideB,
                Math.copySign(sideSpeed, sideA + sideB), Math.min(sideA, sideB), Math.max(sideA, sideB)};
    }
}
