/*
 * Tests the 3D skin renderer and its body-part models without real OpenGL: every call goes to a
 * recording GL10 proxy, which notes each method name and its arguments. The draw test runs the
 * renderer through surface creation, resize and one frame, then checks the part count and the
 * texture state at each draw. The face test rebuilds each face of a part from the vertex,
 * texture-coordinate and index buffers it passes, and checks that the face maps onto its own
 * rectangle of the skin texture the right way up. The swing test draws a part many times and
 * checks the range of its rotation angles.
 */
package com.jalrito.nikiskins.activity_skinrender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.SlimArmModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.HeadModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.TorsoModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinRendererTest {

    // every GL call as {name, args...}; the texture it hands out is 7
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * A dynamic proxy stands in for GL10: every method returns null and only leaves a record in
     * calls.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                // glGenTextures(n, textures, offset) gets 7 written at the given offset, so the
                // texture the renderer binds can be recognised later.
                if (method.getName().equals("glGenTextures")) ((int[]) args[1])[(int) args[2]] = 7;
                // args is null for methods without parameters. The name is put at index 0, so a
                // method's buffer argument, such as the pointer in glVertexPointer or
                // glDrawElements, lands at index 4.
                List<Object> call = new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args));
                call.add(0, method.getName());
                calls.add(call.toArray());
                return null;
            });

    @Test
    public void drawsEveryPartWithTheSkinBound() {
        // Steve 64x32: inner layer and hat; Alex 64x64: both layers with four 3-wide arms
        assertDrawn(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), false, 7, 0);
        // Expected counts: the 64x32 skin draws 7 parts with no slim arms; the 64x64 Alex skin
        // draws 12 parts, 4 of them 3 wide.
        assertDrawn(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), true, 12, 4);
    }

    private void assertDrawn(Bitmap skin, boolean alex, int parts, int narrowArms) {
        calls.clear();
        // Follows the surface lifecycle order: skin set first, then created, resized to 480x800,
        // then one frame.
        SkinRenderer renderer = new SkinRenderer();
        renderer.setSkin(skin, alex);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);
        int texture = 0, enabled = 0, drawn = 0, narrow = 0;
        float width = 0;
        for (Object[] call : calls) {
            if (call[0].equals("glEnable") && (int) call[1] == GL10.GL_TEXTURE_2D) enabled++;
            if (call[0].equals("glBindTexture")) texture = (int) call[2];
            // Width is twice the x half-size of the most recent vertex buffer, so it describes the
            // part the next glDrawElements draws.
            if (call[0].equals("glVertexPointer")) width = extent((FloatBuffer) call[4], 0)[1] * 2;
            if (call[0].equals("glDrawElements")) {
                // Each draw must come after texturing was enabled exactly once and while texture 7
                // is bound.
                assertEquals(1, enabled);
                assertEquals(7, texture);
                drawn++;
                // Under 3.5 separates a 3-wide slim arm from a 4-wide one.
                if (width < 3.5F) narrow++;
            }
        }
        assertEquals(parts, drawn);
        assertEquals(narrowArms, narrow);
    }

    @Test
    public void everyFaceShowsItsOwnSquareOfTheSkin() {
        // texture origin in pixels, box width, height, depth, texture height
        assertFaces(new HeadModel(false), 0, 0, 8, 8, 8, 32);
        assertFaces(new HeadModel(true), 0, 0, 8, 8, 8, 64);
        assertFaces(new SlimArmModel(false), 40, 16, 3, 12, 4, 32);
        assertFaces(new SlimArmModel(true), 40, 16, 3, 12, 4, 64);
    }

    private void assertFaces(ModelPartBase part, int u, int v, int w, int h, int d, int height) {
        calls.clear();
        part.draw(gl);
        // Takes the first call of each kind, so this assumes the part draws with one set of
        // buffers.
        FloatBuffer xyz = (FloatBuffer) call("glVertexPointer")[4];
        FloatBuffer uv = (FloatBuffer) call("glTexCoordPointer")[4];
        ShortBuffer index = (ShortBuffer) call("glDrawElements")[4];
        // squares (left, top, width, height) of the faces -x, +x, -y, +y, -z, +z
        int[][] squares = {{u, v + d, d, h}, {u + d + w, v + d, d, h}, {u + d + w, v, w, d},
                {u + d, v, w, d}, {u + 2 * d + w, v + d, w, h}, {u + d, v + d, w, h}};
        // corners (bits: right 2, bottom 1) of the square that each triangle uses, and its face
        int[] corners = new int[12], faces = new int[12], pairs = new int[6];
        // 36 indices make 12 triangles, two per face.
        for (int t = 0; t < 36; t += 3) {
            int face = -1;
            for (int a = 0; a < 3; a++) {
                float p = xyz.get(index.get(t) * 3 + a);
                // A triangle belongs to the face along the axis on which all three vertices share
                // a coordinate; the face index is axis*2, plus 1 above the centre. For example,
                // all three at x max gives face 1 (+x).
                if (p == xyz.get(index.get(t + 1) * 3 + a) && p == xyz.get(index.get(t + 2) * 3 + a))
                    face = a * 2 + (p > extent(xyz, a)[0] ? 1 : 0);
            }
            faces[t / 3] = face;
            int[] s = squares[face];
            for (int k = t; k < t + 3; k++) {
                int i = index.get(k);
                // u is scaled by the 64 px texture width and v by the texture height, then made
                // relative to the face's square.
                float pu = uv.get(2 * i) * 64 - s[0], pv = uv.get(2 * i + 1) * height - s[1];
                boolean right = Math.abs(pu - s[2]) < .01F, bottom = Math.abs(pv - s[3]) < .01F;
                // Every vertex must land on a corner of its square, within 0.01 px.
                assertEquals("face " + face, true, (right || Math.abs(pu) < .01F) && (bottom || Math.abs(pv) < .01F));
                // Corner bits: top-left 1, bottom-left 2, top-right 4, bottom-right 8.
                corners[t / 3] |= 1 << ((right ? 2 : 0) + (bottom ? 1 : 0));
                // Faces 2 and 3 are the y faces, which have no upright direction to check.
                if (face / 2 != 1) {
                    // sides stand upright and are not mirrored when seen from outside
                    int across = face < 2 ? 2 : 0;
                    // The sign flip turns the offset from the centre into "towards the right" as
                    // seen from outside: positive for faces 0 and 5, reversed for 1 and 4.
                    float toRight = (xyz.get(i * 3 + across) - extent(xyz, across)[0]) * (face == 0 || face == 5 ? 1 : -1);
                    assertEquals("face " + face, xyz.get(i * 3 + 1) < extent(xyz, 1)[0], bottom);
                    assertEquals("face " + face, toRight > 0, right);
                }
            }
        }
        // each face is two triangles that fill its square, meeting on a diagonal
        for (int a = 0; a < 12; a++)
            for (int b = a + 1; b < 12; b++)
                if (faces[a] == faces[b]) {
                    pairs[faces[a]]++;
                    // Two triangles of one face must cover all four corners (1|2|4|8 = 15) and
                    // share exactly a diagonal: 2 and 4 (6), or 1 and 8 (9).
                    assertEquals(15, corners[a] | corners[b]);
                    assertTrue((corners[a] & corners[b]) == 6 || (corners[a] & corners[b]) == 9);
                }
        // Exactly one triangle pair is found for each of the six faces.
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1}, pairs);
    }

    @Test
    public void swingStaysInsideItsLimits() {
        assertSwing(new SlimArmModel(false), -30, 30, -5, -2);
        assertSwing(new HeadModel(false), -5, 5, 0, 0);
        assertSwing(new TorsoModel(false), -3, 3, 0, 0);
    }

    // over 300 frames the swing about x and the tilt about z reach their limits and never pass them
    private void assertSwing(ModelPartBase part, float min, float max, float sideMin, float sideMax) {
        calls.clear();
        // 300 frames must be enough for the swing to reach both ends of its range.
        for (int frame = 0; frame < 300; frame++) part.draw(gl);
        float[] seen = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Object[] call : calls)
            if (call[0].equals("glRotatef")) {
                // In glRotatef(angle, x, y, z), call[2] is the x component; calls about x count as
                // swing, and any other rotation counts as the side tilt.
                int k = (float) call[2] == 1 ? 0 : 2;
                seen[k] = Math.min(seen[k], (float) call[1]);
                seen[k + 1] = Math.max(seen[k + 1], (float) call[1]);
            }
        assertArrayEquals(new float[] {min, max, sideMin, sideMax}, seen, 1e-3F);
    }

    private Object[] call(String name) {
        for (Object[] call : calls) if (call[0].equals(name)) return call;
        // A missing call fails the test, naming the method.
        throw new AssertionError(name);
    }

    // centre and half size of the vertices along one axis
    private static float[] extent(FloatBuffer xyz, int axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < 24; i++) {
            min = Math.min(min, xyz.get(i * 3 + axis));
            max = Math.max(max, xyz.get(i * 3 + axis));
        }
        return new float[] {(min + max) / 2, (max - min) / 2};
    }
}
