/*
 * Base class for editor tests. Before each test it writes the photo into a fresh temporary folder
 * and opens the editor, leaving the activity in editor for subclasses.
 */
package com.milavia.animal.face.changer.app.free;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Opens the editor from the app's start on a 400 by 200 photo, red on the left and blue on the
 * right, which the launcher scales to 320 by 160.
 */
public abstract class EditorOnPhoto {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected FunyAnimalEditingActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = AppStart.openEditor(AppStart.writePhoto(folder.getRoot(), 400, 200));
    }
}
