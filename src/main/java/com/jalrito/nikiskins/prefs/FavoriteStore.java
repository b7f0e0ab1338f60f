package com.jalrito.nikiskins.prefs;

import android.content.Context;

import com.jalrito.nikiskins.model.Skin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourite skins, kept in a file in the app's storage so they survive restarts.
 */
public class FavoriteStore {
    private final File file;

    public FavoriteStore(Context context) {
        // Application context, so the store holds on to no activity.
        file = new File(context.getApplicationContext().getFilesDir(), "favorites.dat");
    }

    /** Adds the skin, or replaces the stored skin with the same id in its place. */
    public synchronized void add(Skin skin) {
        // Read, change and write share one lock, so two adds on this store cannot lose each
        // other's skin.
        List<Skin> skins = getAll();
        int i = 0;
        while (i < skins.size() && skins.get(i).getId() != skin.getId()) i++;
        if (i < skins.size()) skins.set(i, skin);
        else skins.add(skin);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // The whole list is rewritten on every add.
            out.writeObject(new ArrayList<>(skins));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Skin> getAll() {
        // A missing file, or one that fails to read or names an unknown class, counts as no
        // favourites; the next add then writes over it.
        if (!file.exists()) return new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<Skin>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
