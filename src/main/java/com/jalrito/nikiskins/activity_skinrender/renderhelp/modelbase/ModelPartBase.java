package com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured box of size (w, h, d) centred on (x, y, z) that swings about the x axis between two
 * angle limits, by step degrees a frame. Its 24 vertices are in the order of the parts' uv tables:
 * vertices 0..17 are one triangle each of the faces right (-x), front (+z), left (+x), back (-z),
 * top and bottom, and vertex 18 + face is the corner that completes that face's square. (The
 * heads' tables list their bottom square turned half a turn.)
 */
public class ModelPartBase {

    // corner of each vertex as the signs of x, y and z
    private static final String CORNERS = "--+ -+- --- +++ --+ +-+ ++- +-+ +-- --- ++- +-- "
            + "-+- +++ ++- --- +-+ +-- -++ -++ +++ -+- -++ --+";
    /**
     * 36 unsigned shorts fill the 72 bytes, two triangles per face; face 0, for example, is
     * vertices 0, 1, 2 and 0, 18, 1. position(0) rewinds after put so GL reads from the start.
     */
    private static final Buffer INDICES = ByteBuffer.allocateDirect(72)
            .order(ByteOrder.nativeOrder()).asShortBuffer().put(new short[] {
                    0, 1, 2, 0, 18, 1, 3, 4, 5, 3, 19, 4, 6, 7, 8, 6, 20, 7,
                    9, 10, 11, 9, 21, 10, 12, 13, 14, 12, 22, 13, 15, 16, 17, 15, 23, 16}).position(0);

    private final FloatBuffer vertices;
    private FloatBuffer uvs;
    private final float x, y, z;
    // angle, step, lower and upper limit of the swing and of the sideways tilt
    private final float[] swing;
    /**
     * All zeros means angle 0 with step 0, so a part without a tilt never tilts.
     */
    protected float[] tilt = new float[4];

    /**
     * @param neckPivot true if the part swings about its bottom edge (the head), false about its
     *                  top edge
     */
    public ModelPartBase(boolean neckPivot, float w, float h, float d, float x, float y, float z,
                             float step, float limitA, float limitB) {
        // Vertices are shifted by -pivot and the translation by +pivot, so the centre stays at y
        // while rotation turns about an edge. For h 12 and y -10, vertex y runs from -12 to 0
        // around a stored y of -4.
        float pivot = neckPivot ? -h / 2 : h / 2;
        this.x = x;
        this.y = y + pivot;
        this.z = z;
        float[] v = new float[72];
        for (int i = 0; i < 72; i++) {
            // Each CORNERS entry is three signs and a space, hence i / 3 * 4 + i % 3; i % 3 picks
            // x, y or z.
            float half = (i % 3 == 0 ? w : i % 3 == 1 ? h : d) / 2;
            v[i] = (CORNERS.charAt(i / 3 * 4 + i % 3) == '+' ? half : -half) - (i % 3 == 1 ? pivot : 0);
        }
        vertices = buffer(v);
        swing = new float[] {0, step, Math.min(limitA, limitB), Math.max(limitA, limitB)};
    }

    /** Takes 24 (u, v) pairs, one per vertex. */
    public void setTextureCoordinates(float[] uv) {
        uvs = buffer(uv);
    }

    /** Advances the swing by one frame and draws the box with the bound texture. */
    public void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        // The swing about x acts on the box first, then the tilt about z, both about the pivot
        // placed by the translate.
        gl.glRotatef(advance(tilt), 0, 0, 1);
        gl.glRotatef(advance(swing), 1, 0, 0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs);
        gl.glDrawElements(GL10.GL_TRIANGLES, 36, GL10.GL_UNSIGNED_SHORT, INDICES);
        gl.glPopMatrix();
    }

    // moves the angle s[0] by its step s[1], turning back at the limits s[2] and s[3]
    private static float advance(float[] s) {
        s[0] += s[1];
        // Overshoot turns the step round and clamps: at 29 with step 1.5 the next value is 30, not
        // 30.5.
        if (s[0] < s[2] || s[0] > s[3]) {
            s[1] = -s[1];
            s[0] = Math.max(s[2], Math.min(s[3], s[0]));
        }
        return s[0];
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
