/*
 * Renders a skin bitmap on a GLSurfaceView as a set of textured boxes that each swing on their
 * own. setSkin may run on any thread: under this object's lock it stores the bitmap and the
 * slim-arm flag and sets reload. On the GL thread, onDrawFrame takes them, and load uploads the
 * bitmap into the one texture and rebuilds the part list. onSurfaceCreated sets the GL state that
 * every part's draw relies on, and asks for a re-upload when a new context appears.
 */
package com.jalrito.nikiskins.activity_skinrender;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.SlimArmModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.LegModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.ScaledLegModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.HeadModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.ScaledSlimArmModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.ScaledArmModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.ArmModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.bodyparts.TorsoModel;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.modelbase.ModelPartBase;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.Body;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.Head;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.LeftArmSlim;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.LeftArm;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.LeftLeg;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.RightArmSlim;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.RightArm;
import com.jalrito.nikiskins.activity_skinrender.renderhelp.skinparts.RightLeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the skin on the body parts, inner layer then outer layer, swinging a little each frame.
 */
public class SkinRenderer implements GLSurfaceView.Renderer {

    private final int[] texture = new int[1];
    /**
     * Stays empty until the first skin loads, so earlier frames only clear the screen; load swaps
     * in a whole new list on the GL thread instead of editing this one.
     */
    private List<ModelPartBase> parts = new ArrayList<>();
    private Bitmap skin;
    /**
     * skin, alex and reload are shared with setSkin's caller and are only touched under this
     * object's lock; reload means the GL thread has not yet uploaded skin.
     */
    private boolean alex, reload;

    /** May be called from any thread; the GL thread loads the skin at its next frame. */
    public synchronized void setSkin(Bitmap skin, boolean alex) {
        this.skin = skin;
        this.alex = alex;
        reload = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // the outer layer's transparent pixels leave the inner layer visible
        gl.glEnable(GL10.GL_ALPHA_TEST);
        // Fragments with alpha of 0.5 or less are discarded entirely, so they also write no depth
        // and hide nothing drawn later.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.5F);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Each new context needs its own texture name, and it must exist before any frame binds
        // texture[0].
        gl.glGenTextures(1, texture, 0);
        synchronized (this) {
            // a new surface has lost the texture
            reload = skin != null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A 45 degree view with near plane 1 and far plane 100 keeps the model, placed at z -50 in
        // onDrawFrame, inside the view.
        GLU.gluPerspective(gl, 45, (float) width / height, 1, 100);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Bitmap bitmap;
        boolean slim;
        synchronized (this) {
            // Taking the bitmap only when reload is set, and clearing the flag here, uploads each
            // setSkin once; the upload itself then runs outside the lock.
            bitmap = reload ? skin : null;
            slim = alex;
            reload = false;
        }
        // This bind must come before load, because texImage2D fills whichever texture is currently
        // bound.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        if (bitmap != null)
            load(gl, bitmap, slim);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, -50);
        gl.glRotatef(20, 0, 1, 0);
        // Each draw advances that part's swing by one step, so the animation speed follows the
        // frame rate.
        for (ModelPartBase part : parts)
            part.draw(gl);
    }

    // uploads the bound texture and picks the parts: Alex has 3-wide arms, a 64x64 skin an outer layer
    private void load(GL10 gl, Bitmap bitmap, boolean slim) {
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // A 64x64 bitmap gives square true and a 64x32 one gives false; the same flag also picks
        // each part's texture table.
        boolean square = bitmap.getWidth() == bitmap.getHeight();
        List<ModelPartBase> list = new ArrayList<>(Arrays.asList(new HeadModel(square),
                new TorsoModel(square), new LegModel(square), new ScaledLegModel(square, 1),
                slim ? new SlimArmModel(square) : new ArmModel(square),
                slim ? new ScaledSlimArmModel(square, 1) : new ScaledArmModel(square, 1), new Head(square)));
        // Only a square skin adds these outer-layer parts, so it draws 12 parts and a non-square
        // skin draws 7.
        if (square)
            list.addAll(Arrays.asList(new Body(), new LeftLeg(), new RightLeg(),
                    slim ? new LeftArmSlim() : new LeftArm(), slim ? new RightArmSlim() : new RightArm()));
        parts = list;
    }
}
